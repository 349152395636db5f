package com.zaltaro.exitpop;

class CheckLocalAdThread extends Thread {
	CheckLocalAdThread(AdLoadHandler adLoadHandler) {
		owner = adLoadHandler;
	}

	@Override
	public void run() {
		// This runs on its own thread, not the handler's thread.
		if (owner.owner.hasLocalAds(false)) {
			owner.owner.showAds();
		} else {
			StartPopupsActivity.showMessage(owner.owner, "没有有效的广告数据");
		}
	}

	AdLoadHandler owner;
}
