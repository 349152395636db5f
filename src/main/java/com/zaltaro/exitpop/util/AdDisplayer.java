package com.zaltaro.exitpop.util;

import android.content.Context;

import com.zaltaro.exitpop.net.AdHttpClient;
import com.zaltaro.exitpop.net.AdItem;

import java.util.HashMap;

/**
 * Reports a shown ad to the server; the reply is not read.
 */
public class AdDisplayer {
	private Context context;
	private int type;

	public static AdDisplayer create(Context context, int type) {
		AdDisplayer d = new AdDisplayer();
		d.context = context;
		d.type = type;
		return d;
	}

	public void addItem(AdItem ad) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", ad.id);
		// type is sent as its decimal text, e.g. 5 becomes "5".
		params.put("type", type + "");
		AdHttpClient.request(context, "http://api.adhost.example:8001/showAd.php", params, null);
	}
}
