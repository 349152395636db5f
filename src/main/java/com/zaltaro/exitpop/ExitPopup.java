package com.zaltaro.exitpop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elm.ExitListener;
import com.zaltaro.exitpop.net.AdBatch;
import com.zaltaro.exitpop.net.AdCallback;
import com.zaltaro.exitpop.net.AdHttpClient;

import java.util.HashMap;

/**
 * The exit popup: a dialog whose ad view stays hidden until load() gets at least one ad, so it can
 * show without an ad.
 */
public class ExitPopup extends BaseActivity {
	AdBatch batch;
	LinearLayout adView;
	ImageView image;
	TextView title;
	AlertDialog dialog;
	DialogInterface.OnClickListener listener;

	public ExitPopup(Context host) {
		super(host);
	}

	public void init(Bundle savedInstanceState) {
		adView = new LinearLayout(host);
		adView.setOrientation(LinearLayout.VERTICAL);
		// GONE until the request fills batch, so the click handler below cannot run with batch
		// still null.
		adView.setVisibility(View.GONE);
		image = new ImageView(host);
		title = new TextView(host);
		adView.addView(image, 128, 128);
		adView.addView(title);
		adView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the first ad of the batch is ever shown or opened.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(batch.ads[0].url));
				// context is the application context, so the activity needs a task of its own.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				close();
			}
		});
		// The buttons forward to whatever listener the latest show() set; AlertDialog dismisses
		// itself after either button.
		DialogInterface.OnClickListener buttons = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				listener.onClick(d, which);
			}
		};
		dialog = new AlertDialog.Builder(host).setView(adView)
				.setPositiveButton("退出", buttons).setNegativeButton("取消", buttons).create();
	}

	public void load() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", "1");
		params.put("type", "exit");
		AdHttpClient.request(context, "http://api.adhost.example:8001/getAds.php", params,
				new AdCallback() {
					@Override
					public void requestData(Object response) {
						// An ErrorResponse, an AdConfig or an empty batch leaves the popup without
						// an ad.
						if (response instanceof AdBatch && ((AdBatch) response).ads != null
								&& ((AdBatch) response).ads.length > 0) {
							batch = (AdBatch) response;
							title.setText(batch.ads[0].title);
							new ImageLoader(context).load(batch.ads[0].icon, image);
							adView.setVisibility(View.VISIBLE);
						}
					}
				});
	}

	/**
	 * The listener must be set before show(), since the buttons read it when pressed.
	 */
	public void show(DialogInterface.OnClickListener l) {
		listener = l;
		dialog.show();
	}

	public void show(final ExitListener l) {
		show(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				// Only the positive button exits; the negative one just closes the dialog.
				if (which == DialogInterface.BUTTON_POSITIVE) {
					l.onExit();
				}
			}
		});
	}

	public void close() {
		dialog.dismiss();
	}
}
