package com.zaltaro.exitpop;

import com.zaltaro.exitpop.c.AdCallback;
import com.zaltaro.exitpop.c.AdConfig;
import com.zaltaro.exitpop.c.ErrorResponse;
import com.zaltaro.exitpop.d.LogUtil;

class ConfigDataCallback implements AdCallback {
	ConfigDataCallback(StartPopupsActivity activity) {
		owner = activity;
	}

	@Override
	public void requestData(Object obj) {
		if (obj instanceof ErrorResponse) {
			LogUtil.log("Utils.checkKitUpdate(获取appconfig失败)"
					+ ((ErrorResponse) obj).detail);
		} else if (obj instanceof AdConfig) {
			LogUtil.log("Utils.checkKitUpdate(获取appconfig)");
			AdConfig cfg = (AdConfig) obj;
			owner.applyConfig(cfg);
			owner.checkUpdate();
		}
	}

	StartPopupsActivity owner;
}
