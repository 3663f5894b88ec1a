/*
 * Holds the image URLs from one search as Data entries in insertion order. Each entry pairs a URL
 * with a MIME type guessed from the extension of its path. getCoverInfoList returns the list this
 * object stores.
 */
package es.meldenix.java.simpletag.core.webservices.clients.googleimage;

import java.net.URL;
import java.util.LinkedList;
import java.util.List;

import javax.activation.MimetypesFileTypeMap;

public class GoogleImageResponse {

	public class Data {
		
		private URL url = null;
		
		private String mimeType = null;
		
		public Data(URL urlImage){
			setUrl(urlImage);
		}

		public URL getUrl() {
			return url;
		}

		public String getMimeType() {
			return mimeType;
		}

		public void setUrl(URL url) {
			this.url = url;
			// Recomputed on every setUrl, so the URL and the MIME type stay consistent. A null url
			// throws here, and an unrecognised extension gets the map's default type.
			this.mimeType =  new MimetypesFileTypeMap().getContentType( url.getFile() );
		}

		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		@Override
		public String toString() {
			return "Data [url=" + url + ", mimeType="
					+ mimeType + "]";
		}

	}
	
	private List<Data> coverInfoList = null;
	
	public GoogleImageResponse (){
		coverInfoList = new LinkedList<Data>();
	}
	
	public void addURL(URL url){
		coverInfoList.add(new Data(url));
	}

	/**
	 * @return the coverInfoList
	 */
	public List<Data> getCoverInfoList() {
		return coverInfoList;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "GoogleImageResponse [coverInfoList=" + coverInfoList + "]";
	}
	
	public boolean isEmpty(){
		return coverInfoList.size() == 0;
	}
}
