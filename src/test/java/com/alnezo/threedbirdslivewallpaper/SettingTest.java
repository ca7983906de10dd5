/*
 * Tests Setting and CountrycodeActivity through the start-for-result round trip: openPickerFrom
 * taps Setting's second row and takes the pending Intent, the picker is built from it and tapped,
 * and receiveResult feeds the picker's result back to Setting. State shared through statics
 * (AppConfig.wallpaperChoice, Setting.birdsEnabled, the service's screen size and
 * scaledBackground) links the screens and the service, so a test sets the values it relies on
 * before acting. NATIVE graphics mode makes decoded bitmaps hold the images' real pixels, which
 * colourOf compares.
 */
package com.alnezo.threedbirdslivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The settings screen and the background picker. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingTest {
	private static void tap(ListView list, int position) {
		// getChildAt takes a visible-child index, which equals the adapter position only while the
		// list is at its top, as it is after setup.
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
	}

	private static int colourOf(Activity activity, int drawable) {
		// One decoded pixel serves as a fingerprint of which image is in use.
		return BitmapFactory.decodeResource(activity.getResources(), drawable).getPixel(0, 0);
	}

	/** Taps Setting's background entry and returns the picker's start. */
	private static ShadowActivity.IntentForResult openPickerFrom(Setting setting) {
		// Row 1 is the background entry; row 0 is the birds checkbox.
		tap(setting.getListView(), 1);
		return shadowOf(setting).getNextStartedActivityForResult();
	}

	/** Opens Setting as a user who has set the wallpaper does: the service has started. */
	private static Setting openSetting() {
		// Starting the service sets the screen size Setting needs to scale a background.
		Robolectric.setupService(GodLiveWallpaperService.class);
		return Robolectric.buildActivity(Setting.class).setup().get();
	}

	@Test
	public void birdsCheckboxSavesFlowerShowBothWays() {
		Setting setting = openSetting();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(setting);

		// Two taps toggle the checkbox off then on, and each must update both the preference and
		// birdsEnabled, which the wallpaper reads.
		tap(setting.getListView(), 0);
		// The default passed is the opposite of the expected value, so the check fails if the key
		// was never written.
		assertFalse(prefs.getBoolean("flowerShow", true));
		assertFalse(Setting.birdsEnabled);
		tap(setting.getListView(), 0);
		assertTrue(prefs.getBoolean("flowerShow", false));
		assertTrue(Setting.birdsEnabled);
	}

	@Test
	public void backgroundEntryPicksAndAppliesABackground() {
		Setting setting = openSetting();
		ShadowActivity.IntentForResult toPicker = openPickerFrom(setting);
		// Request code 1 is the one Setting's onActivityResult is later called with.
		assertEquals(1, toPicker.requestCode);

		CountrycodeActivity picker =
				Robolectric.buildActivity(CountrycodeActivity.class, toPicker.intent).setup().get();
		// Row 4 is the fifth background, stored as 5.
		tap(picker.getListView(), 4);
		// receiveResult calls Setting's onActivityResult with the picker's code, as the system
		// does when the picker returns.
		shadowOf(setting).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(),
				shadowOf(picker).getResultIntent());

		assertEquals("Live Birds Wallpaper Set Successfully", ShadowToast.getTextOfLatestToast());
		// The chosen image is scaled to exactly the service's screen size, and its top-left pixel
		// identifies it as livebird5.
		Bitmap background = GodLiveWallpaperService.scaledBackground;
		assertEquals(GodLiveWallpaperService.screenWidth, background.getWidth());
		assertEquals(GodLiveWallpaperService.screenHeight, background.getHeight());
		assertEquals(colourOf(setting, R.drawable.livebird5), background.getPixel(0, 0));
		// The choice is also saved as the string "5" under the key Ganesha in the livewall
		// preferences.
		assertEquals("5", setting.getSharedPreferences("livewall", Context.MODE_PRIVATE).getString("Ganesha", null));
	}

	/** An engine built later, as when the wallpaper is set again, starts from the latest choice. */
	@Test
	public void aNewWallpaperEngineKeepsTheLatestChoice() {
		Setting setting = openSetting();
		// Two choices in turn: the second pass shows a later choice replaces the first, not just
		// that one choice is kept.
		for (int choice : new int[] {3, 5}) {
			AppConfig.wallpaperChoice = choice;
			setting.onActivityResult(1, Activity.RESULT_OK, null);
			// The engine is created after the choice, and its background must match, so creating
			// an engine does not reset the background.
			Robolectric.setupService(GodLiveWallpaperService.class).onCreateEngine();
			// getIdentifier finds livebird3 or livebird5 by name, matching the number set above.
			int livebird = setting.getResources().getIdentifier("livebird" + choice, "drawable",
					setting.getPackageName());
			assertEquals(colourOf(setting, livebird), GodLiveWallpaperService.scaledBackground.getPixel(0, 0));
		}
	}

	/** Opened from home before the wallpaper ever ran, the screen size is still unknown. */
	@Test
	public void aChoiceBeforeTheWallpaperRanLeavesSettingOpen() {
		// A zero width and height is the state before the service has run; Setting must then stay
		// open after a choice.
		GodLiveWallpaperService.screenWidth = 0;
		GodLiveWallpaperService.screenHeight = 0;
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		AppConfig.wallpaperChoice = 10;
		setting.onActivityResult(1, Activity.RESULT_OK, null);
		assertFalse(setting.isFinishing());
	}

	@Test
	public void cancelledPickChangesNothing() {
		Setting setting = openSetting();
		ShadowActivity.IntentForResult toPicker = openPickerFrom(setting);
		CountrycodeActivity picker =
				Robolectric.buildActivity(CountrycodeActivity.class, toPicker.intent).setup().get();
		// A choice is set and the background cleared so that any result that got applied would
		// show in the checks below.
		AppConfig.wallpaperChoice = 3;
		GodLiveWallpaperService.scaledBackground = null;
		// Back finishes the picker with the default RESULT_CANCELED.
		picker.onBackPressed();
		shadowOf(setting).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), null);

		assertNull(ShadowToast.getLatestToast());
		assertNull(GodLiveWallpaperService.scaledBackground);
		// Nothing was written to the livewall preferences.
		assertTrue(setting.getSharedPreferences("livewall", Context.MODE_PRIVATE).getAll().isEmpty());
	}

	@Test
	public void pickerListsThirteenBackgroundsAndReturnsTheTappedOne() {
		CountrycodeActivity picker = Robolectric.buildActivity(CountrycodeActivity.class).setup().get();
		ListView list = picker.getListView();
		// One row per entry of the picker's backgrounds array.
		assertEquals(13, list.getAdapter().getCount());
		// A null convertView makes the adapter build the last row directly, whether or not it is
		// on screen.
		View row = list.getAdapter().getView(12, null, list);
		assertEquals("Background 13", ((TextView) row.findViewById(R.id.name)).getText().toString());
		BitmapDrawable thumbnail = (BitmapDrawable) ((ImageView) row.findViewById(R.id.flag)).getDrawable();
		assertEquals(colourOf(picker, R.drawable.livebird13), thumbnail.getBitmap().getPixel(0, 0));

		// Row 12 is the last row, and it stores 13.
		tap(list, 12);
		assertEquals(13, AppConfig.wallpaperChoice);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertTrue(picker.isFinishing());
	}
}
