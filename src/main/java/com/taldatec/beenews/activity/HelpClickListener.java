/*
 * Opens FeedBackActivity for the Umeng feedback library's default conversation.
 */
package com.taldatec.beenews.activity;

import android.content.Intent;
import android.view.View;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;

class HelpClickListener implements View.OnClickListener{
	final SearchResultActivity activity;
	HelpClickListener(SearchResultActivity t){
		activity = t;
	}
	
	@Override
	public void onClick(View v) {
		// 跳转到反馈界面
		Intent intent = new Intent();
		intent.setClass(activity.context, FeedBackActivity.class);
		FeedbackAgent agent = new FeedbackAgent(activity.context);
		Conversation defaultConversation = agent
				.getDefaultConversation();
		// The default conversation's id is passed in the conversation_id extra; a new
		// FeedbackAgent is built on each click.
		String conversationId = defaultConversation.getId();
		intent.putExtra("conversation_id", conversationId);
		activity.startActivity(intent);
	}

}
