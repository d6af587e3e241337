package com.taldatec.beenews.base;

import android.app.Application;

import com.android.pc.ioc.app.Ioc;
import com.nd.analytics.NdAnalytics;
import com.nd.analytics.NdAnalyticsSettings;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.taldatec.beenews.account.AccountManager;
import com.taldatec.beenews.account.AccountSession;
import com.taldatec.beenews.data.CommDataManager;
import com.taldatec.beenews.data.TimeManager;
import com.taldatec.beenews.model.AppItem;
import com.taldatec.beenews.util.SettingsStore;

/**
 * The application: sets up the libraries and the saved user on start; initialize(), which
 * MainActivity calls, starts the network work (time sync, device login).
 */
public class App extends Application {
	private static App instance;
	private AppItem user;
	private boolean ready;

	public static App getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, since getInstance, getPref and savePref all read this static field.
		instance = this;
		Ioc.getIoc().init(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		AccountSession.setApp(this);
		user = AccountManager.getSavedUser();
		// A placeholder analytics app id and key.
		NdAnalytics.initialize(this, new NdAnalyticsSettings(1, "beenews"));
		NdAnalytics.startup(this);
	}

	public boolean isReady() {
		return ready;
	}

	/**
	 * Marks the app ready, starts time sync, and refreshes the account only when no saved user was
	 * found at start. A second call repeats the sync and the refresh.
	 */
	public void initialize() {
		ready = true;
		TimeManager.startSync();
		if (user == null) {
			AccountManager.refreshAccount();
		}
	}

	/** The guide pages are skipped only for the "assist" distribution channel. */
	public boolean isNotAssistChannel() {
		return !"assist".equals(getSettings().getChannel());
	}

	public CommDataManager getSettings() {
		return CommDataManager.getInstance();
	}

	public AppItem getUserModel() {
		return user;
	}

	public void setUser(AppItem user) {
		this.user = user;
	}

	/** Stored values such as "SEARCH_HISTORY"; "" when unset. */
	public static String getPref(String key) {
		return SettingsStore.getValue(instance, key);
	}

	/**
	 * Writes through SettingsStore with the application instance as context.
	 */
	public static void savePref(String key, String value) {
		SettingsStore.setValue(instance, key, value);
	}
}
