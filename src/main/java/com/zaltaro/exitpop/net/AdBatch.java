package com.zaltaro.exitpop.net;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdBatch {
	/**
	 * Per-page request counts; this class only declares them.
	 */
	public static final int[] PAGE_REQUEST_QUOTA = { 5, 3, 2 };
	public AdItem[] ads;
	public int total;
	public int loaded;

	public AdBatch(JSONObject json) {
		// optInt gives 0 when "total" is missing.
		total = json.optInt("total");
		JSONArray list = json.optJSONArray("ads");
		// Without an "ads" array, ads stays null and loaded stays 0; callers test ads for null.
		if (list != null) {
			ads = new AdItem[list.length()];
			for (int i = 0; i < ads.length; i++) {
				ads[i] = new AdItem(list.optJSONObject(i));
			}
			// Set only here: merge and toJson do not touch loaded, and a reloaded batch starts
			// from its saved ad count.
			loaded = ads.length;
		}
	}

	public void merge(AdItem[] more) {
		// ads must not be null; 2 ads merged with 4 give 6, in that order.
		AdItem[] all = new AdItem[ads.length + more.length];
		System.arraycopy(ads, 0, all, 0, ads.length);
		System.arraycopy(more, 0, all, ads.length, more.length);
		ads = all;
	}

	public String toJson() throws JSONException {
		JSONArray list = new JSONArray();
		for (AdItem ad : ads) {
			list.put(ad.toJson());
		}
		// Writes total and ads only, the shape the constructor reads back.
		return new JSONObject().put("total", total).put("ads", list).toString();
	}
}
