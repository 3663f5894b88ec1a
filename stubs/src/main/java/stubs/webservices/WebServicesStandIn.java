/*
 * Stand-in for the three web services that the program looks things up in, which no machine here
 * reaches (two of them no longer exist): the AcoustID lookup (api.acoustid.org), the image search
 * (ajax.googleapis.com) and LyricWiki with its MediaWiki API (lyrics.wikia.com). One HTTP server on
 * 127.0.0.1 answers each by the request's Host (the program reaches it through the hosts file
 * stubs/hosts), from the data folder named on the command line (stubs/data by default):
 *   acoustid/  audio recordings, fingerprinted with fpcalc at start, and catalogue.tsv with one
 *              line each: file, title, artists (separated by ';'), album, year (tab-separated)
 *   images/    cover images, named by artist and album
 *   lyrics/    one page each, named Artist:Song.txt (spaces as underscores), the lyric between
 *              <lyrics> and </lyrics> (a page without them, such as an instrumental, has none)
 */
package stubs.webservices;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers lookup, image search, lyric and MediaWiki requests on the loopback interface from local
 * files. The constructor fingerprints each catalogue recording with fpcalc and keeps its answer by
 * fingerprint. start then opens the server, and handle picks the service by Host header and path.
 * It answers 404 for anything else and 500 when a JSON or URI step fails.
 */
public class WebServicesStandIn {

	public static final String ACOUSTID_HOST = "api.acoustid.org";
	public static final String IMAGES_HOST = "ajax.googleapis.com";
	public static final String LYRICS_HOST = "lyrics.wikia.com";

	private static final String IMAGES_PATH = "/images/";

	private final Path data;

	/** Recording of each catalogue fingerprint, in the shape of the lookup's answer. */
	private final Map<String, JSONObject> recordings = new HashMap<String, JSONObject>();

	private HttpServer server;

	public WebServicesStandIn(final Path data) throws IOException, InterruptedException, JSONException {
		this.data = data;
		Path catalogue = data.resolve("acoustid").resolve("catalogue.tsv");
		if (Files.exists(catalogue)) {
			for (String line : Files.readAllLines(catalogue, StandardCharsets.UTF_8)) {
				String[] fields = line.split("\t");
				if (fields.length == 5) {
					String fingerprint = fingerprint(catalogue.resolveSibling(fields[0]));
					recordings.put(fingerprint, recording(fields[1], fields[2], fields[3], fields[4]));
				}
			}
		}
	}

