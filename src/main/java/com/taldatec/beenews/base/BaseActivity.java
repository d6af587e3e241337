/*
 * Every screen shares one static night flag. onCreate reads the stored theme, and onPostCreate
 * applies it after the subclass's onCreate has built its views. Broadcast theme codes apply it
 * again while the screen is alive.
 */
package com.taldatec.beenews.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

import com.taldatec.beenews.util.SettingsStore;

import butterknife.ButterKnife;

/**
 * Base of every screen: a handler registered with EventManager, ButterKnife binding, and the
 * night flag, which follows SettingsStore.isThemeDark and the theme events 3001 (night) and 3002 (day),
 * and the title.
 */
public class BaseActivity extends AppCompatActivity {
	public static boolean nightMode;
	public Context context;
	/**
	 * The Handler binds to the thread that builds the activity, normally the main thread, so
	 * broadcasts are handled there.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			BaseActivity.this.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		nightMode = SettingsStore.isThemeDark(this);
		setupStatusBar();
		// Paired with unregisterHandler in onDestroy, so destroyed screens stop receiving
		// broadcasts.
		EventManager.getInstance().registerHandler(handler);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Binding right after inflation means ButterKnife fields are usable as soon as
		// setContentView returns.
		ButterKnife.bind(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		applyTheme(nightMode);
	}

	@Override
	protected void onDestroy() {
		EventManager.getInstance().unregisterHandler(handler);
		super.onDestroy();
	}

	protected void handleMessage(Message msg) {
		// 3001 switches to night and 3002 to day; subclasses override this to handle other codes.
		if (msg.what == 3001 || msg.what == 3002) {
			applyTheme(msg.what == 3001);
		}
	}

	protected void applyTheme(Boolean isNight) {
		// The field is static, so a theme change made here is seen by every screen.
		nightMode = isNight;
	}

	protected void setupStatusBar() {
	}

	protected void setTitleText(String title) {
		setTitle(title);
	}
}
