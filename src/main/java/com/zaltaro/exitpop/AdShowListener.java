package com.zaltaro.exitpop;

import android.content.DialogInterface;

import com.zaltaro.exitpop.util.AdDisplayer;
import com.zaltaro.exitpop.util.LogUtil;

class AdShowListener implements DialogInterface.OnShowListener {
	AdShowListener(StartPopupsActivity activity) {
		owner = activity;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		LogUtil.log("StartpopupsActivity.showListener(显示广告)");
		DelayedShowHandler handler = new DelayedShowHandler(this);
		// The content view becomes visible 2000 ms after the dialog shows.
		handler.sendMessageDelayed(handler.obtainMessage(), 2000L);
		if (owner.batch != null && owner.batch.ads != null && owner.batch.ads.length >= 1) {
			if (owner.adapter != null && owner.adapter.getCount() >= 1) {
				int type = 1;
				if (owner.adType == 5) {
					type = 5;
				}
				AdDisplayer displayer = AdDisplayer.create(owner.context, type);
				// Each adapter position indexes batch.ads, so the adapter count must not exceed
				// batch.ads length.
				for (int i = 0; i < owner.adapter.getCount(); i++) {
					displayer.addItem(owner.batch.ads[i]);
				}
			}
		}
	}

	StartPopupsActivity owner;
}
