package com.zaltaro.exitpop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;

import com.zaltaro.exitpop.a.AdAdapter;
import com.zaltaro.exitpop.net.AdBatch;
import com.zaltaro.exitpop.net.AdHttpClient;
import com.zaltaro.exitpop.net.AdItem;
import com.zaltaro.exitpop.util.ImageUtils;
import com.zaltaro.exitpop.util.LogUtil;
import com.zaltaro.exitpop.util.PrefsStore;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The start popup: a Gallery of ads with page dots and a close button, shown in a dialog once ads
 * are ready.
 */
public class StartPopupsActivity extends BaseActivity {
	AdBatch batch;
	AdAdapter adapter;
	SharedPreferences adPreferences;
	AdDataCallback callback;
	int page = 1;
	public int adType;
	boolean loading;
	View contentView;
	LinearLayout pageView;
	AdLoadHandler handler;
	Dialog dialog;
	Gallery gallery;

	public StartPopupsActivity(Context host) {
		super(host);
	}

	public void init(Bundle savedInstanceState) {
		adPreferences = PrefsStore.get(context);
		handler = new AdLoadHandler(this);
		callback = new AdDataCallback(this);
		LinearLayout layout = new LinearLayout(host);
		layout.setOrientation(LinearLayout.VERTICAL);
		gallery = new Gallery(host);
		gallery.setOnItemClickListener(new AdItemClickListener(this));
		gallery.setOnItemSelectedListener(new PageSelectedListener(this));
		pageView = new LinearLayout(host);
		pageView.setGravity(Gravity.CENTER);
		Button close = new Button(host);
		close.setText("关闭");
		close.setOnClickListener(new ButtonClickListener(this));
		layout.addView(gallery);
		layout.addView(pageView);
		layout.addView(close);
		// INVISIBLE rather than GONE keeps the layout measured while it waits for its first ads.
		layout.setVisibility(View.INVISIBLE);
		contentView = layout;
		dialog = new Dialog(host);
		dialog.setContentView(layout);
		dialog.setOnShowListener(new AdShowListener(this));
		dialog.setOnCancelListener(new AdCancelListener(this));
		// A dialog from a non-Activity context has no window token, so it needs a TYPE_PHONE
		// window instead.
		if (!(host instanceof Activity)) {
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
		}
	}

	public void load() {
		// Online asks the server for the config first; offline goes straight to message 10, which
		// the tests show picking the page and falling back to saved ads.
		if (isOnline()) {
			AdHttpClient.request(context, "http://api.adhost.example:8001/getApp.php", null,
					new ConfigDataCallback(this));
		} else {
			checkUpdate();
		}
	}

	void checkUpdate() {
		handler.sendEmptyMessage(10);
	}

	public void show() {
		// No adapter means no ads yet; loading makes reloadAds show the dialog when they arrive.
		if (adapter != null) {
			dialog.show();
		} else {
			loading = true;
		}
	}

	public void close() {
		dismissAd();
		dismissDialog();
	}

	void dismissAd() {
		// Clearing loading stops a late reloadAds from reopening a closed popup.
		loading = false;
	}

	void finishActivity() {
		// Drops pending handler messages so none runs after the host is gone.
		handler.removeCallbacksAndMessages(null);
	}

	void dismissDialog() {
		dialog.dismiss();
	}

	void showAds() {
		handler.sendEmptyMessage(1);
	}

	void reloadAds() {
		// Built once on the first batch; later pages stay visible because AdBatch.merge swaps the
		// array inside that same batch object.
		if (adapter == null) {
			adapter = new AdAdapter(this, batch);
		}
		adapter.notifyDataSetChanged();
		gallery.setAdapter(adapter);
		new ShowAdViewHandler(this).sendEmptyMessage(0);
		if (loading) {
			dialog.show();
		}
	}

	void saveBatch() {
		try {
			adPreferences.edit().putString("ads", batch.toJson()).commit();
		} catch (Exception e) {
			LogUtil.e("StartPopupsActivity.saveBatch()" + e);
		}
	}

	/**
	 * all keeps every saved ad; otherwise only ads whose APK, named by the url's last segment, is
	 * already in external "appdata".
	 */
	boolean hasLocalAds(boolean all) {
		AdBatch local;
		try {
			local = new AdBatch(new JSONObject(adPreferences.getString("ads", "{}")));
		} catch (Exception e) {
			// Unreadable saved JSON counts as having no local ads.
			return false;
		}
		File[] files = new File(Environment.getExternalStorageDirectory(), "appdata")
				.listFiles(new ApkFileFilter(this));
		ArrayList<String> names = new ArrayList<String>();
		for (int i = 0; files != null && i < files.length; i++) {
			names.add(files[i].getName());
		}
		ArrayList<AdItem> kept = new ArrayList<AdItem>();
		// The default "{}" leaves ads null, so nothing is kept and the result is false.
		for (int i = 0; local.ads != null && i < local.ads.length; i++) {
			String url = local.ads[i].url;
			if (all || names.contains(url.substring(url.lastIndexOf('/') + 1))) {
				kept.add(local.ads[i]);
			}
		}
		if (kept.isEmpty()) {
			return false;
		}
		local.ads = kept.toArray(new AdItem[0]);
		// Replaces the batch only on success; adType 5 makes a click go through the download path
		// in openAd.
		batch = local;
		adType = 5;
		return true;
	}

	void openAd(AdItem ad, int type) {
		Intent intent;
		// Type 5 hands the url to the "down" service instead of opening it.
		if (type == 5) {
			intent = new Intent();
			intent.putExtra("url", ad.url);
			BaseService.startServiceWithIntent(context, intent, "down");
		} else {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.url));
			// Needed because context is the application context, not an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	boolean isOnline() {
		return ImageUtils.isOnline(context);
	}

	boolean canRequestAd() {
		// The flag is stored by PrefsStore.setFlag; with it unset the popup never requests ads.
		return isOnline() && PrefsStore.getFlag(context);
	}

	static boolean isAdTypeEnabled(Context context, String type) {
		// Exact match on comma parts: "1,5" enables "5" but not "15"; an empty saved value gives
		// no real types.
		return Arrays.asList(PrefsStore.get(context).getString("adtypes", "").split(","))
				.contains(type);
	}

	static void showMessage(StartPopupsActivity owner, String text) {
		// Message 0 carries the text as its object; the tests read these texts as toasts.
		owner.handler.obtainMessage(0, text).sendToTarget();
	}

	/**
	 * One 12 by 12 dot per ad with 6 margin on each side; the dot at position is blue, the rest
	 * grey.
	 */
	void updatePage(int count, int position, Context context, LinearLayout view) {
		// Rebuilt from scratch on every call, so count may change between calls.
		view.removeAllViews();
		for (int i = 0; i < count; i++) {
			View dot = new View(context);
			dot.setBackgroundColor(i == position ? Color.BLUE : Color.GRAY);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(12, 12);
			lp.setMargins(6, 6, 6, 6);
			view.addView(dot, lp);
		}
	}
}
