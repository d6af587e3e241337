package com.taldatec.beenews.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nd.analytics.core.AppContext;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.taldatec.beenews.StandIns;
import com.taldatec.beenews.account.AccountSession;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@BeforeClass
	public static void startServers() throws Exception {
		StandIns.start();
	}

	@Test
	public void startsItsManagersAndLogsTheDeviceIn() throws Exception {
		final App app = App.getInstance();
		assertEquals(RuntimeEnvironment.getApplication(), app);
		assertTrue(ImageLoader.getInstance().isInited());
		assertEquals(app.getSettings(), AccountSession.getDataManager());
		assertEquals(app, AppContext.context);

		app.initialize();
		assertTrue(app.isReady());
		StandIns.await(() -> app.getUserModel() != null);
	}
}
