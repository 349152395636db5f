package com.zaltaro.exitpop;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Gallery;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Helpers of the tests: the stand-in ad server answers on another thread, so wait for its replies. */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTest {
	/**
	 * Two ads with "total" 9, leaving more pages to load; the urls end in a.apk and b.apk for the
	 * APK checks.
	 */
	public static final String ADS = "{\"total\":9,\"ads\":[{\"id\":\"8\",\"title\":\"A\",\"url\":\"http://x/a.apk\"},"
			+ "{\"id\":\"9\",\"title\":\"B\",\"url\":\"http://x/b.apk\"}]}";

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	public static void waitFor(BooleanSupplier done) {
		// Gives up after about 10 seconds and then fails the assertion.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
			// Runs main-looper tasks so posted callbacks and handler messages happen while
			// waiting.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
		assertTrue(done.getAsBoolean());
	}

	public static Dialog shownDialog() {
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	/** The start popup's views: 0 the Gallery, 1 the page dots, 2 the close button. */
	public static ViewGroup popupView(Dialog d) {
		return (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
	}

	public static Gallery shownGallery() {
		return (Gallery) popupView(shownDialog()).getChildAt(0);
	}

	public static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	public static void offline() {
		// With no active network, ImageUtils.isOnline reports offline.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}
}
