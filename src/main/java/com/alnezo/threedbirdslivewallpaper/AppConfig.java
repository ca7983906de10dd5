/*
 * Process-wide constants plus one mutable static; the picker writes wallpaperChoice and Setting
 * reads it after the picker returns, so the hand-off works only because both screens run in the
 * same process.
 */
package com.alnezo.threedbirdslivewallpaper;

/**
 * Values the screens share: the store links, the share text, the asset font, and the background
 * number the picker last chose, which Setting reads back.
 */
public class AppConfig {
	public static final String appStoreUrl = "https://play.google.com/store/apps/details?id=com.examplestudio.threedbirdslivewallpaper";
	public static final String moreAppsUrl = "https://play.google.com/store/apps/developer?id=Example+Studio";
	public static final String shareTextPrefix = "Birds fly across your home screen with this live wallpaper: ";
	public static final String fontAsset = "appfonts.otf";
	/**
	 * 1-based: the picker's first row stores 1, so the start value 0 is never a picked background.
	 */
	public static int wallpaperChoice = 0;
}
