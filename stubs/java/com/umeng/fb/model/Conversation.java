// Stand-in for Umeng feedback's com.umeng.fb.model.Conversation: the messages sent, kept in preferences under the id.
package com.umeng.fb.model;

import android.content.Context;
import android.content.SharedPreferences;

public class Conversation {
	private final SharedPreferences prefs;
	private final String id;

	public Conversation(Context context, String id) {
		this.prefs = prefs(context);
		this.id = id;
	}

	public static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("umeng_fb", Context.MODE_PRIVATE);
	}

	public String getId() {
		return id;
	}

	/** The messages sent so far, one a line. */
	public String getReplies() {
		return prefs.getString(id, "");
	}

	public void addUserReply(String text) {
		prefs.edit().putString(id, getReplies() + text + "\n").apply();
	}
}
