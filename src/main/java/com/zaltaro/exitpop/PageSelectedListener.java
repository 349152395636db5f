package com.zaltaro.exitpop;

import android.view.View;
import android.widget.AdapterView;

class PageSelectedListener implements AdapterView.OnItemSelectedListener {
	PageSelectedListener(StartPopupsActivity activity) {
		owner = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> p, View v, int position, long id) {
		// The page indicator is refreshed from the item count and the selected position.
		owner.updatePage(p.getCount(), position, owner.context,
				owner.pageView);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	StartPopupsActivity owner;
}
