package com.zaltaro.exitpop;

import android.content.Context;
import android.content.Intent;

public class ShellAdHandler extends BaseService {
	public ShellAdHandler(Context context) {
		super(context);
	}

	@Override
	public int handleStartCommand(Intent intent, int flags, int startId) {
		// A fresh popup per command on the service context; init gives it a TYPE_PHONE window
		// since the context is not an Activity.
		StartPopupsActivity popup = new StartPopupsActivity(context);
		popup.init(null);
		popup.load();
		// Called before ads arrive, so it only marks the popup as waiting and the dialog shows
		// once ads are loaded.
		popup.show();
		return super.handleStartCommand(intent, flags, startId);
	}
}
