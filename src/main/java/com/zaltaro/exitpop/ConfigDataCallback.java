package com.zaltaro.exitpop;

import com.zaltaro.exitpop.net.AdCallback;
import com.zaltaro.exitpop.net.AdConfig;
import com.zaltaro.exitpop.net.ErrorResponse;
import com.zaltaro.exitpop.util.LogUtil;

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
			// The config is saved before checkUpdate runs, so the check sees the new values.
			// Responses of other types are ignored.
			owner.saveConfig(cfg);
			owner.checkUpdate();
		}
	}

	StartPopupsActivity owner;
}
