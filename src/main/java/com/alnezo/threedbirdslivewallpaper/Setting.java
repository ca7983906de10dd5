/*
 * Hosts the preference screen built from R.xml.setting and wires two of its preferences. The
 * checkbox copies its new state into the static birdsEnabled and into the default preferences
 * under "flowerShow". The background item shows an interstitial when one is loaded, then opens
 * CountrycodeActivity for a result with request code 1, either directly or from the ad's
 * onAdClosed. When that activity returns RESULT_OK, onActivityResult reads
 * AppConfig.wallpaperChoice, replaces GodLiveWallpaperService's static background bitmap for a
 * recognised choice, and records the choice in the "livewall" file through prefsEditor.
 */
package com.alnezo.threedbirdslivewallpaper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Setting extends PreferenceActivity{

    /**
     * Interstitial that sits in front of the country picker; it is built and first loaded at the
     * end of onCreate.
     */
    private InterstitialAd interstitialAd;

    private void loadAd() {
        // Sends a request only when no load is in flight and no ad is waiting, so repeated calls
        // never queue duplicates.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            final AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    private void showAdThenPick() {
        // A null or unloaded ad opens the picker at once. A shown ad opens it later from
        // onAdClosed, so one tap reaches the picker on both paths.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            openCountryPicker();
        }
    }

    private void openCountryPicker() {
        try {
            Intent i = new Intent(getApplicationContext(), CountrycodeActivity.class);
            // Request code 1 must match the check in onActivityResult, or the returned choice is
            // ignored.
            startActivityForResult(i, 1);
        } catch (Exception e) {
            try {
                // Start failures are logged, not rethrown. The inner try covers the logging call
                // itself failing.
                Log.i("Photos to Collage", e.getMessage());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }
    /**
     * Editor on the "livewall" file, created in onCreate before defaultPrefs is pointed elsewhere,
     * and reused for every result.
     */
    SharedPreferences.Editor prefsEditor;
    /**
     * Refers to the "livewall" file only long enough to create prefsEditor. After that it holds
     * the app's default preferences, which the checkbox listener edits.
     */
    SharedPreferences defaultPrefs;
    ListPreference bgPreference;
    /**
     * Static so other classes can read the checkbox state without this activity. It resets to
     * false when the process restarts, unlike the stored "flowerShow" value.
     */
    public static boolean birdsEnabled = false;
    public static String bgChoice = "0";


    /**
     * Full-size decoded drawable; only its scaled copy is handed to the wallpaper service.
     */
    private Bitmap wallpaperBitmap;
    public void onActivityResult(int requestCode, int resultCode, Intent i) {



        // A cancelled picker or any other request code skips everything below.
        super.onActivityResult(requestCode, resultCode, i);

        if ((requestCode == 1) && (resultCode == RESULT_OK)) {

            // Choices 1 to 13 each decode livebirdN, scale it to the service's screenWidth by
            // screenHeight without filtering, store it in the static scaledBackground, and commit
            // a marker key to "livewall" in place of the earlier ones, so that a new wallpaper
            // engine starts from the latest choice. Any other value changes nothing. The toast
            // appears before the work, so it shows even if decoding fails.
            prefsEditor.clear();
            // These are separate ifs rather than else-if, but no body changes
            // AppConfig.wallpaperChoice, so at most one runs per result.
            if (AppConfig.wallpaperChoice == 1) {

                Toast.makeText(Setting.this,"Live Birds Wallpaper Set Successfully ", Toast.LENGTH_SHORT).show();
                try {
                    // decodeResource may already scale the drawable for the screen density before
                    // createScaledBitmap resizes it to the exact screen size.
                    wallpaperBitmap = BitmapFactory.decodeResource(
                            getResources(),
                            R.drawable.livebird1);
                    // If decoding returned null, or if screenWidth or screenHeight is still zero,
                    // createScaledBitmap throws. The catch then skips the commit and leaves the
                    // previous scaledBackground in place.
                    GodLiveWallpaperService.scaledBackground = Bitmap.createScaledBitmap(
                            wallpaperBitmap,
                            GodLiveWallpaperService.screenWidth,
                            GodLiveWallpaperService.screenHeight, false);

                    // Because the editor was cleared first, committing here leaves exactly one
                    // entry in "livewall": "Krishna" = "1".
                    prefsEditor.putString("Krishna", "1");
                    prefsEditor.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (AppConfig.wallpaperChoice == 2) {

                Toast.makeText(Setting.this,"Radhe Krishna Wallpaper Set Successfully", Toast.LENGTH_SHORT).show();
                try {
                    wallpaperBitmap = BitmapFactory.decodeResource(
                            getResources(),
                            R.drawable.livebird2);
                    GodLiveWallpaperService.scaledBackground = Bitmap.createScaledBitmap(
                            wallpaperBitmap,
                            GodLiveWallpaperService.screenWidth,
                            GodLiveWallpaperService.screenHeight, false);

                    // This branch stores two entries, a string under "Sarswati" and a boolean
                    // under "lordshiva", rather than one numbered string.
                    prefsEditor.putString("Sarswati", "hi");
                    prefsEditor.putBoolean("lordshiva", true);
                    prefsEditor.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (AppConfig.wallpaperChoice == 3) {

                Toast.makeText(Setting.this,"Live Birds Wallpaper Set Successfully", Toast.LENGTH_SHORT).show();
                try {
                    wallpaperBitmap = BitmapFactory.decodeResource(
                            getResources(),
                            R.drawable.livebird3);
                    GodLiveWallpaperService.scaledBackground = Bitmap.createScaledBitmap(
                            wallpaperBitmap,
                            GodLiveWallpaperService.screenWidth,
                            GodLiveWallpaperService.screenHeight, false);

                    prefsEditor.putString("Krishna", "3");
                    prefsEditor.putBoolean("Krishna", true);
                    prefsEditor.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (AppConfig.wallpaperChoice == 4) {
                Toast.makeText(Setting.this,"Live Birds Wallpaper Set Successfully", Toast.LENGTH_SHORT).show();
                try {
                    wallpaperBitmap = BitmapFactory.decodeResource(
                            getResources(),
                            R.drawable.livebird4);
                    GodLiveWallpaperService.scaledBackground = Bitmap.createScaledBitmap(
                            wallpaperBitmap,
                            GodLiveWallpaperService.screenWidth,
                            GodLiveWallpaperService.screenHeight, false);

                    prefsEditor.putString("Jesus", "4");
                    prefsEditor.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (AppConfig.wallpaperChoice == 5) {

                Toast.makeText(Setting.this,"Live Birds Wallpaper Set Successfully", Toast.LENGTH_SHORT).show();
                try {
                    wallpaperBitmap = BitmapFactory.decodeResource(
                            getResources(),
                            R.drawable.livebird5);
                    GodLiveWallpaperService.scaledBackground = Bitmap.createScaledBitmap(
                            wallpaperBitmap,
                            GodLiveWallpaperService.screenWidth,
                            GodLiveWallpaperService.screenHeight, false);

                    prefsEditor.putString("Ganesha", "5");
                    prefsEditor.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (AppConfig.wallpaperChoice == 6) {

                Toast.makeText(Setting.this,"Live Birds Wallpaper Set Successfully", Toast.LENGTH_SHORT).show();
                try {
                    wallpaperBitmap = BitmapFactory.decodeResource(
                            getResources(),
                            R.drawable.livebird6);
                    GodLiveWallpaperService.scaledBackground = Bitmap.createScaledBitmap(
                            wallpaperBitmap,
                            GodLiveWallpaperService.screenWidth,
                            GodLiveWallpaperService.screenHeight, false);

                    prefsEditor.putString("Load_Shiva", "6");
                    prefsEditor.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (AppConfig.wallpaperChoice == 7) {
                Toast.makeText(Setting.this,"Live Birds Wallpaper Set Successfully", Toast.LENGTH_SHORT).show();
                try {
                    wallpaperBitmap = BitmapFactory.decodeResource(
                            getResources(),
                            R.drawable.livebird7);
                    GodLiveWallpaperService.scaledBackground = Bitmap.createScaledBitmap(
                            wallpaperBitmap,
                            GodLiveWallpaperService.screenWidth,
                            GodLiveWallpaperService.screenHeight, false);

                    prefsEditor.putString("Devi_Ambe", "7");
                    prefsEditor.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (AppConfig.wallpaperChoice == 8) {

                Toast.makeText(Setting.this,"Live Birds Wallpaper Set Successfully", Toast.LENGTH_SHORT).show();
                try {
                    wallpaperBitmap = BitmapFactory.decodeResource(
                            getResources(),
                            R.drawable.livebird8);
                    GodLiveWallpaperService.scaledBackground = Bitmap.createScaledBitmap(
                            wallpaperBitmap,
                            GodLiveWallpaperService.screenWidth,
                            GodLiveWallpaperService.screenHeight, false);

                    prefsEditor.putString("Hanuman", "8");
                    prefsEditor.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (AppConfig.wallpaperChoice == 9) {

                Toast.makeText(Setting.this,"Live Birds Wallpaper Set Successfully", Toast.LENGTH_SHORT).show();
                try {
                    wallpaperBitmap = BitmapFactory.decodeResource(
                            getResources(),
                            R.drawable.livebird9);
                    GodLiveWallpaperService.scaledBackground = Bitmap.createScaledBitmap(
                            wallpaperBitmap,
                            GodLiveWallpaperService.screenWidth,
                            GodLiveWallpaperService.screenHeight, false);

                    prefsEditor.putString("Swaminarayan", "9");
                    prefsEditor.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (AppConfig.wallpaperChoice == 10) {

                Toast.makeText(Setting.this,"Live Birds Wallpaper Set Successfully", Toast.LENGTH_SHORT).show();
                try {
                    wallpaperBitmap = BitmapFactory.decodeResource(
                            getResources(),
                            R.drawable.livebird10);
                    GodLiveWallpaperService.scaledBackground = Bitmap.createScaledBitmap(
                            wallpaperBitmap,
                            GodLiveWallpaperService.screenWidth,
                            GodLiveWallpaperService.screenHeight, false);
                    // Choices 4 to 13 differ only in drawable, key and value. For example, choice
                    // 10 scales livebird10 and leaves the single entry "Khodiyarma" = "10".
                    prefsEditor.putString("Khodiyarma", "10");
                    prefsEditor.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (AppConfig.wallpaperChoice == 11) {

                Toast.makeText(Setting.this,"Live Birds Wallpaper Set Successfully", Toast.LENGTH_SHORT).show();
                try {
                    wallpaperBitmap = BitmapFactory.decodeResource(
                            getResources(),
                            R.drawable.livebird11);
                    GodLiveWallpaperService.scaledBackground = Bitmap.createScaledBitmap(
                            wallpaperBitmap,
                            GodLiveWallpaperService.screenWidth,
                            GodLiveWallpaperService.screenHeight, false);

                    prefsEditor.putString("Geliambe", "11");
                    prefsEditor.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (AppConfig.wallpaperChoice == 12) {
                Toast.makeText(Setting.this,"Live Birds Wallpaper Set Successfully", Toast.LENGTH_SHORT).show();
                try {
                    wallpaperBitmap = BitmapFactory.decodeResource(
                            getResources(),
                            R.drawable.livebird12);
                    GodLiveWallpaperService.scaledBackground = Bitmap.createScaledBitmap(
                            wallpaperBitmap,
                            GodLiveWallpaperService.screenWidth,
                            GodLiveWallpaperService.screenHeight, false);

                    prefsEditor.putString("Ram_Sita", "12");
                    prefsEditor.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (AppConfig.wallpaperChoice == 13) {
                Toast.makeText(Setting.this,"Live Birds Wallpaper Set Successfully", Toast.LENGTH_SHORT).show();
                try {
                    wallpaperBitmap = BitmapFactory.decodeResource(
                            getResources(),
                            R.drawable.livebird13);
                    GodLiveWallpaperService.scaledBackground = Bitmap.createScaledBitmap(
                            wallpaperBitmap,
                            GodLiveWallpaperService.screenWidth,
                            GodLiveWallpaperService.screenHeight, false);

                    prefsEditor.putString("SaiBaba", "13");
                    prefsEditor.commit();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
    }






    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Preferences must be added before findPreference can return them, so this call comes
        // right after super.
        addPreferencesFromResource(R.xml.setting);

        // The order of the next lines matters. prefsEditor is taken from the "livewall" file
        // before defaultPrefs is reassigned, so wallpaper markers go to "livewall" while checkbox
        // writes go to the default preferences.
        defaultPrefs = getSharedPreferences("livewall", Context.MODE_PRIVATE);
        prefsEditor = defaultPrefs.edit();
        bgPreference = (ListPreference) findPreference("bgSetting");
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        CheckBoxPreference checkBoxPreference = (CheckBoxPreference) getPreferenceManager()
                .findPreference("checkboxPref");
        checkBoxPreference
                .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        // A CheckBoxPreference passes its new state as a Boolean, so toString
                        // gives "true" or "false".
                        if (newValue.toString().equals("true")) {

                            birdsEnabled = true;

                        } else {
                            birdsEnabled = false;
                        }

                        // The default preferences are also where the framework saves the
                        // checkbox's own value, so "flowerShow" is a second copy of that state
                        // kept beside it.
                        SharedPreferences.Editor prefEditor = defaultPrefs.edit();

                        prefEditor.putBoolean("flowerShow",birdsEnabled);
                        prefEditor.commit();
                        // Returning true lets the checkbox store and show the new value; false
                        // would veto the change.
                        return true;
                    }
                });
        findPreference(getString(R.string.bg_Settingtitle))
                .setOnPreferenceClickListener(
                        new Preference.OnPreferenceClickListener() {

                            @Override
                            public boolean onPreferenceClick(Preference preference) {
                                // Returning true marks the click handled, so the preference's own
                                // click handling does not follow.
                                showAdThenPick();   return true;
                            }
                        });

        // Created after the listeners are attached. The listeners fire only on user input, which
        // arrives after onCreate returns, so the ad exists by then.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_id_interstitial));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                openCountryPicker();
            }
        });
        // Requested immediately so that an ad can be ready by the first tap on the background
        // item.
        loadAd();
    }

}
