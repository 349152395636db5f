package com.zaltaro.exitpop.net;

import org.json.JSONException;
import org.json.JSONObject;

public class AdItem {
	public String id;
	public String title;
	public String icon;
	public String url;

	/**
	 * optString gives an empty string for each missing field, never null.
	 */
	public AdItem(JSONObject json) {
		id = json.optString("id");
		title = json.optString("title");
		icon = json.optString("icon");
		url = json.optString("url");
	}

	public JSONObject toJson() throws JSONException {
		// Uses the same keys the constructor reads, so saved ads round-trip.
		return new JSONObject().put("id", id).put("title", title).put("icon", icon).put("url", url);
	}
}
