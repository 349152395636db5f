package com.zaltaro.exitpop.util;

import android.util.Log;

public class LogUtil {
	/**
	 * Tests read logs by this tag.
	 */
	private static final String TAG = "exitpop";

	public static void log(String msg) {
		Log.i(TAG, msg);
	}

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
