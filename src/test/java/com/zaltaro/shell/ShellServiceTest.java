package com.zaltaro.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.IBinder;
import android.view.View;

import com.zaltaro.exitpop.AdTest;
import com.zaltaro.exitpop.util.PrefsStore;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class ShellServiceTest extends AdTest {
	static final String APK = "http://cdn.adhost.example/apk/app3.apk";
	SharedPreferences prefs;
	Intent download = new Intent().putExtra("url", APK);

	public static class HostService extends Service {
		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}
	}

	@Before
	public void setUp() {
		prefs = PrefsStore.get(app());
		PrefsStore.setFlag(app(), true);
		prefs.edit().putString("ads", ADS).commit();
	}

	void runType(String type) {
		prefs.edit().putString("service_run_type", type).commit();
	}

	List<View> floatingViews() {
		return ((ShadowWindowManagerImpl) Shadow.extract(app().getSystemService(Context.WINDOW_SERVICE))).getViews();
	}

	void waitForInstall() {
		waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
		Intent install = shadowOf(app()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "appdata/app3.apk").exists());
	}

	@Test
	public void bootBroadcastStartsTheServiceOfItsType() {
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		waitFor(() -> shadowOf(app()).peekNextStartedService() != null);
		assertEquals(ShellService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
		assertEquals("down", prefs.getString("service_run_type", null));
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).putExtra("service_run_type", "float"));
		waitFor(() -> shadowOf(app()).peekNextStartedService() != null);
		assertEquals("float", prefs.getString("service_run_type", null));
	}

	@Test
	public void downServiceDownloadsTheApkAndStartsItsInstall() {
		runType("down");
		Robolectric.buildService(ShellService.class, download).create().startCommand(0, 1);
		waitForInstall();
	}

	@Test
	public void downServiceResumesWhatIsStillQueued() {
		prefs.edit().putStringSet("down_queue", Collections.singleton(APK)).commit();
		Robolectric.buildService(ShellService.class).create();
		waitForInstall();
		assertTrue(prefs.getStringSet("down_queue", null).isEmpty());
	}

	@Test
	public void floatServiceShowsTheFirstSavedAdUntilTappedOrDestroyed() {
		runType("float");
		Robolectric.buildService(ShellService.class).create();
		assertEquals(1, floatingViews().size());
		floatingViews().get(0).performClick();
		assertEquals("http://x/a.apk", shadowOf(app()).getNextStartedActivity().getDataString());
		assertEquals(0, floatingViews().size());
		ServiceController<ShellService> service = Robolectric.buildService(ShellService.class).create();
		assertEquals(1, floatingViews().size());
		service.destroy();
		assertEquals(0, floatingViews().size());
	}

	@Test
	public void homeServiceShowsTheStartPopup() {
		runType("home");
		Robolectric.buildService(ShellService.class).create().startCommand(0, 1);
		assertEquals(4, shownGallery().getCount());
	}

	@Test
	public void serviceKitShowsTheStartPopupFromAHostService() {
		runType("insert");
		ShellServiceKit kit = new ShellServiceKit();
		kit.setActivity(Robolectric.setupService(HostService.class));
		kit.onCreate();
		kit.onStartCommand(new Intent(), 0, 1);
		assertEquals(4, shownGallery().getCount());
	}

	@Test
	public void redeliveryHandsTheIntentToTheOtherServiceAndDestroyEndsThem() {
		runType("float");
		ServiceController<ShellService> service = Robolectric.buildService(ShellService.class, download).create();
		service.get().onStartCommand(download, Service.START_FLAG_REDELIVERY, 1);
		waitForInstall();
		service.destroy();
		assertEquals(0, floatingViews().size());
		assertEquals("", prefs.getString("service_run_type", null));
	}
}
