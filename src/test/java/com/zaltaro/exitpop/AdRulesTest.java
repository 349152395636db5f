package com.zaltaro.exitpop;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;

import com.zaltaro.exitpop.net.AdBatch;
import com.zaltaro.exitpop.net.AdHttpClient;
import com.zaltaro.exitpop.util.PrefsStore;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/**
 * Checks page rotation and the ad data callback through the popup's own handler and callback.
 */
public class AdRulesTest extends AdTest {
	StartPopupsActivity popup;
	SharedPreferences prefs;

	@Before
	public void setUp() {
		// Without the flag canRequestAd is false and the popup would never request ads.
		PrefsStore.setFlag(app(), true);
		popup = new StartPopupsActivity(app());
		popup.init(null);
		prefs = popup.adPreferences;
	}

	@Test
	public void pageQuotaMovesToTheNextPageAndWrapsToTheFirst() {
		// A page at its count of 5 moves on to the next page and the count resets to 0.
		prefs.edit().putInt("getadcount", 5).putInt("getadpageindex", 1).commit();
		popup.handler.handleMessage(popup.handler.obtainMessage(10));
		assertEquals(2, popup.page);
		assertEquals(2, prefs.getInt("getadpageindex", 0));
		assertEquals(0, prefs.getInt("getadcount", -1));
		// Past the last page the index wraps back to page 1.
		prefs.edit().putInt("getadcount", 2).putInt("getadpageindex", 3).commit();
		popup.handler.handleMessage(popup.handler.obtainMessage(10));
		assertEquals(1, popup.page);
	}

	@Test
	public void dataCallbackLoadsTheNextPageUntilAllIsLoaded() throws Exception {
		// The served batch holds 2 of 9 ads, so the callback asks for page 2 and merges it in.
		popup.callback.requestData(new AdBatch(new JSONObject(ADS)));
		assertEquals(2, popup.page);
		waitFor(() -> popup.adapter != null && popup.batch.ads.length == 6);
		assertEquals(1, prefs.getInt("getadcount", 0));
		// With no batch and page 3 there is nothing left to load, so the popup says all data is
		// loaded.
		popup.batch = null;
		popup.page = 3;
		popup.callback.requestData(new AdBatch(new JSONObject(ADS)));
		waitForToast("已加载所有数据");
		assertEquals(1, prefs.getInt("getadpageindex", 0));
	}

	@Test
	public void dataCallbackTellsOfMissingAdsAndServerErrors() throws Exception {
		// A batch without ads shows its own message instead of an empty popup.
		popup.callback.requestData(new AdBatch(new JSONObject("{\"total\":0}")));
		waitForToast("没有有效广告数据");
		// An unknown path fails the request and reaches the callback as an ErrorResponse.
		AdHttpClient.request(app(), "http://api.adhost.example:8001/missing.php", null, popup.callback);
		waitForToast("网络请求失败，请稍后再试");
	}
}
