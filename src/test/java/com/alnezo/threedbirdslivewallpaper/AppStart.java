/*
 * One test that drives the app as the launcher and the system would, producing output to look at
 * rather than assertions. It resolves the launcher activity from the manifest, renders its decor
 * view into a bitmap, then builds a wallpaper engine, hands it a BitmapSurface and lets the paused
 * main looper run one second of frames. The PNGs are written under target, and FileOutputStream
 * throws if that folder does not exist.
 */
package com.alnezo.threedbirdslivewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: does the host's part under Robolectric. It launches the manifest's launcher activity,
 * prints the texts the home screen shows and saves it as target/home.png; then starts the live
 * wallpaper as the system does and saves its last frame as target/wallpaper.png.
 * Run by: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// getLaunchIntentForPackage returns null when the manifest has no launcher activity, and
		// the next line then throws.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher =
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() runs create, start, postCreate, resume and visible, so the views are measured
		// and laid out before they are drawn.
		View screen = Robolectric.buildActivity(launcher, launch).setup().get().getWindow().getDecorView();
		System.out.println("Home screen texts:");
		printTexts(screen);
		// createBitmap throws on a zero width or height, so this step depends on the layout having
		// run.
		Bitmap home = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(home));
		save(home, "target/home.png");

		WallpaperService.Engine engine =
				Robolectric.setupService(GodLiveWallpaperService.class).onCreateEngine();
		// The surface is handed in before onVisibilityChanged(true), so the first frame drawn
		// lands in this bitmap.
		BitmapSurface surface = BitmapSurface.handTo(engine);
		engine.onVisibilityChanged(true);
		// Time on the paused main looper moves only when told; idling one second runs every
		// callback posted within that second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		System.out.println("Live wallpaper: " + surface.frames + " frames drawn");
		save(surface.frame, "target/wallpaper.png");
	}

	private static void printTexts(View view) {
		// isShown skips texts inside hidden or gone parents; a TextView's own children, if it has
		// any, are not visited.
		if (view instanceof TextView && view.isShown()) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	private static void save(Bitmap bitmap, String path) throws Exception {
		try (FileOutputStream out = new FileOutputStream(path)) {
			// The quality value 100 is ignored for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + path);
	}
}
