/*
 * Every test starts from startWallpaper, which starts the service, creates an engine, hands it a
 * BitmapSurface and makes it visible; frames are then drawn only as runFrames moves the paused
 * main looper's clock. Flock positions are read straight from the service's bird5Y and
 * secondBird5Y fields, and drawing is judged by comparing frame pixels with the background's
 * top-left colour.
 */
package com.alnezo.threedbirdslivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** The live wallpaper, started and made visible as the system does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
	private GodLiveWallpaperService service;
	private WallpaperService.Engine engine;
	private BitmapSurface surface;
	private int background;

	@Before
	public void startWallpaper() {
		service = Robolectric.setupService(GodLiveWallpaperService.class);
		engine = service.onCreateEngine();
		surface = BitmapSurface.handTo(engine);
		engine.onVisibilityChanged(true);
		// The colour the frame's corners must show when only the background is drawn there.
		background = BitmapFactory.decodeResource(service.getResources(), R.drawable.livebird1).getPixel(0, 0);
	}

	/** Lets the frames of the next count times 5 ms run. */
	private static void runFrames(int count) {
		// For example, runFrames(150) idles 750 ms; the 5L keeps the product a long.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5L * count));
	}

	private boolean showsBirds() {
		Bitmap frame = surface.frame;
		// getPixels with a stride equal to the width copies the rows back to back into one array.
		int[] pixels = new int[frame.getWidth() * frame.getHeight()];
		frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
		for (int pixel : pixels) {
			// Any pixel other than the background colour counts as a bird.
			if (pixel != background) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void drawsTheBackgroundAndBothFlocksFalling() {
		// The y values are read before time runs; after 150 frames both must be larger, meaning
		// both flocks moved down.
		int bird5Y = service.bird5Y;
		int secondBird5Y = service.secondBird5Y;
		runFrames(150);

		Bitmap frame = surface.frame;
		assertEquals(background, frame.getPixel(0, 0));
		assertEquals(background, frame.getPixel(frame.getWidth() - 1, frame.getHeight() - 1));
		assertTrue(showsBirds());
		assertTrue(service.bird5Y > bird5Y);
		assertTrue(service.secondBird5Y > secondBird5Y);

		// A scroll between home screens redraws at once.
		int frames = surface.frames;
		// A scroll draws one frame at once, counted by lockCanvas, without waiting on the looper.
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, 0, 0);
		assertEquals(frames + 1, surface.frames);
	}

	@Test
	public void birdsAreDrawnAndMoveOnlyWhileEnabled() {
		// With birds off, bird5Y stays put for 20 frames and the frame shows no bird pixels.
		Setting.birdsEnabled = false;
		int bird5Y = service.bird5Y;
		runFrames(20);
		assertEquals(bird5Y, service.bird5Y);
		assertFalse(showsBirds());

		// One frame after turning birds back on is enough for them to move and be drawn.
		Setting.birdsEnabled = true;
		runFrames(1);
		assertTrue(service.bird5Y > bird5Y);
		assertTrue(showsBirds());
	}

	@Test
	public void aFlockPastTheBottomStartsAgainFromItsLayout() {
		int top = service.bird5Y;
		int secondTop = service.secondBird5Y;
		boolean restarted = false;
		boolean secondRestarted = false;
		// At most 400 frames, stopping once both flocks have restarted; a drop in y marks a
		// restart.
		for (int frame = 0; frame < 400 && !(restarted && secondRestarted); frame++) {
			int bird5Y = service.bird5Y;
			int secondBird5Y = service.secondBird5Y;
			runFrames(1);
			if (service.bird5Y < bird5Y) {
				// A flock restarts only after passing screenHeight, and lands at its starting y
				// plus 2.
				assertTrue(bird5Y > GodLiveWallpaperService.screenHeight);
				assertEquals(top + 2, service.bird5Y);
				restarted = true;
			}
			if (service.secondBird5Y < secondBird5Y) {
				assertTrue(secondBird5Y > GodLiveWallpaperService.screenHeight);
				assertEquals(secondTop + 2, service.secondBird5Y);
				secondRestarted = true;
			}
		}
		assertTrue(restarted && secondRestarted);
	}

	@Test
	public void noFramesWhileHiddenOrAfterTheSurfaceIsDestroyed() {
		runFrames(10);
		// Once hidden, the frame loop stops: no frames over the next 10 frame times.
		engine.onVisibilityChanged(false);
		int frames = surface.frames;
		runFrames(10);
		assertEquals(frames, surface.frames);
		// A scroll while hidden draws its one frame, and the loop stays stopped.
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, 0, 0);
		runFrames(10);
		assertEquals(frames + 1, surface.frames);

		// Visible again restarts the loop.
		engine.onVisibilityChanged(true);
		runFrames(10);
		assertTrue(surface.frames > frames);
		// Destroying the surface stops the loop even though the engine is still visible.
		engine.onSurfaceDestroyed(surface);
		frames = surface.frames;
		runFrames(10);
		assertEquals(frames, surface.frames);
	}
}
