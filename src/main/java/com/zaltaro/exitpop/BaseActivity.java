package com.zaltaro.exitpop;

import android.content.Context;
import android.os.Bundle;

import com.zaltaro.exitpop.net.AdConfig;
import com.zaltaro.exitpop.util.LogUtil;
import com.zaltaro.exitpop.util.PrefsStore;

/**
 * A plain object, not an Android Activity, whose lifecycle methods the shell calls by hand; each
 * one only logs, and the tests check those log lines.
 */
public class BaseActivity {
	public Context host;
	public Context context;

	public BaseActivity(Context host) {
		// Views are built on host so they get its theme and, when host is an Activity, its window.
		this.host = host;
		// Used for preferences, services and starting activities, so these outlive the host.
		context = host.getApplicationContext();
	}

	public void onCreate(Bundle savedInstanceState) {
		LogUtil.log("BaseActivity.onCreate()" + this);
	}

	public void onRestart() {
		LogUtil.log("BaseActivity.onRestart()" + this);
	}

	public void onStart() {
		LogUtil.log("BaseActivity.onStart()" + this);
	}

	public void onResume() {
		LogUtil.log("BaseActivity.onResume()" + this);
	}

	public void onPause() {
		LogUtil.log("BaseActivity.onPause()" + this);
	}

	public void onStop() {
		LogUtil.log("BaseActivity.onStop()" + this);
	}

	public void onDestroy() {
		LogUtil.log("BaseActivity.onDestroy()" + this);
	}

	public void saveConfig(AdConfig config) {
		// Stores the comma list, for example "1,5", that isAdTypeEnabled later splits; commit
		// writes it before returning.
		PrefsStore.get(context).edit().putString("adtypes", config.adtypes).commit();
	}
}
