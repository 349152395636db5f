package com.zaltaro.exitpop;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zaltaro.exitpop.net.AdBatch;
import com.zaltaro.exitpop.net.AdHttpClient;

import java.util.HashMap;

class AdLoadHandler extends Handler {
	AdLoadHandler(StartPopupsActivity activity) {
		owner = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			owner.reloadAds();
			break;
		}
		case 10: {
			// Offline with type 5 disabled, nothing is loaded.
			if ((!owner.isOnline()) && (!StartPopupsActivity.isAdTypeEnabled(owner.context, "5"))) {
				break;
			} else if (owner.adapter != null) {
				owner.reloadAds();
				break;
			} else {
				// An unset "getadtime" reads as 0, so the gap is large and a fetch is allowed.
				long time = System.currentTimeMillis()
						- owner.adPreferences.getLong(
								"getadtime", 0L);
				if (time == 0 || time > 5000L) {
					if (owner.canRequestAd()) {
						int count = owner.adPreferences.getInt(
								"getadcount", 0);
						int lastPage = owner.adPreferences.getInt(
								"getadpageindex", 1);
						// For example, with a 3-entry quota and page 3 used up, the next page
						// wraps to 1.
						if (lastPage <= AdBatch.PAGE_REQUEST_QUOTA.length) {
							owner.page = lastPage;
							int quota = AdBatch.PAGE_REQUEST_QUOTA[lastPage - 1];
							// Move on to the next page (wrapping to the first) once this page's request quota is used up
							if (count >= quota) {
								owner.page = lastPage + 1 > AdBatch.PAGE_REQUEST_QUOTA.length ? 1
										: lastPage + 1;
								owner.adPreferences
										.edit()
										.putInt("getadcount",
												0).commit();
								owner.adPreferences
										.edit()
										.putInt("getadpageindex",
												owner.page).commit();
							}
						} else {
							// A stored index beyond the quota table is reset to 1. owner.page
							// keeps its current value for this request.
							owner.adPreferences.edit()
									.putInt("getadpageindex", 1)
									.commit();
						}
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("page", owner.page + "");
						params.put("type", "start");
						AdHttpClient.request(owner.context, "http://api.adhost.example:8001/getAds.php", params, owner.callback);
					} else {
						// When no request is allowed, or the last fetch was within 5 seconds, ads
						// come from local data.
						new CheckLocalAdThread(this).start();
					}
				} else {
					new CheckLocalAdThread(this).start();
				}
			}
			break;
		}
		default: {
			// Any other message clears the loading flag and shows msg.obj, which must be a
			// CharSequence, as a toast.
			owner.loading = false;
			Toast.makeText(owner.context, (CharSequence) msg.obj,
					Toast.LENGTH_SHORT).show();
		}
		}
	}

	StartPopupsActivity owner;
}
