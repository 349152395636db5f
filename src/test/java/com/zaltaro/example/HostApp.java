package com.zaltaro.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.TextView;

import com.elm.ExitListener;
import com.zaltaro.exitpop.net.AdItem;
import com.zaltaro.shell.ShellActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The example host app: run it with mvn -q test -Dtest=HostApp (the stand-in ad server serves it). */
@RunWith(RobolectricTestRunner.class)
public class HostApp {
	/**
	 * An Activity that passes its lifecycle and back key to the shell, as a real host would.
	 */
	public static class Host extends Activity {
		ShellActivity shell = new ShellActivity();

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			shell.setActivity(this);
			shell.onCreate(savedInstanceState);
			shell.initSDK(this, "demo-key");
			shell.initAd2(this);
			// Asks for the start popup right after init; it shows once the ads arrive.
			shell.startAd1();
		}

		@Override
		public void onBackPressed() {
			// Back shows the exit popup instead of leaving; only its positive button finishes the
			// host.
			shell.startAd2(new ExitListener() {
				@Override
				public void onExit() {
					System.out.println("退出 pressed: the host finishes");
					finish();
				}
			});
		}
	}

	/**
	 * Advances real time and the main looper together in 20 ms steps, so replies from background
	 * threads get posted and run.
	 */
	static void run(long ms) throws InterruptedException {
		for (long end = System.nanoTime() + ms * 1000000; System.nanoTime() < end;) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
		}
	}

	@Test
	public void start() throws Exception {
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		// Three seconds lets the config, ads and icons arrive before the start dialog is read.
		run(3000);
		ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		Gallery gallery = (Gallery) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		System.out.println("start popup shows " + gallery.getCount() + " ads:");
		for (int i = 0; i < gallery.getCount(); i++) {
			System.out.println("  " + ((AdItem) gallery.getItemAtPosition(i)).title);
		}
		host.onBackPressed();
		// The exit dialog is now the latest one, above the start popup.
		AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
		ViewGroup ad = (ViewGroup) ((ViewGroup) exit.findViewById(android.R.id.custom)).getChildAt(0);
		System.out.println("exit popup shows: " + ((TextView) ad.getChildAt(1)).getText());
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The exit callback runs on the main looper, so the looper must run before isFinishing is
		// read.
		run(200);
		System.out.println("host finishing: " + host.isFinishing());
	}
}
