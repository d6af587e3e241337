// Stand-in for Umeng feedback's com.umeng.fb.FeedbackAgent: one local conversation, its id kept in preferences.
package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.model.Conversation;

import java.util.UUID;

public class FeedbackAgent {
	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public Conversation getDefaultConversation() {
		SharedPreferences prefs = Conversation.prefs(context);
		String id = prefs.getString("default_id", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString("default_id", id).apply();
		}
		return new Conversation(context, id);
	}
}
