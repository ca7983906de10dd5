/*
 * Each test opens MainActivity through openHome, which can first clear the active network so the
 * screen starts offline, then taps a view or menu item and reads the Intent the activity started
 * from its shadow. started() removes the Intent it returns, so successive calls see Intents in the
 * order they were started and null means none is left. Expected texts, fonts and URLs come from
 * the app's resources and AppConfig, so changing those breaks the matching assertions.
 */
package com.alnezo.threedbirdslivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTypeface;
import org.robolectric.shadows.ShadowToast;

/** The home screen and the exit screen, opened as the launcher opens them. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * Robolectric gives each test a fresh application, so shadow settings made through it do not
	 * carry into the next test.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	private MainActivity openHome(boolean online) {
		if (!online) {
			ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
			// A null active network is how ConnectivityManager reports no connection; it is set
			// before the activity is built so the home screen's check sees it.
			shadowOf(cm).setActiveNetworkInfo(null);
		}
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static String fontOf(TextView view) {
		Typeface typeface = view.getTypeface();
		// The shadow keeps the family name the typeface was created from, which for a font loaded
		// from assets is the asset file name checked below.
		return ((ShadowTypeface) Shadow.extract(typeface)).getFontDescription().getFamilyName();
	}

	private static Intent started(Activity activity) {
		// getNextStartedActivity consumes the Intent it returns, so a second call gives the one
		// started after it.
		return shadowOf(activity).getNextStartedActivity();
	}

	private void assertOpensPage(Intent intent, String url) {
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(url, intent.getDataString());
	}

	@Test
	public void openShowsTitleButtonsGridAndBanner() {
		MainActivity home = openHome(true);

		TextView title = home.findViewById(R.id.toolbar_title);
		assertEquals("3D Birds Live Wallpaper", title.getText().toString());
		assertEquals("appfonts.otf", fontOf(title));
		// buttons and labels are matched by index, and each button is a ViewGroup whose first
		// child is its MetaFont label.
		int[] buttons = {R.id.setWallpaper, R.id.setting, R.id.more, R.id.Rate};
		String[] labels = {"Set Wallpaper", "Setting", "More Apps", "Rate Us"};
		for (int i = 0; i < buttons.length; i++) {
			MetaFont label = (MetaFont) ((ViewGroup) home.findViewById(buttons[i])).getChildAt(0);
			assertEquals(labels[i], label.getText().toString());
			assertEquals("appfonts.otf", fontOf(label));
		}

		RecyclerView grid = home.findViewById(R.id.recycler_view);
		// 18 apps in a 3-column grid, so 6 rows.
		assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
		assertEquals(18, grid.getAdapter().getItemCount());
		// Position 1 is the second cell; it has a holder only because setup laid the grid out,
		// otherwise this call returns null.
		View cell = grid.findViewHolderForAdapterPosition(1).itemView;
		assertEquals("3D Birds Live Wallpaper",
				((TextView) cell.findViewById(R.id.app_title)).getText().toString());
		assertEquals(R.mipmap.logo_3dbirdslivewall,
				shadowOf(((ImageView) cell.findViewById(R.id.app_icon)).getDrawable()).getCreatedFromResId());

		// The banner is visible online; offlineHidesBanner checks the opposite case.
		assertEquals(View.VISIBLE, home.findViewById(R.id.ad_view).getVisibility());
	}

	@Test
	public void offlineHidesBanner() {
		assertEquals(View.GONE, openHome(false).findViewById(R.id.ad_view).getVisibility());
	}

	@Test
	public void setWallpaperShowsAdThenAsksForThePreview() {
		MainActivity home = openHome(true);
		// The interstitial's show() closes the ad at once, so the preview Intent is started within
		// this click.
		home.findViewById(R.id.setWallpaper).performClick();

		Intent preview = started(home);
		// The preview Intent must name this app's wallpaper service in the extra the system
		// preview reads.
		assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", preview.getAction());
		assertEquals(new ComponentName(home, GodLiveWallpaperService.class),
				preview.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT"));
		// isFinishing shows the home screen closed itself after starting the next screen.
		assertTrue(home.isFinishing());
	}

	@Test
	public void setWallpaperFallsBackToTheChooser() {
		// Only the chooser can be opened: the preview's start throws.
		ComponentName chooser = new ComponentName("android", "Chooser");
		IntentFilter filter = new IntentFilter("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
		// An implicit startActivity adds CATEGORY_DEFAULT, so the filter needs it for the chooser
		// to resolve.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(chooser);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(chooser, filter);
		// With checkActivities on, starting an Intent that no registered activity resolves throws
		// ActivityNotFoundException; only the chooser is registered, so the preview start fails
		// and the app falls back.
		shadowOf(app).checkActivities(true);
		MainActivity home = openHome(true);
		home.findViewById(R.id.setWallpaper).performClick();

		assertEquals("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER", started(home).getAction());
		assertTrue(home.isFinishing());
	}

	@Test
	public void settingButtonOpensSetting() {
		MainActivity home = openHome(true);
		home.findViewById(R.id.setting).performClick();

		assertEquals(Setting.class.getName(), started(home).getComponent().getClassName());
		assertTrue(home.isFinishing());
	}

	@Test
	public void moreAndRateOpenStorePages() {
		MainActivity home = openHome(true);
		home.findViewById(R.id.more).performClick();
		// Each click consumes its own Intent, so these two checks read the More Apps and Rate Us
		// Intents in turn.
		assertOpensPage(started(home), AppConfig.moreAppsUrl);
		home.findViewById(R.id.Rate).performClick();
		assertOpensPage(started(home), AppConfig.appStoreUrl);
	}

	@Test
	public void gridItemOpensItsStorePage() {
		MainActivity home = openHome(true);
		RecyclerView grid = home.findViewById(R.id.recycler_view);
		// Position 2 is the third app; its URL is written out here because AppConfig does not hold
		// it.
		grid.findViewHolderForAdapterPosition(2).itemView.performClick();

		assertOpensPage(started(home),
				"https://play.google.com/store/apps/details?id=com.examplestudio.threedcubegodlivewall");
	}

	@Test
	public void menuSharesAndOpensStorePages() {
		MainActivity home = openHome(true);
		Toolbar toolbar = home.findViewById(R.id.toolbar);
		// Three items: share, more apps and rate.
		assertEquals(3, toolbar.getMenu().size());

		// performIdentifierAction dispatches as a tap on that menu item would.
		toolbar.getMenu().performIdentifierAction(R.id.share_app, 0);
		Intent share = started(home);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		// The text is the prefix followed directly by the store URL, with nothing added between
		// them.
		assertEquals(AppConfig.shareTextPrefix + AppConfig.appStoreUrl, share.getStringExtra(Intent.EXTRA_TEXT));
		toolbar.getMenu().performIdentifierAction(R.id.moreapp, 0);
		assertOpensPage(started(home), AppConfig.moreAppsUrl);
		toolbar.getMenu().performIdentifierAction(R.id.rate_us, 0);
		assertOpensPage(started(home), AppConfig.appStoreUrl);
	}

	@Test
	public void menuToastsWhenNoAppOpensTheLink() {
		MainActivity home = openHome(true);
		// Turned on after the screen opens, so only the link starts below fail and trigger the
		// app's toast.
		shadowOf(app).checkActivities(true);
		Toolbar toolbar = home.findViewById(R.id.toolbar);
		for (int item : new int[] {R.id.moreapp, R.id.rate_us}) {
			// Clearing toasts first makes each item prove it shows its own toast, not the previous
			// one.
			ShadowToast.reset();
			toolbar.getMenu().performIdentifierAction(item, 0);
			// The expected text begins with a space, and the comparison is exact.
			assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void backOnlineOpensExitScreen() {
		MainActivity home = openHome(true);
		// Online, back starts the exit screen rather than closing the app.
		home.onBackPressed();

		Intent exit = started(home);
		assertEquals(Exit_Activity.class.getName(), exit.getComponent().getClassName());
		// Comparing all flags means the Intent may carry FLAG_ACTIVITY_CLEAR_TOP and nothing else.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, exit.getFlags());
		assertTrue(home.isFinishing());
	}

	@Test
	public void backOfflineBroadcastsClose() {
		MainActivity home = openHome(false);
		home.onBackPressed();

		// Offline, back sends an ACTION_CLOSE broadcast instead, starts no screen, and still
		// finishes.
		assertEquals("ACTION_CLOSE", shadowOf(app).getBroadcastIntents().get(0).getAction());
		assertNull(started(home));
		assertTrue(home.isFinishing());
	}

	@Test
	public void exitScreenLeavesOrGoesBackHome() {
		MainActivity home = openHome(true);
		home.onBackPressed();
		Intent toExit = started(home);

		// The exit screen is built from the Intent home actually started, as the system would
		// build it.
		Exit_Activity exit = Robolectric.buildActivity(Exit_Activity.class, toExit).setup().get();
		exit.findViewById(R.id.yes).performClick();
		assertTrue(exit.isFinishing());
		// Yes starts nothing, so no screen reopens.
		assertNull(started(exit));

		// A fresh Exit_Activity, since the first one has already finished.
		exit = Robolectric.buildActivity(Exit_Activity.class, toExit).setup().get();
		exit.findViewById(R.id.no).performClick();
		assertEquals(MainActivity.class.getName(), started(exit).getComponent().getClassName());
		assertTrue(exit.isFinishing());
	}
}
