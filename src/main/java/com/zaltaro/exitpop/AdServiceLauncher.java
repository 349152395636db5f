package com.zaltaro.exitpop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zaltaro.shell.ShellService;

public class AdServiceLauncher extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// The extra picks which service to start; without it the default one starts.
		String type = intent.getStringExtra("service_run_type");
		if (type != null) {
			BaseService.startServiceWithIntent(context, intent, type);
		} else {
			BaseService.startDefault(context);
		}
	}

	/**
	 * The name is ignored: every type resolves to ShellService.
	 */
	public static Class<?> getServiceClass(String name) {
		return ShellService.class;
	}
}
