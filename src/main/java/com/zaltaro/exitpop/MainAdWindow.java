package com.zaltaro.exitpop;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltaro.exitpop.net.AdBatch;
import com.zaltaro.exitpop.net.AdItem;
import com.zaltaro.exitpop.util.LogUtil;
import com.zaltaro.exitpop.util.PrefsStore;

import org.json.JSONObject;

/**
 * Shows the first saved ad in a small window above other apps, built from the "ads" JSON the start
 * popup saved.
 */
public class MainAdWindow extends BaseService {
	private View view;

	private MainAdWindow(Context context) {
		super(context);
	}

	public static MainAdWindow create(Context context) {
		return new MainAdWindow(context);
	}

	private WindowManager windowManager() {
		return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	@Override
	public void handleCreate() {
		super.handleCreate();
		// A second create must not add a second window.
		if (view != null) {
			return;
		}
		final AdItem ad;
		try {
			// No saved ads leaves ads null and an empty list has no index 0; both throw and end
			// here without a window.
			ad = new AdBatch(new JSONObject(PrefsStore.get(context).getString("ads", "{}"))).ads[0];
		} catch (Exception e) {
			LogUtil.e("MainAdWindow.handleCreate(没有保存的广告)" + e);
			return;
		}
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		ImageView image = new ImageView(context);
		new ImageLoader(context).load(ad.icon, image);
		TextView title = new TextView(context);
		title.setText(ad.title);
		layout.addView(image, 96, 96);
		layout.addView(title);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.url));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				// Clicking removes the window after opening the url, so it shows at most once per
				// create.
				handleDestroy();
			}
		});
		view = layout;
		// TYPE_PHONE lets a service context add a window; FLAG_NOT_FOCUSABLE keeps key input with
		// the app beneath.
		windowManager().addView(view, new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT));
	}

	@Override
	public void handleDestroy() {
		super.handleDestroy();
		if (view != null) {
			// removeView throws for a view not added, hence the null check and the reset.
			windowManager().removeView(view);
			view = null;
		}
	}
}
