/*
 * Loads an XML settings file from the classpath root into one shared XMLConfiguration, then reads
 * and writes string values in it through XPath-style keys built from a section name, an id and a
 * field name. loadConfigFile must run before any getter, setter or saveConfigFile, because until
 * then the configuration field is null. Setters change only the in-memory tree, and saveConfigFile
 * writes that tree back to the same resource URL it was read from. The main method runs the whole
 * cycle: load, read, change, save.
 */
package es.meldenix.java.simpletag.gui.configuration;

import java.net.URL;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.XMLConfiguration;
import org.apache.commons.configuration.tree.xpath.XPathExpressionEngine;
import org.apache.log4j.Logger;

public enum ApplicationConfigLoader {

	INSTANCE;

	private final Logger LOGGER = Logger.getLogger(ApplicationConfigLoader.class);

	private static final String APP_CONFIG_FILE_NAME = "applicationConfig.xml";

	private XMLConfiguration xmlConfiguration;

	/**
	 * Builds a fresh configuration on each call, so reloading drops unsaved changes. The encoding
	 * is set before load so the file is read as UTF-8. The XPath engine is set after load, and
	 * from then on every key passed to getString or setProperty is read as an XPath expression. A
	 * ConfigurationException is rewrapped with the file name and its cause.
	 */
	public void loadConfigFile() throws ApplicationConfigException {

		try {
			xmlConfiguration = new XMLConfiguration();

			URL urlResource = ApplicationConfigLoader.class.getResource("/" + APP_CONFIG_FILE_NAME);

			LOGGER.info("[ApplicationConfigLoader] - Application config file loaded from URL '" + urlResource.getPath()
					+ "'");
			xmlConfiguration.setEncoding("UTF-8");
			xmlConfiguration.load(urlResource);
			xmlConfiguration.setExpressionEngine(new XPathExpressionEngine());

		} catch (ConfigurationException e) {
			throw new ApplicationConfigException(e.getMessage() + ". Error loading config file '"
					+ APP_CONFIG_FILE_NAME + "'", e.getCause());
		}

	}

	public void saveConfigFile() throws ApplicationConfigException {

		URL urlResource = ApplicationConfigLoader.class.getResource("/" + APP_CONFIG_FILE_NAME);

		try {

			LOGGER.info("[ApplicationConfigLoader] - Updating application config file '" + urlResource.getPath() + "'");

			xmlConfiguration.save(urlResource);

		} catch (ConfigurationException e) {
			throw new ApplicationConfigException(e.getMessage() + ". Error updating config file '"
					+ APP_CONFIG_FILE_NAME + "'", e.getCause());
		}

	}

	public String getGeneralValue(String key) {
		return xmlConfiguration.getString("general/" + key);
	}

	public void setGeneralValue(String key, String value) {
		xmlConfiguration.setProperty("general/" + key, value);
	}

	/**
	 * Selects the widgetConfig whose id child equals the given id, so id "MAIN_WINDOW" and field
	 * "width" give widgetsConfig/widgetConfig[id='MAIN_WINDOW']/width.
	 */
	public String getWidgetFieldBy(String id, String fieldName) {
		return xmlConfiguration.getString("widgetsConfig/widgetConfig[id='" + id + "']/" + fieldName);
	}

	public void setWidgetFieldBy(String id, String fieldName, String value) {
		xmlConfiguration.setProperty("widgetsConfig/widgetConfig[id='" + id + "']/" + fieldName, value);
	}

	public String getFontFieldBy(String id, String fieldName) {
		return xmlConfiguration.getString("fontConfig/fontApplication[id='" + id + "']/" + fieldName);
	}

	/**
	 * XPath positions start at 1, so idx 1 picks the first fontApplication node.
	 */
	public String getFontFieldByIndex(int idx, String fieldName) {
		return xmlConfiguration.getString("fontConfig/fontApplication[" + idx + "]/" + fieldName);
	}

	public static void main(String[] args) throws ApplicationConfigException {

		ApplicationConfigLoader.INSTANCE.loadConfigFile();

		System.out
				.println(ApplicationConfigLoader.INSTANCE.getGeneralValue("initialMusicDir"));
		ApplicationConfigLoader.INSTANCE.setGeneralValue("initialMusicDir", "/tmp");

		System.out.println(ApplicationConfigLoader.INSTANCE.getFontFieldByIndex(1,
				"description"));

		System.out.println(ApplicationConfigLoader.INSTANCE.getFontFieldBy("LABEL_TITTLE",
				"description"));

		int initial_size_x = Integer.parseInt(ApplicationConfigLoader.INSTANCE.getWidgetFieldBy(
				"MAIN_WINDOW", "width"));
		int initial_size_y = Integer.parseInt(ApplicationConfigLoader.INSTANCE.getWidgetFieldBy(
				"MAIN_WINDOW", "heigh"));

		System.out.println(initial_size_x);
		System.out.println(initial_size_y);

		ApplicationConfigLoader.INSTANCE.setWidgetFieldBy("MAIN_WINDOW",
				"width", "333");

		ApplicationConfigLoader.INSTANCE.saveConfigFile();

	}

}
