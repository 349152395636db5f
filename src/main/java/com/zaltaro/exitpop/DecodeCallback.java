package com.zaltaro.exitpop;

import android.graphics.BitmapFactory;

/**
 * Called once the image file is in place; ImageLoader's callback ignores the options and decodes
 * straight from the file.
 */
interface DecodeCallback {
	void onDecoded(BitmapFactory.Options ops);
}
