/*
 * Detects the host operating system by matching substrings in the lower-cased "os.name" property,
 * and adjusts the jaudiotagger logging level through java.util.logging. The platform checks feed
 * getPlatformName, and UtilProcess uses isWindowsPlatform to choose how it starts a process.
 */
package es.meldenix.java.simpletag.core.utilities;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.logging.LogManager;

import org.apache.log4j.Logger;

/**
 * Utility class that detect the operating system that we have in the system.
 * 
 *
 */
public enum UtilPlatform {

	// --------------------------------//
	// Atributos constantes //
	// --------------------------------//
	INSTANCE;

	// --------------------------------//
	// Atributos //
	// --------------------------------//
	protected final static Logger LOGGER = Logger.getLogger(UtilPlatform.class);
	/**
	 * Read and lower-cased once, when the enum constant is initialised, so each check compares
	 * against the same value.
	 */
	private final String OS = System.getProperty("os.name").toLowerCase();

	// --------------------------------//
	// Metodos //
	// --------------------------------//

	public boolean isOSXPlatform() {

		return OS.indexOf("mac") >= 0;
	}

	public boolean isWindowsPlatform() {

		return OS.indexOf("win") >= 0;
	}

	public boolean isUnix() {

		return ((OS.indexOf("nix") >= 0) || (OS.indexOf("nux") >= 0) || (OS
				.indexOf("aix") >= 0));
	}

	/**
	 * Builds a one-line properties text and loads it with readConfiguration, which resets the
	 * whole java.util.logging configuration, not just this logger. Failures are only logged as
	 * warnings.
	 */
	public void jaudioTaggerLogginVerbosity(final String level) {
		try {
			String data = "org.jaudiotagger.level = " + level;
			byte[] byteArray = data.getBytes("ISO-8859-1");
			ByteArrayInputStream bais = new ByteArrayInputStream(byteArray);
			LogManager.getLogManager().readConfiguration(bais);
		} catch (final SecurityException e) {
			LOGGER.warn("Fail to suppress the java.util.logger config.", e);
		} catch (final IOException e) {
			LOGGER.warn("Fail to suppress the java.util.logger config.", e);
		}
	}

	public String getPlatformName() {

		// Windows is tested first, then macOS, then Unix. A name matching none of them keeps this
		// fallback.
		String name = "Unknowed";

		if (isWindowsPlatform()) {

			name = "Windows Operating System";
		}

		else if (isOSXPlatform()) {

			name = "OSX Operating System";
		}

		else if (isUnix()) {

			name = "Nix Operating System";
		}

		return name;
	}

	public static void main(String[] args) {

		System.out.println(UtilPlatform.INSTANCE.getPlatformName());
		System.out
				.println(System.getProperty("os.name").toLowerCase(Locale.US));
		System.out
				.println(System.getProperty("os.arch").toLowerCase(Locale.US));
		System.out.println(System.getProperty("os.version").toLowerCase(
				Locale.US));
	}
}
