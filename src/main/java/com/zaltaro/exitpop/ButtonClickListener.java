package com.zaltaro.exitpop;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
	ButtonClickListener(StartPopupsActivity activity) {
		owner = activity;
	}

	@Override
	public void onClick(View v) {
		// Any click on this button closes the dialog.
		owner.dismissDialog();
	}

	StartPopupsActivity owner;
}
