package com.zaltaro.exitpop;

import android.content.DialogInterface;

import com.zaltaro.exitpop.util.LogUtil;

class AdCancelListener implements DialogInterface.OnCancelListener {
	AdCancelListener(StartPopupsActivity activity) {
		owner = activity;
	}

	/**
	 * Cancelling the dialog, for example with back or an outside touch, both dismisses the ad and
	 * finishes the activity.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		LogUtil.log("StartpopupsActivity.cancelListener(OnCancelListener)");
		owner.dismissAd();
		owner.finishActivity();
	}

	StartPopupsActivity owner;
}
