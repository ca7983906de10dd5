/*
 * Runs the home screen: four tappable panels, a toolbar with share, more-apps and rate items, a
 * three-column grid of promoted apps, a banner ad and two interstitial ads. The wallpaper panel
 * shows its interstitial when one has loaded and otherwise goes straight to the live wallpaper
 * picker. The ad's onAdClosed opens that same picker, so both paths end there. Network state
 * decides whether the banner is requested or hidden, and whether Back opens the exit screen or
 * broadcasts a close action. The ads are created and first loaded in onCreate, before any click
 * handler can reach them.
 */
package com.alnezo.threedbirdslivewallpaper;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {
	SharedPreferences prefs;
	RelativeLayout setWallpaperLayout, settingLayout, moreLayout, rateLayout;
	/**
	 * Interstitial placed in front of the live wallpaper picker; its listener opens the picker
	 * once the ad is dismissed.
	 */
	private InterstitialAd wallpaperAd;
	private GridLayoutManager layoutManager;
	// Build the list of promoted apps shown in the grid.
	private List<AppItem> buildAppList() {
		// Each entry holds an icon resource, a title and a web address, and AppListAdapter shows
		// them in the order they are added here.
		List<AppItem> list = new ArrayList<>();

		list.add(new AppItem(R.mipmap.logo_flashblinkling, "Automatic Flash On Call & SMS", "https://play.google.com/store/apps/details?id=com.examplestudio.autoflashoncallsms"));
		list.add(new AppItem(R.mipmap.logo_3dbirdslivewall, "3D Birds Live Wallpaper", "https://play.google.com/store/apps/details?id=com.examplestudio.threedbirdslivewallpaper"));
		list.add(new AppItem(R.mipmap.logo_3dcubegode, "3D Cube Krishna Live Wallpaper", "https://play.google.com/store/apps/details?id=com.examplestudio.threedcubegodlivewall"));
		list.add(new AppItem(R.mipmap.logo_3dcubeshivawall, "3D Cube Shiva Live Wallpaper", "https://play.google.com/store/apps/details?id=com.examplestudio.shivacubelivewall"));
		list.add(new AppItem(R.mipmap.logo_3dphotoframe, "3D Photo Frame", "https://play.google.com/store/apps/details?id=com.examplestudio.threedphotoframe"));
		list.add(new AppItem(R.mipmap.logo_aquariumlivewall, "Aquarium Live Wallpaper", "https://play.google.com/store/apps/details?id=com.examplestudio.aquariumlivewallpaper"));
		list.add(new AppItem(R.mipmap.logo_bikesphotosuit, "Bike Photo Suit", "https://play.google.com/store/apps/details?id=com.examplestudio.girlsbikephotosuit"));
		list.add(new AppItem(R.mipmap.logo_birthdaycake, "Birthday Cake Photo Frame", "https://play.google.com/store/apps/details?id=com.examplestudio.namephotobdaycake"));
		list.add(new AppItem(R.mipmap.logo_commandophoto, "Commando Photo Suit", "https://play.google.com/store/apps/details?id=com.examplestudio.armycommandophoto"));
		list.add(new AppItem(R.mipmap.logo_cubejesuslivewall, "Jesus 3D Cube Live Wallpaper", "https://play.google.com/store/apps/details?id=com.examplestudio.jesuslivewallpaper"));
		list.add(new AppItem(R.mipmap.logo_currencyphotoframe, "Money Photo Frame", "https://play.google.com/store/apps/details?id=com.examplestudio.newmoneyphoto"));
		list.add(new AppItem(R.mipmap.logo_gardenphoto, "Garden Photo Frame", "https://play.google.com/store/apps/details?id=com.examplestudio.gardenphotoframe"));
		list.add(new AppItem(R.mipmap.logo_jeansphoto, "Girls Jeans Photo Suit", "https://play.google.com/store/apps/details?id=com.examplestudio.girlsjeansphoto"));
		list.add(new AppItem(R.mipmap.logo_krishnalivewall, "Radha Krishna Live Wallpaper", "https://play.google.com/store/apps/details?id=com.examplestudio.radhekrishnalivewall"));
		list.add(new AppItem(R.mipmap.logo_multiwindow, "Multi Window Launcher", "https://play.google.com/store/apps/details?id=com.examplestudio.multiwindowlauncher"));
		list.add(new AppItem(R.mipmap.logo_threedphotocollage, "3D Photo Collage Maker", "https://play.google.com/store/apps/details?id=com.examplestudio.threedphotocollage"));
		list.add(new AppItem(R.mipmap.logo_treephotocollagemaker, "3D Tree Pic Collage Maker", "https://play.google.com/store/apps/details?id=com.examplestudio.treephotocollagemaker"));
		list.add(new AppItem(R.mipmap.logo_villagephotoframe, "Old Villege Photo Frame", "https://play.google.com/store/apps/details?id=com.examplestudio.oldvillagephoto"));

		return list;
	}

	private InterstitialAd spareAd;

	/**
	 * Banner in the main layout; it is requested only when a network is present and hidden
	 * otherwise.
	 */
	private AdView bannerAd;
	@Override
	public void onBackPressed() {
		// With a network, Back leaves through Exit_Activity, started with FLAG_ACTIVITY_CLEAR_TOP
		// so that an instance already in the task is brought forward with the activities above it
		// closed. If starting it throws, the exception is only printed and finish() is skipped, so
		// this activity stays open.
		if(isNetworkAvailable()){
		try{
			Intent i = new Intent(getApplicationContext(),Exit_Activity.class);

			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		}catch(NoSuchMethodError |NullPointerException |IllegalStateException | NumberFormatException  er){

			er.printStackTrace();
		}
		catch (Exception er) {
			er.printStackTrace();
		}
		}
		else{

			// Offline, a broadcast with the action "ACTION_CLOSE" goes out to any receiver
			// registered for it before this activity finishes.
			Intent mainAction = new Intent("ACTION_CLOSE");
			sendBroadcast(mainAction);

			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// "livewall" is the same file Setting writes its wallpaper-choice markers into.
		prefs = getSharedPreferences("livewall", Context.MODE_PRIVATE);
		setWallpaperLayout = findViewById(R.id.setWallpaper);
		settingLayout = findViewById(R.id.setting);
		moreLayout = findViewById(R.id.more);
		rateLayout = findViewById(R.id.Rate);
		setWallpaperLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onWallpaperClick();
			}
		});

		settingLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens Setting, where the background is chosen, and finishes this activity so
				// that Back from Setting does not return to this instance.
				final Intent i = new Intent(getApplicationContext(), Setting.class);

				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
				showSpareAd();

			}
		});
		moreLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				final Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(AppConfig.moreAppsUrl));
				startActivity(intent);
			}
		});

		rateLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				final Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(AppConfig.appStoreUrl));
				startActivity(intent);
			}
		});

		// Replace the theme toolbar with the app's own Toolbar
		Toolbar toolbar = findViewById(R.id.toolbar);
		// The title is set on the Toolbar but then cleared and hidden on the action bar, so only
		// the custom toolbar_title TextView shows, drawn in the AppConfig.fontAsset typeface.
		toolbar.setTitle(R.string.app_name);
		TextView tvTitle = toolbar.findViewById(R.id.toolbar_title);
		tvTitle.setTypeface(Typeface.createFromAsset(getAssets(), AppConfig.fontAsset));
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(null);
		ActionBar ab = getSupportActionBar();
		assert ab != null;
		ab.setDisplayShowTitleEnabled(false);
		// Action bar elevation is applied only on API 21 and later.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
			ab.setElevation(25);

		List<AppItem> apps = buildAppList();

		// Three columns, so the 18 entries from buildAppList fill six rows.
		layoutManager = new GridLayoutManager(MainActivity.this, 3);


		RecyclerView appListView = findViewById(R.id.recycler_view);
		appListView.setHasFixedSize(true);
		appListView.setLayoutManager(layoutManager);

		AppListAdapter appAdapter = new AppListAdapter(this, apps);
		appListView.setAdapter(appAdapter);


		bannerAd = findViewById(R.id.ad_view);


		//Check for the connection
		if (isNetworkAvailable()){
			try {
				// Exceptions thrown while building or sending the banner request are printed, and
				// the screen carries on without the banner.
				loadBannerAd();
			}
			catch (Exception exception){exception.printStackTrace();}

		}
		else
		{
			// GONE rather than INVISIBLE, so the banner gives its space back to the layout while
			// offline.
			bannerAd.setVisibility(View.GONE);
		}

		// Both interstitials use the same unit id from resources, but they are separate objects
		// with their own listener and load state.
		wallpaperAd = new InterstitialAd(this);
		wallpaperAd.setAdUnitId(getString(R.string.ad_id_interstitial));
		wallpaperAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				openLiveWallpaperChooser();
			}
		});
		// Requested now so that a later tap on the wallpaper panel finds a loaded ad if the
		// request has finished. Until then, the panel skips the ad.
		loadWallpaperAd();

		spareAd = new InterstitialAd(this);
		spareAd.setAdUnitId(getString(R.string.ad_id_interstitial));
		spareAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				onSpareAdClosed();
			}
		});
		loadSpareAd();
	}


	private void loadWallpaperAd() {
		// Sends a request only when none is in flight and no ad is waiting, so repeated calls
		// never stack requests on this object.
		if (!wallpaperAd.isLoading() && !wallpaperAd.isLoaded()) {
			final AdRequest adRequest = new AdRequest.Builder().build();
			wallpaperAd.loadAd(adRequest);
		}
	}

	private void onWallpaperClick() {
		// Either branch ends at openLiveWallpaperChooser: directly here, or from the listener's
		// onAdClosed once the shown ad is dismissed.
		if (wallpaperAd != null && wallpaperAd.isLoaded()) {
			wallpaperAd.show();
		} else {
			openLiveWallpaperChooser();
		}
	}

	private void openLiveWallpaperChooser() {
		try {
			try {
				// First asks the system to open the preview for GodLiveWallpaperService itself. If
				// no activity handles that action, the start throws and the generic live wallpaper
				// chooser is opened instead.
				Intent open = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
				open.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT",
						new ComponentName(MainActivity.this,
								GodLiveWallpaperService.class));
				startActivity(open);
			} catch (Exception e) {
				Intent wallpaperIntent = new Intent();
				wallpaperIntent.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
				startActivity(wallpaperIntent);
			}
			// finish() runs only if one of the two starts succeeded. If the fallback also throws,
			// this activity stays open and the message is logged.
			finish();
		} catch (Exception e1) {
			try {
				// The inner try keeps a failure inside the logging call itself, such as one caused
				// by a null exception message, from escaping.
				Log.i("Photos to Collage", e1.getMessage());
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	private void loadSpareAd() {
		if (!spareAd.isLoading() && !spareAd.isLoaded()) {
			final AdRequest adRequest = new AdRequest.Builder().build();
			spareAd.loadAd(adRequest);
		}
	}

	private void showSpareAd() {
		if (spareAd != null && spareAd.isLoaded()) {
			spareAd.show();
		} else {
			onSpareAdClosed();
		}
	}

	private void onSpareAdClosed() {
	}

	private void loadBannerAd() {
		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder().build();
		bannerAd.loadAd(adRequest);
	}
	//check internet
	public boolean isNetworkAvailable() {
		// getActiveNetworkInfo returns null when there is no default network. A link that is still
		// connecting already counts as available.
		ConnectivityManager connectivityManager
				= (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The shared text is AppConfig.shareTextPrefix followed directly by AppConfig.appStoreUrl,
		// with nothing between them, sent as text/plain without a chooser wrapper.
		if (item.getItemId() == R.id.share_app) {
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			String shareText = AppConfig.shareTextPrefix
					+ AppConfig.appStoreUrl;
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
			startActivity(sendIntent);
		} else if (item.getItemId() == R.id.moreapp) {
			Uri uri = Uri.parse(AppConfig.moreAppsUrl);
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(goToMarket);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(getApplicationContext(),
						" unable to find market app", Toast.LENGTH_LONG).show();
			}
		} else if (item.getItemId() == R.id.rate_us) {
			Uri uri = Uri.parse(AppConfig.appStoreUrl);
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(goToMarket);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(getApplicationContext(),
						" unable to find market app", Toast.LENGTH_LONG).show();
			}
		}

		// Handled items still fall through to the superclass, and its result is returned for every
		// item.
		return super.onOptionsItemSelected(item);
	}


}
