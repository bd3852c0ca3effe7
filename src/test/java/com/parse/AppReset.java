package com.parse;

import android.os.AsyncTask;

import com.pelnelix.common.managers.PIDataManager;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Robolectric keeps one class loader for all tests of a config: this clears Parse and the app's
 * singletons so that each test starts the app afresh.
 */
public class AppReset {

	/**
	 * Runs after each test. A test may also call it midway before starting the app again.
	 */
	public static void reset() throws Exception {
		// a version check still running would finish into the next test, with its manager cleared
		ThreadPoolExecutor checks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Waits up to 200 x 50 ms, 10 s in all, for running AsyncTasks, then goes on anyway.
		for (int i = 0; i < 200 && checks.getActiveCount() > 0; i++)
			Thread.sleep(50);
		try {
			Parse.destroy();
		} catch (RuntimeException e) {
			// its command cache may not have started listening yet; the resets below still run
		}
		// Runs whether or not destroy threw, so no plugin from this test is reused.
		ParseCorePlugins.getInstance().reset();
		ParsePlugins.reset();
		clear(PIDataManager.class, "sharedDataManager");
		clear(PIDataManager.PIConnectivityBroadcastReceiver.class, "sharedReceiver");
		clear(com.pelnelix.iguide.managers.IGSitemapManager.class, "sharedSitemapManager");
		clear(com.pelnelix.iguide.managers.IGNavigationManager.class, "sharedNavigationManager");
		clear(com.pelnelix.iguide.managers.IGInfoManager.class, "sharedInfoManager");
		clear(com.pelnelix.iguide.managers.IGThemeManager.class, "sharedThemeManager");
		clear(com.pelnelix.iguide.managers.parse.IGEventsManager.class, "sharedEventsManager");
		clear(com.pelnelix.iguide.fragments.parse.IGMapFragment.class, "focusWayPoint");
		// Static flags outside the cleared singletons go back to false.
		PIDataManager.willUpload = false;
		PIDataManager.showsDownloadActivity = false;
		PIDataManager.isVersionCheckingRunning = false;
	}

	/**
	 * Nulls a static field through reflection, private or not. A renamed field throws here and
	 * fails the test.
	 */
	static void clear(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}
}
