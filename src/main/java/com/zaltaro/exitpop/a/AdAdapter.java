package com.zaltaro.exitpop.a;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltaro.exitpop.ImageLoader;
import com.zaltaro.exitpop.StartPopupsActivity;
import com.zaltaro.exitpop.net.AdBatch;

/**
 * Shows each ad of the popup's batch as an icon above its title.
 */
public class AdAdapter extends BaseAdapter {
	private StartPopupsActivity owner;
	private AdBatch batch;
	private ImageLoader loader;

	public AdAdapter(StartPopupsActivity activity, AdBatch batch) {
		owner = activity;
		this.batch = batch;
		loader = new ImageLoader(activity.context);
	}

	@Override
	public int getCount() {
		// Reads the batch array each time, so a merge shows up after notifyDataSetChanged.
		return batch.ads.length;
	}

	@Override
	public Object getItem(int position) {
		return batch.ads[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored; every call builds a new item and starts a new icon load.
		LinearLayout item = new LinearLayout(owner.host);
		item.setOrientation(LinearLayout.VERTICAL);
		ImageView image = new ImageView(owner.host);
		// One shared loader; the icon is fetched once and cached on disk by file name.
		loader.load(batch.ads[position].icon, image);
		TextView title = new TextView(owner.host);
		title.setText(batch.ads[position].title);
		item.addView(image, 128, 128);
		item.addView(title);
		return item;
	}
}
