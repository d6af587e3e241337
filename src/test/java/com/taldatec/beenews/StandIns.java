package com.taldatec.beenews;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.analytics.stub.AnalyticsServer;
import com.taldatec.beenews.stub.NewsApiServer;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Starts the news API and analytics stand-ins before the app starts, and waits for the app's background work. */
public final class StandIns {
	public static NewsApiServer api;
	public static AnalyticsServer analytics;

	private StandIns() {
	}

	/** Call from @BeforeClass: Robolectric creates App before @Before runs. */
	public static synchronized void start() throws Exception {
		api = NewsApiServer.start();
		if (analytics == null) {
			analytics = new AnalyticsServer(new JSONObject("{Revision:1, SendPolicy:0, SendDelay:0, SendNetwork:0, CollectSwitch:7}"));
			System.setProperty("nd.analytics.server", analytics.url());
		}
	}

	/** Puts the device on a connected Wi-Fi network; every network gets a type name, as on a phone. */
	public static void wifi() {
		Application app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		for (NetworkInfo n : cm.getAllNetworkInfo()) {
			ReflectionHelpers.setField(n, "mTypeName", n.getTypeName() == null ? "MOBILE" : n.getTypeName());
		}
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(wifi);
	}

	/** Runs the main looper, its clock moving on 20 ms a turn, until done is true, or fails after ten seconds. */
	public static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (done.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	/** The texts of the shown TextViews with this id under root, in layout order. */
	public static List<String> texts(View root, int id) {
		List<String> out = new ArrayList<>();
		if (root.getVisibility() == View.VISIBLE) {
			if (root.getId() == id && root instanceof TextView) {
				out.add(((TextView) root).getText().toString());
			}
			for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) root).getChildAt(i), id));
			}
		}
		return out;
	}
}