	public void start(final int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(final String[] args) throws Exception {
		WebServicesStandIn standIn = new WebServicesStandIn(Paths.get(args.length > 0 ? args[0] : "stubs/data"));
		standIn.start(80);
		System.out.println("Web services stand-in on 127.0.0.1:80, " + standIn.recordings.size()
				+ " recordings in its catalogue");
	}

	private void handle(final HttpExchange exchange) throws IOException {
		String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		try {
			if (host.equals(ACOUSTID_HOST) && path.equals("/v2/lookup")) {
				send(exchange, 200, "application/json", lookup(query).toString().getBytes(StandardCharsets.UTF_8));
			} else if (host.equals(IMAGES_HOST) && path.equals("/ajax/services/search/images")) {
				send(exchange, 200, "application/json", imageSearch(query).toString().getBytes(StandardCharsets.UTF_8));
			} else if (host.equals(IMAGES_HOST) && path.startsWith(IMAGES_PATH)
					&& Files.isRegularFile(data.resolve("images").resolve(path.substring(IMAGES_PATH.length())))) {
				Path image = data.resolve("images").resolve(path.substring(IMAGES_PATH.length()));
				send(exchange, 200, Files.probeContentType(image), Files.readAllBytes(image));
			} else if (host.equals(LYRICS_HOST) && path.equals("/api.php") && query.containsKey("action")) {
				send(exchange, 200, "text/xml", mediaWiki(query).getBytes(StandardCharsets.UTF_8));
			} else if (host.equals(LYRICS_HOST) && path.equals("/api.php")) {
				send(exchange, 200, "application/json", lyrics(query).toString().getBytes(StandardCharsets.UTF_8));
			} else {
				send(exchange, 404, "text/plain", ("Nothing at " + host + path).getBytes(StandardCharsets.UTF_8));
			}
		} catch (JSONException | URISyntaxException e) {
			send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	/** AcoustID lookup: the catalogue's recording with this fingerprint, if any. */
	private JSONObject lookup(final Map<String, String> query) throws JSONException {
		JSONObject answer = new JSONObject();
		String client = query.get("client");
		// Any non-empty client key is accepted, unlike AcoustID, which checks that the key is
		// registered.
		if (client == null || client.isEmpty()) {
			answer.put("status", "error");
			answer.put("error", new JSONObject().put("code", 4).put("message", "invalid API key"));
			return answer;
		}
		JSONArray results = new JSONArray();
		// A recording is found only by an exact fingerprint match and always scores 1.0, and
		// duration and meta are ignored. AcoustID matches similar fingerprints, needs a duration
		// and returns the fields that meta asks for.
		JSONObject recording = recordings.get(query.getOrDefault("fingerprint", "").trim());
		if (recording != null) {
			results.put(new JSONObject().put("score", 1.0).put("recordings", new JSONArray().put(recording)));
		}
		return answer.put("status", "ok").put("results", results);
	}

	/** Image search: up to rsz images whose names hold every word of q but "cover". */
	private JSONObject imageSearch(final Map<String, String> query) throws JSONException, IOException,
			URISyntaxException {
		List<String> words = new ArrayList<String>();
		for (String word : query.getOrDefault("q", "").toLowerCase(Locale.ROOT).split("[ +]+")) {
			if (!word.isEmpty() && !word.equals("cover")) {
				words.add(word);
			}
		}
		int max = Integer.parseInt(query.getOrDefault("rsz", "4"));
		JSONArray results = new JSONArray();
		for (String name : list(data.resolve("images"))) {
			String lowerName = name.toLowerCase(Locale.ROOT);
			// Results come from substring matches against local file names, in name order, instead
			// of a web search ranked by relevance.
			if (results.length() < max && words.stream().allMatch(lowerName::contains)) {
				String url = new URI("http", IMAGES_HOST, IMAGES_PATH + name, null).toASCIIString();
				results.put(new JSONObject().put("url", url));
			}
		}
		return new JSONObject().put("responseStatus", 200).put("responseDetails", JSONObject.NULL)
				.put("responseData", new JSONObject().put("results", results));
	}

	/** LyricWiki's own API: where the page of the song is, and the start of its lyric. */
	private JSONObject lyrics(final Map<String, String> query) throws JSONException, IOException {
		String artist = query.getOrDefault("artist", "");
		String song = query.getOrDefault("song", "");
		String page = (artist + ":" + song).replace(' ', '_');
		JSONObject answer = new JSONObject().put("artist", artist).put("song", song);
		String text = page(page);
		if (text == null) {
			return answer.put("lyrics", "Not found")
					.put("url", "http://" + LYRICS_HOST + "/index.php?title=" + page + "&action=edit");
		}
		int begin = text.indexOf("<lyrics>");
		String lyric = begin < 0 ? "" : text.substring(begin + "<lyrics>".length(), text.indexOf("</lyrics>")).trim();
		String start = lyric.length() > 100 ? lyric.substring(0, 100) + "[...]" : lyric;
		return answer.put("lyrics", start).put("url", "http://" + LYRICS_HOST + "/" + page);
	}

	/** The MediaWiki API requests of jwbf's MediaWikiBot.getArticle: site info, then the page. */
	private String mediaWiki(final Map<String, String> query) throws IOException {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?><api><query>");
		if ("siteinfo".equals(query.get("meta"))) {
			// Site info is fixed text with a few general attributes, where a real MediaWiki
			// reports its own settings.
			xml.append("<general mainpage=\"Main Page\" base=\"http://").append(LYRICS_HOST)
					.append("/Main_Page\" sitename=\"LyricWiki\" generator=\"MediaWiki 1.19.24\" case=\"first-letter\"/>");
		} else if ("revisions".equals(query.get("prop"))) {
			String title = query.getOrDefault("titles", "");
			String name = title.replace(' ', '_');
			String text = page(name);
			xml.append("<pages><page ns=\"0\" title=\"").append(escape(title)).append('"');
			if (text == null) {
				xml.append(" missing=\"\"/>");
			} else {
				Instant edited = Files.getLastModifiedTime(pageFile(name)).toInstant();
				// Every page gets a single revision with id 1, a fixed user and the file's
				// modification time, whereas MediaWiki keeps the real revision history of each
				// page.
				xml.append("><revisions><rev revid=\"1\" user=\"LyricWiki\" comment=\"\" timestamp=\"")
						.append(edited.truncatedTo(ChronoUnit.SECONDS)).append("\" xml:space=\"preserve\">")
						.append(escape(text)).append("</rev></revisions></page>");
			}
			xml.append("</pages>");
		}
		return xml.append("</query></api>").toString();
	}

	private Path pageFile(final String name) {
		return data.resolve("lyrics").resolve(name + ".txt");
	}

	private String page(final String name) throws IOException {
		Path file = pageFile(name);
		return Files.isRegularFile(file) ? new String(Files.readAllBytes(file), StandardCharsets.UTF_8) : null;
	}

	private static JSONObject recording(final String title, final String artists, final String album,
			final String year) throws JSONException {
		JSONArray artistList = new JSONArray();
		for (String artist : artists.split(";")) {
			artistList.put(new JSONObject().put("name", artist.trim()));
		}
		JSONObject release = new JSONObject().put("date", new JSONObject().put("year", Integer.parseInt(year)));
		JSONObject releaseGroup = new JSONObject().put("title", album).put("releases", new JSONArray().put(release));
		return new JSONObject().put("title", title).put("artists", artistList)
				.put("releasegroups", new JSONArray().put(releaseGroup));
	}

	/** The fingerprint that fpcalc (Debian's libchromaprint-tools) gives the file. */
	private static String fingerprint(final Path audio) throws IOException, InterruptedException {
		Process process = new ProcessBuilder("fpcalc", audio.toString()).redirectErrorStream(true).start();
		String fingerprint = "";
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(),
				StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("FINGERPRINT=")) {
					fingerprint = line.substring("FINGERPRINT=".length()).trim();
				}
			}
		}
		process.waitFor();
		return fingerprint;
	}

	private static List<String> list(final Path folder) throws IOException {
		if (!Files.isDirectory(folder)) {
			return new ArrayList<String>();
		}
		try (Stream<Path> files = Files.list(folder)) {
			return files.map(file -> file.getFileName().toString()).sorted().collect(Collectors.toList());
		}
	}

	private static Map<String, String> query(final String rawQuery) {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int equals = pair.indexOf('=');
				if (equals > 0) {
					query.put(pair.substring(0, equals),
							URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return query;
	}

	private static String escape(final String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static void send(final HttpExchange exchange, final int status, final String contentType,
			final byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType == null ? "application/octet-stream" : contentType);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
