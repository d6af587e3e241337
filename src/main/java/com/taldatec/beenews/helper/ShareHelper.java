package com.taldatec.beenews.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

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
		NetworkUtils.fetchShareTail();
	}

	public void share(NewsEntity news) {
		// The title serves as both subject and chooser title. The trailing space keeps the link
		// apart from the tail.
		send(news.getTitle(), news.getTitle() + " " + news.getBase_url() + " ", null);
	}

	/** A saved picture (a file: address) goes as the image itself, any other as its address. */
	public void share(String imageUrl) {
		if (imageUrl.startsWith("file:")) {
			// The text is empty, so only the tail goes along with the image.
			send(null, "", Uri.parse(imageUrl));
		} else {
			send(null, imageUrl + " ", null);
		}
	}

	private void send(String subject, String text, Uri image) {
		// The type follows what is sent: plain text, or an image of any kind.
		Intent intent = new Intent(Intent.ACTION_SEND).setType(image == null ? "text/plain" : "image/*")
				.putExtra(Intent.EXTRA_SUBJECT, subject)
				.putExtra(Intent.EXTRA_TEXT, text + SettingsStore.getTails(activity));
		if (image != null) {
			intent.putExtra(Intent.EXTRA_STREAM, image);
		}
		// A chooser opens every time. It is titled with the subject, which is null for pictures.
		activity.startActivity(Intent.createChooser(intent, subject));
	}
}
