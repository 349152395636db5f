package com.zaltaro.exitpop.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zaltaro.exitpop.util.LogUtil;
import com.zaltaro.exitpop.util.PrefsStore;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class AdHttpClient {
	public static void request(Context context, final String url,
			final HashMap<String, String> params, final AdCallback callback) {
		// Read on the caller's thread; an unset key is sent as an empty value.
		final String appkey = PrefsStore.get(context).getString("zdt_appkey", "");
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				Object result;
				try {
					// Keys go in raw and only values are encoded: page=1 gives
					// "...?appkey=demo-key&page=1&type=exit", in whatever order the HashMap gives.
					StringBuilder query = new StringBuilder(url).append("?appkey=")
							.append(URLEncoder.encode(appkey, "UTF-8"));
					if (params != null) {
						for (Map.Entry<String, String> e : params.entrySet()) {
							query.append('&').append(e.getKey()).append('=')
									.append(URLEncoder.encode(e.getValue(), "UTF-8"));
						}
					}
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					copy(new URL(query.toString()).openStream(), body);
					JSONObject json = new JSONObject(body.toString("UTF-8"));
					// Any reply with an "ads" key is a batch; every other JSON object is a config.
					result = json.has("ads") ? new AdBatch(json) : new AdConfig(json);
				} catch (Exception e) {
					result = new ErrorResponse("网络请求失败，请稍后再试", e.toString());
				}
				final Object response = result;
				// A null callback makes the request fire and forget, as AdDisplayer uses it.
				if (callback != null) {
					// Posted to the main looper so callbacks may touch views.
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.requestData(response);
						}
					});
				}
			}
		}.start();
	}

	public static boolean download(String url, File file) {
		// Creates the target folder first, so callers can pass a path in a new folder.
		file.getParentFile().mkdirs();
		try {
			copy(new URL(url).openStream(), new FileOutputStream(file));
			return true;
		} catch (IOException e) {
			LogUtil.e("AdHttpClient.download(" + url + ")" + e);
			// Removes the partial file so a file's existence means a finished download.
			file.delete();
			return false;
		}
	}

	/**
	 * Closes both streams even on error; reading stops at the first read that returns no bytes.
	 */
	private static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
