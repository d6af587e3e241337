package com.taldatec.beenews.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nd.analytics.core.AppContext;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.taldatec.beenews.account.AccountSession;
import com.taldatec.beenews.stub.NewsApiServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@BeforeClass
	public static void startServer() throws Exception {
		NewsApiServer.start();
	}

	@Test
	public void startsItsManagersAndLogsTheDeviceIn() throws Exception {
		App app = App.getInstance();
		assertEquals(RuntimeEnvironment.getApplication(), app);
		assertTrue(ImageLoader.getInstance().isInited());
		assertEquals(app.getSettings(), AccountSession.getDataManager());
		assertEquals(app, AppContext.context);

		app.initialize();
		for (int i = 0; i < 100 && app.getUserModel() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(app.isReady());
		assertNotNull(app.getUserModel());
	}
}
