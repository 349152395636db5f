package com.zaltaro.exitpop;

import android.content.Context;

/**
 * Adds nothing of its own: each start command shows the start popup as ShellAdHandler does.
 */
public class InsertAdHandler extends ShellAdHandler {
	public InsertAdHandler(Context context) {
		super(context);
	}
}
