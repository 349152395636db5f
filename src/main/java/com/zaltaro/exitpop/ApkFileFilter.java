package com.zaltaro.exitpop;

import java.io.File;
import java.io.FileFilter;

class ApkFileFilter implements FileFilter {
	ApkFileFilter(StartPopupsActivity activity) {
		owner = activity;
	}

	@Override
	public boolean accept(File pathname) {
		// Case-sensitive: "a.apk" matches, but "a.APK" and directories do not.
		return !pathname.isDirectory()
				&& pathname.getName().matches("^.*?\\.(apk)$");
	}

	StartPopupsActivity owner;
}
