package com.zaltaro.exitpop;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.zaltaro.exitpop.util.LogUtil;
import com.zaltaro.exitpop.util.PrefsStore;

public class BaseService {
	protected Context context;

	public BaseService(Context context) {
		this.context = context;
		LogUtil.log("BaseService " + this);
	}

	public static void startDefault(Context context) {
		startServiceOfType(context, "down");
	}

	public static void startServiceOfType(Context context, String type) {
		Intent intent = new Intent();
		startServiceWithIntent(context, intent, type);
	}

	/**
	 * The run type is stored in preferences before the start, so the service can read it once
	 * running.
	 */
	public static void startServiceWithIntent(Context context, Intent intent,
			String type) {
		LogUtil.log("BaseService.startService()" + type);
		intent.setClass(context,
				AdServiceLauncher.getServiceClass("LMS"));
		PrefsStore.get(context).edit().putString("service_run_type", type)
				.commit();
		// The intent always targets the "LMS" service class, whatever class it held before.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		context.startService(intent);
	}

	public int handleStartCommand(Intent intent, int flags, int startId) {
		LogUtil.log("BaseService.onStartCommand()" + this + " flags=" + flags
				+ " startid=" + startId + "  START_FLAG_RETRY=2 START_FLAG_REDELIVERY=1");
		// If the process is killed, the system restarts the service and redelivers the last
		// intent.
		return Service.START_REDELIVER_INTENT;
	}

	public void handleCreate() {
		LogUtil.log("BaseService.onCreate()" + this);
	}

	public void handleIntent(Intent intent) {
		LogUtil.log("BaseService.onHandleIntent()" + intent);
	}

	public void handleStart(Intent intent, int startId) {
		LogUtil.log("BaseService.onStart()" + this);
	}

	public void handleDestroy() {
		LogUtil.log("BaseService.onDestroy()" + this);
	}

}
