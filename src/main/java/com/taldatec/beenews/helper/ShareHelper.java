package com.taldatec.beenews.helper;

import android.app.Activity;
import android.content.Intent;

import com.taldatec.beenews.data.NetworkUtils;
import com.taldatec.beenews.model.NewsEntity;
import com.taldatec.beenews.util.SettingsStore;

/**
 * Shares through Android's share sheet; the text ends with the share tail fetched from the server.
 */
public class ShareHelper {
	private final Activity activity;

	public ShareHelper(Activity activity) {
		this.activity = activity;
	}

	/** Fetches the share tail text. */
	public void init() {
		NetworkUtils.fetchAccountInfo();
	}

	public void share(NewsEntity news) {
		send(news.getTitle(), news.getTitle() + " " + news.getBase_url());
	}

	public void share(String imageUrl) {
		send(null, imageUrl);
	}

	private void send(String subject, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_SUBJECT, subject)
				.putExtra(Intent.EXTRA_TEXT, text + " " + SettingsStore.getTails(activity));
		activity.startActivity(Intent.createChooser(intent, subject));
	}
}
