/*
 * An immutable record whose three values are fixed in the constructor; AppListAdapter reads them
 * when it binds a cell, and the icon is a resource id passed to setImageResource.
 */
package com.alnezo.threedbirdslivewallpaper;

/**
 * One promoted app in the home screen's grid: its icon resource, its title and its store URL.
 */
public class AppItem {
	private final int icon;
	private final String title;
	private final String url;

	public AppItem(int icon, String title, String url) {
		this.icon = icon;
		this.title = title;
		this.url = url;
	}

	public int getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
