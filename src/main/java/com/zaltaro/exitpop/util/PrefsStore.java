package com.zaltaro.exitpop.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every setting of the SDK lives in this one private file.
 */
public class PrefsStore {
	public static SharedPreferences get(Context context) {
		return context.getSharedPreferences("exitpop", Context.MODE_PRIVATE);
	}

	public static void setFlag(Context context, boolean flag) {
		get(context).edit().putBoolean("sdk_init", flag).commit();
	}

	public static boolean getFlag(Context context) {
		// False until setFlag(true) is stored; canRequestAd depends on it.
		return get(context).getBoolean("sdk_init", false);
	}
}
