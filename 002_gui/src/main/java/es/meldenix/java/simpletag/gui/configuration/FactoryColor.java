package es.meldenix.java.simpletag.gui.configuration;

import org.eclipse.swt.graphics.Color;
import org.eclipse.wb.swt.SWTResourceManager;

/**
 * Each method picks its color from SWTResourceManager by a numeric constant.
 */
public class FactoryColor {

	public static Color dataModify() {
		return SWTResourceManager.getColor(3);
	}

	public static Color notAlternativesBackGround() {
		return SWTResourceManager.getColor(1);
	}

	public static Color notAlternativesForeGround() {
		return SWTResourceManager.getColor(2);
	}

	public static Color alternatives() {
		return SWTResourceManager.getColor(32);
	}
}
