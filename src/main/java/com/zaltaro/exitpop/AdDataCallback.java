package com.zaltaro.exitpop;

import com.zaltaro.exitpop.net.AdBatch;
import com.zaltaro.exitpop.net.AdCallback;
import com.zaltaro.exitpop.net.AdHttpClient;
import com.zaltaro.exitpop.net.ErrorResponse;
import com.zaltaro.exitpop.util.LogUtil;
import com.zaltaro.exitpop.a.AdAdapter;

import java.util.HashMap;

class AdDataCallback implements AdCallback {
	AdDataCallback(StartPopupsActivity activity) {
		owner = activity;
	}

	@Override
	public void requestData(Object obj) {
		LogUtil.log("StartpopupsActivity.requestCallBack()" + obj);
		// Error responses only show their message; the stored batch and preferences are left
		// untouched.
		if (obj instanceof ErrorResponse) {
			StartPopupsActivity.showMessage(owner, ((ErrorResponse) obj).message);
			return;
		}
		if (obj instanceof AdBatch) {
			AdBatch received = (AdBatch) obj;
			// With nothing stored yet and no ads received, there is nothing to show or merge.
			if (owner.batch == null && received.ads == null) {
				StartPopupsActivity.showMessage(owner, "没有有效广告数据");
				return;
			}

			if (received.ads != null) {
				if (received.ads.length > 0) {

					if (owner.batch == null) {
						owner.batch = received;
					} else {
						owner.batch.merge(received.ads);
						owner.batch.loaded += received.loaded;
					}
				} else {
					// An empty page still adds its loaded count, so paging can move past it.
					if (owner.batch == null) {
						owner.batch = received;
					} else {
						owner.batch.loaded += received.loaded;
					}
				}
			}
			// With fewer than 4 ads held, try another page before showing. For example, total 10
			// gives 10 / 4 = 2 plus 1 for the remainder, so 3 pages.
			if (owner.batch.ads.length < 4) {
				int maxPage = owner.batch.total / 4;
				if (owner.batch.total % 4 > 0) {
					maxPage++;
				}
				if (owner.page + 1 > maxPage) {
					// Past the last page, the stored page index goes back to 1 for the next cycle.
					owner.adPreferences
							.edit()
							.putInt("getadpageindex", 1)
							.commit();
					StartPopupsActivity.showMessage(owner, "已加载所有数据");
					return;
				}
				if (owner.batch.loaded < owner.batch.total) {
					HashMap<String, String> params = new HashMap<String, String>();
					// The page counter is advanced before the request, so this callback handles
					// the next page's reply.
					params.put("page", ++owner.page + "");
					params.put("type", "start");
					AdHttpClient.request(owner.context, "http://api.adhost.example:8001/getAds.php", params,
							owner.callback);
					return;
				} else if (owner.batch.ads.length < 1) {
					StartPopupsActivity.showMessage(owner, "没有有效广告数据");
					return;
				}
			}
			// The fetch time and per-page count read by AdLoadHandler's 5-second gap and page
			// quota.
			owner.adPreferences
					.edit()
					.putLong("getadtime",
							System.currentTimeMillis()).commit();
			owner.adPreferences
					.edit()
					.putInt("getadcount",
							owner.adPreferences.getInt(
									"getadcount", 0) + 1)
					.commit();

			// The adapter is built only once; later batches reuse it.
			if (owner.adapter == null) {
				owner.adapter = new AdAdapter(owner, owner.batch);
				owner.adapter.notifyDataSetChanged();
			}

			owner.saveBatch();
			owner.showAds();
		}
	}

	StartPopupsActivity owner;
}
