package com.zaltaro.exitpop;

import android.content.DialogInterface;
import android.os.Message;

import com.zaltaro.exitpop.util.AdDisplayer;
import com.zaltaro.exitpop.util.LogUtil;

class AdShowListener implements DialogInterface.OnShowListener {
	AdShowListener(StartPopupsActivity activity) {
		owner = activity;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		LogUtil.log("StartpopupsActivity.showListener(显示广告)");
		DelayedShowHandler handler = new DelayedShowHandler(AdShowListener.this);
		final Message m = handler.obtainMessage();
		handler.sendMessageDelayed(m, 2000L);
		if (owner.batch != null && owner.batch.ads != null && owner.batch.ads.length >= 1) {
			if (owner.adapter != null && owner.adapter.getCount() >= 1) {
				int b = 1;
				if (owner.adType == 5) {
					b = 5;
				}
				AdDisplayer d = AdDisplayer.create(owner.context, b);
				for (int i = 0; i < owner.adapter.getCount(); i++) {
					d.addItem(owner.batch.ads[i]);
				}
			}
		}
	}

	StartPopupsActivity owner;
}
