/*
 * Installs two packages, opens MainActivity on a first start and waits until a /news/list request
 * to the news server names app id 301 among its appids. install() registers a package through the
 * PackageManager shadow, and newsRequestedFor() scans the request bodies the server has recorded.
 */
package com.taldatec.beenews.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.taldatec.beenews.StandIns;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AutoSubscribeTest {

	@BeforeClass
	public static void up() throws Exception {
		StandIns.start();
	}

	@Test
	public void installedAppsKnownToTheServerAreSubscribedOnFirstStart() throws Exception {
		install("com.example.wanderer");
		install("org.example.unknown");
		// The subscription and the news request happen in the background, so the test only awaits
		// the request.
		Robolectric.buildActivity(MainActivity.class).setup();
		StandIns.await(() -> newsRequestedFor(301));
	}

	private static void install(String name) {
		PackageInfo p = new PackageInfo();
		p.packageName = name;
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = name;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
	}

	private static boolean newsRequestedFor(int appId) throws Exception {
		for (String body : StandIns.sent("/news/list")) {
			// Bodies that do not start with "{" are skipped, and only bodies with an appids array
			// are matched.
			if (body.startsWith("{")
					&& new JSONObject(body).optJSONArray("appids") != null && new JSONObject(body).getJSONArray("appids").toString().matches(".*\\b" + appId + "\\b.*")) {
				return true;
			}
		}
		return false;
	}
}
