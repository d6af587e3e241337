package com.taldatec.beenews;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.analytics.stub.AnalyticsServer;
import com.taldatec.beenews.base.App;
import com.taldatec.beenews.data.CommDataManager;
import com.taldatec.beenews.stub.NewsApiServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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
		// Networks already present get "MOBILE" when they have no type name. This keeps
		// getTypeName non-null for callers such as AppUtils.isWifiConnected, which calls equals on
		// it.
		for (NetworkInfo n : cm.getAllNetworkInfo()) {
			ReflectionHelpers.setField(n, "mTypeName", n.getTypeName() == null ? "MOBILE" : n.getTypeName());
		}
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(wifi);
	}

	/** Runs the main looper, its clock moving on 20 ms a turn, until done is true, or fails after ten seconds. */
	public static void await(Callable<Boolean> done) throws Exception {
		// 500 turns of 20 ms give ten seconds of looper time. Each turn also sleeps 20 ms of real
		// time so background threads can progress.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (done.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	/** The text of the TextView with this id on a screen. */
	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Drags a finger dy pixels down (up when negative) from the middle of v, as a pull does. */
	public static void drag(View v, int dy) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten moves at 10 ms steps. With dy 200 the finger passes y+20, y+40 and so on up to
		// y+200, then lifts at 120 ms.
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	/** The texts of the shown TextViews with this id under root, in layout order. */
	public static List<String> texts(View root, int id) {
		List<String> out = new ArrayList<>();
		// A view that is GONE or INVISIBLE is skipped together with all its children.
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

	/** Taps the view with this id on from and builds the activity the tap started, which must be of class screen. */
	public static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
		from.findViewById(id).performClick();
		Intent next = shadowOf(from).getNextStartedActivity();
		// Fails if the tap started no activity or started a different class.
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/** The app as after its process ended: a new App on the same files, and no settings held in memory. */
	public static App restart() throws Exception {
		App app = new App();
		// The private attach gives the new App the same base context, and so the same files on
		// disk.
		Method attach = Application.class.getDeclaredMethod("attach", Context.class);
		attach.setAccessible(true);
		attach.invoke(app, RuntimeEnvironment.getApplication().getBaseContext());
		Field settings = CommDataManager.class.getDeclaredField("instance");
		settings.setAccessible(true);
		// Clears the settings singleton so onCreate reloads it from disk instead of reusing
		// memory.
		settings.set(null, null);
		app.onCreate();
		return app;
	}

	/** The bodies of the requests the news stand-in received on this path, in order. */
	public static List<String> sent(String path) throws Exception {
		List<String> out = new ArrayList<>();
		for (JSONObject r : api.received) {
			if (r.getString("path").equals(path)) {
				out.add(r.getString("body"));
			}
		}
		return out;
	}

	/** The body of the last request the news stand-in received on this path. */
	public static JSONObject last(String path) throws Exception {
		List<String> bodies = sent(path);
		// Throws if nothing was received on this path.
		return new JSONObject(bodies.get(bodies.size() - 1));
	}

	/** Posts a JSON body to the news stand-in as another device would, and returns its answer. */
	public static JSONObject post(String path, String body) throws Exception {
		// The base URL comes from the beenews.server system property.
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("beenews.server") + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		// HttpURLConnection throws on an error status, so a rejected post fails the test.
		try (InputStream in = c.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}
}
