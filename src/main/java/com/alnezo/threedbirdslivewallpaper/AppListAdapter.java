/*
 * RecyclerView calls onCreateViewHolder to inflate a cell and look up its two child views once,
 * then onBindViewHolder to fill a recycled cell from the item at its position, with getItemCount
 * bounding the positions. The list is kept by reference, not copied, so later changes to it reach
 * the grid only after a notify call on this adapter.
 */
package com.alnezo.threedbirdslivewallpaper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Grid adapter for the promoted apps using R.layout.app_item. Each cell shows the app's icon and
 * title, and a tap opens its store URL.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.ViewHolder> {
	private final Activity activity;
	private final List<AppItem> items;

	static class ViewHolder extends RecyclerView.ViewHolder {
		protected ImageView iconView;
		protected TextView titleView;

		ViewHolder(View view) {
			super(view);
			iconView = view.findViewById(R.id.app_icon);
			titleView = view.findViewById(R.id.app_title);
		}
	}

	public AppListAdapter(Activity activity, List<AppItem> items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView adds the view itself; the parent is passed so
		// the layout's size attributes are read against it.
		return new ViewHolder(activity.getLayoutInflater().inflate(R.layout.app_item, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		final AppItem item = items.get(position);
		holder.iconView.setImageResource(item.getIcon());
		holder.titleView.setText(item.getTitle());
		// A new listener is set on every bind because holders are reused; capturing the final item
		// makes a reused cell open its current app's URL, not the one it showed before.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The Intent carries only ACTION_VIEW and the parsed URL, so the system chooses
				// the app that handles that link.
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl())));
			}
		});
	}

	@Override
	public int getItemCount() {
		return items.size();
	}
}
