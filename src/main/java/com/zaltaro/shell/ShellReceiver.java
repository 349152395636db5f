package com.zaltaro.shell;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zaltaro.exitpop.AdServiceLauncher;
import com.zaltaro.exitpop.util.LogUtil;

public class ShellReceiver extends BroadcastReceiver{
	private static AdServiceLauncher bootReceiver;
	@Override
	public void onReceive(Context context, Intent intent) {
		if(bootReceiver==null){
			bootReceiver = new AdServiceLauncher();
		}
		bootReceiver.onReceive(context, intent);
		LogUtil.d("ShellReceiver.onReceive()"+intent);
	}
}
