/*
 * Each fragment keeps its own night flag. It is read from storage in onCreate, applied in
 * onActivityCreated once the host activity's views exist, and changed by theme broadcasts.
 */
package com.taldatec.beenews.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.taldatec.beenews.util.SettingsStore;

/**
 * Fragment counterpart of BaseActivity: its handler receives EventManager broadcasts.
 */
public class BaseFragment extends Fragment {
	protected boolean nightMode;
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			BaseFragment.this.handleMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment is attached before onCreate runs, so getActivity() returns the host here.
		nightMode = SettingsStore.isThemeDark(getActivity());
		EventManager.getInstance().registerHandler(handler);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		applyTheme(nightMode);
	}

	@Override
	public void onDestroy() {
		// Mirrors registration in onCreate so destroyed fragments stop receiving broadcasts.
		EventManager.getInstance().unregisterHandler(handler);
		super.onDestroy();
	}

	protected void handleMessage(Message msg) {
		// Uses the same codes as BaseActivity: 3001 for night, 3002 for day.
		if (msg.what == 3001 || msg.what == 3002) {
			applyTheme(msg.what == 3001);
		}
	}

	protected void applyTheme(Boolean isNight) {
		nightMode = isNight;
	}
}
