/*
 * Maps UI states to fixed SWT system colors: red for modified data, white background and black
 * foreground where there are no alternatives, and the title gradient color for alternatives.
 */
package es.meldenix.java.simpletag.gui.configuration;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.wb.swt.SWTResourceManager;

/**
 * Each method picks its color from SWTResourceManager by an SWT system color constant.
 */
public class FactoryColor {

	public static Color dataModify() {
		return SWTResourceManager.getColor(SWT.COLOR_RED);
	}

	public static Color notAlternativesBackGround() {
		return SWTResourceManager.getColor(SWT.COLOR_WHITE);
	}

	public static Color notAlternativesForeGround() {
		return SWTResourceManager.getColor(SWT.COLOR_BLACK);
	}

	public static Color alternatives() {
		return SWTResourceManager.getColor(SWT.COLOR_TITLE_BACKGROUND_GRADIENT);
	}
}
