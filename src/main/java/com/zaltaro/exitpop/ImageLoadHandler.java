package com.zaltaro.exitpop;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.zaltaro.exitpop.util.ImageUtils;

class ImageLoadHandler extends Handler {
	ImageLoadHandler(ImageLoader loader, View view, String url, boolean fallbackToDefault,
			DecodeCallback callback) {
		owner = loader;
		this.view = view;
		this.url = url;
		this.fallbackToDefault = fallbackToDefault;
		this.callback = callback;
	}

	@Override
	public void handleMessage(Message msg) {
		// The tag check skips views now bound to a different URL.
		if (!(view instanceof ImageView) || !url.equals(view.getTag())) {
			return;
		}
		if (owner.background == null && fallbackToDefault) {
			owner.background = ImageUtils.loadAsset(owner.config.context,
					"img_bg.png");
		}
		((ImageView) view).setImageBitmap(owner.background);
		((ImageView) view).setBackgroundDrawable(null);
		if (owner.config.cache == null || callback == null) {
			return;
		}

		BitmapFactory.Options ops = new BitmapFactory.Options();
		// Only bounds are decoded, so no bitmap is allocated. A zero size means the cached
		// "<name>_pic" file was missing or could not be decoded.
		ops.inJustDecodeBounds = true;
		String name = url.substring(url.lastIndexOf("/") + 1);
		BitmapFactory.decodeFile(
				owner.config.cache.getPath() + name + "_pic", ops);
		if (ops.outHeight == 0 || ops.outWidth == 0) {
			return;
		} else {
			callback.onDecoded(ops);
			return;
		}
	}

	ImageLoader owner;
	private final View view;
	private final String url;
	private final boolean fallbackToDefault;
	private final DecodeCallback callback;
}
