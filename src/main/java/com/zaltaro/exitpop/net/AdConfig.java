package com.zaltaro.exitpop.net;

import org.json.JSONObject;

public class AdConfig {
	public String adtypes;

	public AdConfig(JSONObject json) {
		// A missing key gives an empty string, which enables no ad types.
		adtypes = json.optString("adtypes");
	}
}
