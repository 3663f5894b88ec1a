/*
 * Holds the images found for one search key. It keeps a list of Data entries, each pairing an
 * image URL with a MIME type derived from the URL's file part by MimetypesFileTypeMap. Instances
 * come only from newInstance, which starts with an empty list. addURL appends entries, and
 * getDataList hands out that same list.
 */
package es.meldenix.java.simpletag.core.finders.covers;

import java.net.URL;
import java.util.LinkedList;
import java.util.List;

import javax.activation.MimetypesFileTypeMap;

public class CoverFinderData {

    public class Data {
        private URL    url;
        private String mimeType;

        public Data(URL urlImage) {
            setUrl(urlImage);
        }

        /**
         * @return the url
         */
        public URL getUrl() {
            return url;
        }

        /**
         * @return the mimeType
         */
        public String getMimeType() {
            return mimeType;
        }

        public void setUrl(URL url) {
            this.url = url;
            // Recomputed on every URL change, so the MIME type always follows the current URL. A
            // null url throws NullPointerException here.
            mimeType = new MimetypesFileTypeMap().getContentType(url.getFile());
        }
    }

    private final List<Data> dataList;
    private final String     key;

    /**
     * 
     * @param dataList
     * @param key
     */
    private CoverFinderData(List<Data> dataList, String key) {
        this.dataList = dataList;
        this.key = key;
    }

    /**
     * 
     * @param key
     */
    public static CoverFinderData newInstance(String key) {
        final List<CoverFinderData.Data> dataList = new LinkedList<CoverFinderData.Data>();

        return new CoverFinderData(dataList, key);
    }

    /**
     * @return the key
     */
    public String getKey() {
        return key;
    }

    /**
     * @param url
     *            the url of the image to add
     */
    public void addURL(URL url) {
        dataList.add(new Data(url));
    }

    /**
     * @return the dataList
     */
    public List<Data> getDataList() {
        // Returns the internal list itself, so additions made through it show up in this object.
        return dataList;
    }
}
