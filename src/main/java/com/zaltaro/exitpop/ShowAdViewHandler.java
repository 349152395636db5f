package com.zaltaro.exitpop;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ShowAdViewHandler extends Handler {
	ShowAdViewHandler(StartPopupsActivity activity) {
		owner = activity;
	}

	@Override
	public void handleMessage(Message message) {
		// Reveals the content view on this handler's looper.
		owner.contentView.setVisibility(View.VISIBLE);
	}

	StartPopupsActivity owner;
}
