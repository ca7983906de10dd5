/*
 * handTo puts this object into the engine's private mSurfaceHolder by reflection, so every
 * lockCanvas the engine makes returns a Canvas over the single frame bitmap, and each frame paints
 * over the last. The bitmap's size is read from the service's static screen fields when the object
 * is built, so the service must have started first; with a zero size createBitmap throws.
 */
package com.alnezo.threedbirdslivewallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;

import com.android.internal.view.BaseSurfaceHolder;

import org.robolectric.util.ReflectionHelpers;

/**
 * The system's part for a wallpaper engine: the surface it draws on, here a bitmap of the screen's
 * size. It keeps the last frame and counts the frames drawn.
 */
class BitmapSurface extends BaseSurfaceHolder {
	final Bitmap frame = Bitmap.createBitmap(GodLiveWallpaperService.screenWidth,
			GodLiveWallpaperService.screenHeight, Bitmap.Config.ARGB_8888);
	int frames;

	/** Hands the engine this surface, as the system does when it attaches the engine. */
	static BitmapSurface handTo(WallpaperService.Engine engine) {
		BitmapSurface surface = new BitmapSurface();
		ReflectionHelpers.setField(WallpaperService.Engine.class, engine, "mSurfaceHolder", surface);
		return surface;
	}

	@Override
	public Canvas lockCanvas() {
		// Frames are counted on lock, not on post, and the tests read this as the number of frames
		// drawn.
		frames++;
		return new Canvas(frame);
	}

	@Override
	public void unlockCanvasAndPost(Canvas canvas) {
	}

	@Override
	public void onUpdateSurface() {
	}

	@Override
	public void onRelayoutContainer() {
	}

	@Override
	public boolean onAllowLockCanvas() {
		return true;
	}

	@Override
	public boolean isCreating() {
		return false;
	}

	@Override
	public void setKeepScreenOn(boolean screenOn) {
	}
}
