package com.zaltaro.exitpop;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class DelayedShowHandler extends Handler {
	DelayedShowHandler(AdShowListener listener) {
		owner = listener;
	}

	@Override
	public void handleMessage(Message message) {
		// This runs on the looper the handler was created on.
		owner.owner.contentView.setVisibility(View.VISIBLE);
	}

	AdShowListener owner;
}
