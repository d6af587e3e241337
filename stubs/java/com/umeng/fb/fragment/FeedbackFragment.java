// Stand-in for Umeng feedback's com.umeng.fb.fragment.FeedbackFragment: the messages sent so far, a text box and a
// send button; what is sent is kept in the conversation (no feedback service here).
package com.umeng.fb.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.fb.model.Conversation;

public class FeedbackFragment extends Fragment {
	private Conversation conversation;
	private TextView replies;

	public static FeedbackFragment newInstance(String conversationId) {
		FeedbackFragment f = new FeedbackFragment();
		Bundle args = new Bundle();
		args.putString("conversation_id", conversationId);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		conversation = new Conversation(getActivity(), getArguments().getString("conversation_id"));
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		replies = new TextView(getActivity());
		final EditText input = new EditText(getActivity());
		Button send = new Button(getActivity());
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (input.getText().length() > 0) {
					conversation.addUserReply(input.getText().toString());
					input.setText("");
					refresh();
				}
			}
		});
		root.addView(replies);
		root.addView(input);
		root.addView(send);
		refresh();
		return root;
	}

	public void refresh() {
		if (replies != null) {
			replies.setText(conversation.getReplies());
		}
	}
}
