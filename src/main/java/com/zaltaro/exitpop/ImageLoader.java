package com.zaltaro.exitpop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.zaltaro.exitpop.net.AdHttpClient;

import java.io.File;

/**
 * Loads an ad icon into a view, using a file in the cache directory so each image is fetched once.
 */
public class ImageLoader {
	static class Config {
		Context context;
		File cache;
	}

	Bitmap background;
	Config config = new Config();

	public ImageLoader(Context context) {
		config.context = context;
		config.cache = new File(context.getCacheDir(), "img_");
	}

	public void load(final String url, final ImageView view) {
		// Tags the view with the url it was last asked to show.
		view.setTag(url);
		final File file = new File(config.cache.getPath()
				+ url.substring(url.lastIndexOf("/") + 1) + "_pic");
		final ImageLoadHandler handler = new ImageLoadHandler(this, view, url, true,
				new DecodeCallback() {
					@Override
					public void onDecoded(BitmapFactory.Options ops) {
						view.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
					}
				});
		new Thread() {
			@Override
			public void run() {
				// A cached file skips the network; a failed download deletes its partial file, so
				// the next load tries again.
				if (!file.exists()) {
					AdHttpClient.download(url, file);
				}
				// Handing off through the handler keeps the decode and setImageBitmap on the
				// handler's thread, not this one.
				handler.sendEmptyMessage(0);
			}
		}.start();
	}
}
