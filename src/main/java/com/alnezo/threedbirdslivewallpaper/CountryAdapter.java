/*
 * Binds each CountrycodeActivity.Country in the given list to a listitem row showing its name and
 * flag drawable. Rows are recycled. A row is inflated and its two child views looked up only when
 * the list hands over no old view. Those lookups are cached in a ViewHolder kept as the view's
 * tag, so later binds only set text and image.
 */
package com.alnezo.threedbirdslivewallpaper;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class CountryAdapter extends ArrayAdapter<CountrycodeActivity.Country> {
	private final Activity activity;
	private final List<CountrycodeActivity.Country> items;
	/**
	 * Caches the row's child views so a recycled row skips findViewById on every bind.
	 */
	static class ViewHolder {
		protected TextView nameView;
		protected ImageView flagView;
	}

	public CountryAdapter(Activity activity, List<CountrycodeActivity.Country> items) {
		super(activity, R.layout.listitem, items);
		this.activity = activity;
		this.items = items;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent){
		if (view == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			view = inflater.inflate(R.layout.listitem, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.nameView = view.findViewById(R.id.name);
			viewHolder.flagView = view.findViewById(R.id.flag);
			view.setTag(viewHolder);
		}

		ViewHolder holder = (ViewHolder) view.getTag();
		holder.nameView.setText(items.get(position).getName());
		holder.flagView.setImageDrawable(items.get(position).getFlag());

		return view;
	}
}
