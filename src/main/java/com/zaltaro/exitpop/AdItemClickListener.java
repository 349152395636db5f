package com.zaltaro.exitpop;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class AdItemClickListener implements AdapterView.OnItemClickListener {
	AdItemClickListener(StartPopupsActivity activity) {
		owner = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> p, View v, int position, long id) {
		// For type 5, the file name is the URL after the last '/', for example ".../x/b.apk" gives
		// "b.apk".
		if (owner.adType == 5) {
			String name = owner.batch.ads[position].url.substring(owner.batch.ads[position].url
					.lastIndexOf('/') + 1);
			String appDir = Environment.getExternalStorageDirectory().getPath()
					+ "/appdata";
			File src = new File(appDir, name);
			// If the file is not yet in appdata, it goes through openAd. Otherwise the package
			// installer opens the existing file.
			if (!src.exists()) {
				owner.openAd(owner.batch.ads[position], 5);
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// NEW_TASK lets the install screen start from owner.context.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(Uri.fromFile(src),
						"application/vnd.android.package-archive");
				owner.context.startActivity(intent);
			}
		} else {
			owner.openAd(owner.batch.ads[position], 1);
		}
		// The dialog closes whichever path was taken.
		owner.dismissDialog();
	}

	StartPopupsActivity owner;
}
