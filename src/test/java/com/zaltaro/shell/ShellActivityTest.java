package com.zaltaro.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.TextView;

import com.elm.ExitListener;
import com.zaltaro.exitpop.AdTest;
import com.zaltaro.exitpop.net.AdItem;
import com.zaltaro.exitpop.util.PrefsStore;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

public class ShellActivityTest extends AdTest {
	ShellActivity shell = new ShellActivity();
	Activity host;
	SharedPreferences prefs;

	@Before
	public void setUp() {
		host = Robolectric.buildActivity(Activity.class).setup().get();
		prefs = PrefsStore.get(host);
		shell.setActivity(host);
		shell.onCreate(null);
	}

	@Test
	public void initSdkSendsTheAppkeyAndSavesTheConfig() {
		shell.initSDK(host, "demo-key");
		// The saved types come from the config reply, so wait until the request finishes.
		waitFor(() -> "1,5".equals(prefs.getString("adtypes", null)));
		assertTrue(PrefsStore.getFlag(host));
	}

	@Test
	public void initSdkOfflineSavesNothing() {
		offline();
		// Offline, the SDK flag and the types stay unset.
		shell.initSDK(host);
		assertFalse(PrefsStore.getFlag(host));
		assertNull(prefs.getString("adtypes", null));
	}

	@Test
	public void startPopupShowsTheServedAdsAndALinkAdOpensItsUrl() {
		shell.initSDK(host);
		shell.startAd1();
		Gallery gallery = shownGallery();
		assertEquals(4, gallery.getCount());
		assertEquals("应用2", ((AdItem) gallery.getItemAtPosition(1)).title);
		// The content turns visible only after the ads are shown.
		waitFor(() -> popupView(shownDialog()).getVisibility() == View.VISIBLE);
		// One dot per ad: four ads give four dots.
		assertEquals(4, ((ViewGroup) popupView(shownDialog()).getChildAt(1)).getChildCount());
		// A link ad opens its url and closes the popup.
		gallery.performItemClick(null, 1, 1);
		assertEquals("http://cdn.adhost.example/apk/app2.apk", shadowOf(app()).getNextStartedActivity().getDataString());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void appAdStartsTheDownloadOrOffersTheInstallOfADownloadedApk() throws Exception {
		shell.initSDK(host);
		// Type 5 makes clicks go through the download path.
		shell.startAd1(5, 0);
		Gallery gallery = shownGallery();
		gallery.performItemClick(null, 0, 0);
		Intent service = shadowOf(app()).getNextStartedService();
		assertEquals("http://cdn.adhost.example/apk/app1.apk", service.getStringExtra("url"));
		assertEquals("down", prefs.getString("service_run_type", null));
		// An APK already in appdata is offered for install instead of downloaded again.
		File apk = new File(Environment.getExternalStorageDirectory(), "appdata/app2.apk");
		apk.getParentFile().mkdirs();
		apk.createNewFile();
		gallery.performItemClick(null, 1, 1);
		assertEquals("application/vnd.android.package-archive", shadowOf(app()).getNextStartedActivity().getType());
	}

	@Test
	public void closeButtonBackAndCloseAdDismissThePopup() {
		shell.initSDK(host);
		shell.startAd1();
		Dialog dialog = shownDialog();
		// Child 2 is the close button.
		popupView(dialog).getChildAt(2).performClick();
		assertFalse(dialog.isShowing());
		dialog.show();
		dialog.cancel();
		assertFalse(dialog.isShowing());
		dialog.show();
		shell.closeAD(host, 0);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void offlineShowsTheSavedAdsWhoseApkIsDownloaded() throws Exception {
		// Saved ads, types and one downloaded APK are all the popup has while offline.
		prefs.edit().putString("adtypes", "1,5").putString("ads", ADS).commit();
		File apk = new File(Environment.getExternalStorageDirectory(), "appdata/b.apk");
		apk.getParentFile().mkdirs();
		apk.createNewFile();
		offline();
		shell.startAd1();
		Gallery gallery = shownGallery();
		// Only the ad whose APK is in appdata is kept.
		assertEquals(1, gallery.getCount());
		assertEquals("B", ((AdItem) gallery.getItemAtPosition(0)).title);
	}

	@Test
	public void exitPopupShowsAnAdAndHandsItsButtonsToTheListener() {
		final boolean[] exited = { false };
		final int[] pressed = { 0 };
		shell.initAd2(host);
		shell.startAd2(new ExitListener() {
			@Override
			public void onExit() {
				exited[0] = true;
			}
		});
		AlertDialog dialog = (AlertDialog) shownDialog();
		final ViewGroup ad = (ViewGroup) ((ViewGroup) dialog
				.findViewById(android.R.id.custom)).getChildAt(0);
		// The ad view is filled in by the reply, so wait for its title.
		waitFor(() -> "应用1".equals(((TextView) ad.getChildAt(1)).getText().toString()));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> exited[0]);
		// Showing again with a plain click listener reports the button pressed.
		shell.startAd2(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				pressed[0] = which;
			}
		});
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> pressed[0] == DialogInterface.BUTTON_NEGATIVE && !dialog.isShowing());
		ShellActivity noActivity = new ShellActivity();
		noActivity.setActivity(host.getApplication());
		// A host that is not an Activity must still be able to show the exit popup.
		noActivity.startAd2((ExitListener) null);
	}

	@Test
	public void backKeyIsConsumedAndOtherKeysGoOn() {
		// Back is taken by the shell; other keys are left to the host.
		assertTrue(shell.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(shell.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
	}

	@Test
	public void hostLifecycleReachesTheBaseActivity() {
		shell.onStart();
		shell.onResume();
		shell.onStop();
		shell.onDestroy();
		String log = "";
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("exitpop")) {
			log += item.msg;
		}
		// onCreate was logged during setUp, the rest by the calls above.
		for (String step : new String[] { "onCreate", "onStart", "onResume", "onStop", "onDestroy" }) {
			assertTrue(step, log.contains("BaseActivity." + step));
		}
	}
}
