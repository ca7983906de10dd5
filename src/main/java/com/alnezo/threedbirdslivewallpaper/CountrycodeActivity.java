/*
 * onCreate builds one Country per entry of backgrounds, labelled from R.string.bg_name with its
 * 1-based number, and hands the list to CountryAdapter. Only a row tap sets a result; leaving with
 * back keeps the default RESULT_CANCELED and leaves AppConfig.wallpaperChoice as it was.
 */
package com.alnezo.threedbirdslivewallpaper;

import android.app.ListActivity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Background picker that Setting starts for result. It lists the 13 backgrounds through
 * CountryAdapter; a tap on row N stores N in AppConfig.wallpaperChoice, where Setting reads it,
 * and returns RESULT_OK.
 */
public class CountrycodeActivity extends ListActivity {
	/**
	 * Order matters: the entry at index i is the background a tap on row i selects, and it is
	 * stored as i + 1.
	 */
	private static final int[] backgrounds = {
			R.drawable.livebird1, R.drawable.livebird2, R.drawable.livebird3, R.drawable.livebird4,
			R.drawable.livebird5, R.drawable.livebird6, R.drawable.livebird7, R.drawable.livebird8,
			R.drawable.livebird9, R.drawable.livebird10, R.drawable.livebird11, R.drawable.livebird12,
			R.drawable.livebird13};

	/** One background in the list: its name and its thumbnail. */
	public static class Country {
		private final String name;
		private final Drawable flag;

		Country(String name, Drawable flag) {
			this.name = name;
			this.flag = flag;
		}

		public String getName() {
			return name;
		}

		public Drawable getFlag() {
			return flag;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<Country> countries = new ArrayList<>();
		// n is 1-based for the label, so n = 13 gives "Background 13", while backgrounds[n - 1]
		// keeps the array index 0-based.
		for (int n = 1; n <= backgrounds.length; n++) {
			countries.add(new Country(getString(R.string.bg_name, n),
					getResources().getDrawable(backgrounds[n - 1])));
		}
		setListAdapter(new CountryAdapter(this, countries));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// position is 0-based and the stored choice 1-based: the fifth row, position 4, stores 5,
		// which Setting turns into livebird5.
		AppConfig.wallpaperChoice = position + 1;
		// No data Intent is returned; the choice travels only through the static field.
		setResult(RESULT_OK);
		finish();
	}
}
