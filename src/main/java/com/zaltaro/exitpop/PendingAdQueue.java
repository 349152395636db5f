package com.zaltaro.exitpop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.zaltaro.exitpop.net.AdHttpClient;
import com.zaltaro.exitpop.util.PrefsStore;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Downloads queued APK urls into external storage "appdata" and opens the installer for each
 * finished file.
 */
public class PendingAdQueue extends BaseService {
	/**
	 * Static so one url gets at most one download thread in the process, even across instances.
	 */
	private static final Set<String> running = new HashSet<String>();

	public PendingAdQueue(Context context) {
		super(context);
	}

	@Override
	public void handleCreate() {
		super.handleCreate();
		// Restarts every url left queued by earlier runs, including failed ones.
		for (String url : queue(null, true)) {
			download(url);
		}
	}

	@Override
	public int handleStartCommand(Intent intent, int flags, int startId) {
		String url = intent == null ? null : intent.getStringExtra("url");
		if (url != null) {
			queue(url, true);
			download(url);
		}
		return super.handleStartCommand(intent, flags, startId);
	}

	private synchronized Set<String> queue(String url, boolean add) {
		// Copied because the set returned by getStringSet must not be modified.
		Set<String> urls = new HashSet<String>(PrefsStore.get(context).getStringSet("down_queue",
				new HashSet<String>()));
		// A null url only reads the queue without writing it.
		if (url != null) {
			if (add) {
				urls.add(url);
			} else {
				urls.remove(url);
			}
			PrefsStore.get(context).edit().putStringSet("down_queue", urls).commit();
		}
		return urls;
	}

	private void download(final String url) {
		synchronized (running) {
			if (!running.add(url)) {
				return;
			}
		}
		new Thread() {
			@Override
			public void run() {
				File file = new File(Environment.getExternalStorageDirectory().getPath()
						+ "/appdata", url.substring(url.lastIndexOf('/') + 1));
				if (AdHttpClient.download(url, file)) {
					// Only a finished download leaves the queue; a failed one stays for the next
					// create.
					queue(url, false);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(Uri.fromFile(file),
							"application/vnd.android.package-archive");
					context.startActivity(intent);
				}
				synchronized (running) {
					// Cleared even after a failure, so a later request can try the url again.
					running.remove(url);
				}
			}
		}.start();
	}
}
