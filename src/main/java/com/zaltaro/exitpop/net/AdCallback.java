package com.zaltaro.exitpop.net;

/**
 * Gets an AdBatch, an AdConfig or an ErrorResponse; AdHttpClient.request delivers it on the main
 * thread.
 */
public interface AdCallback {
	void requestData(Object response);
}
