/*
 * Checks that the feedback screen shows only the conversation whose id comes in the intent. It
 * must re-read that conversation when a new intent arrives, keep doing so after the activity is
 * recreated, and close on the home button.
 */
package com.taldatec.beenews.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldatec.beenews.R;
import com.taldatec.beenews.StandIns;
import com.taldatec.beenews.base.App;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {

	@BeforeClass
	public static void servers() throws Exception {
		StandIns.start();
	}

	@Test
	public void showsTheConversationItWasGivenAndRefreshesOnANewIntent() throws Exception {
		App app = App.getInstance();
		// A second conversation with its own reply must not appear, which proves the screen picks
		// the one named by conversation_id.
		new Conversation(app, "other").addUserReply("not this one");
		Conversation mine = new FeedbackAgent(app).getDefaultConversation();
		mine.addUserReply("The feed is slow");
		Intent intent = new Intent(app, FeedBackActivity.class).putExtra("conversation_id", mine.getId());
		ActivityController<FeedBackActivity> c = Robolectric.buildActivity(FeedBackActivity.class, intent).setup();
		FeedBackActivity screen = c.get();
		ViewGroup fragment = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.container)).getChildAt(0);
		// The first child of the fragment's root is the text view that holds the replies, each
		// followed by a newline.
		TextView replies = (TextView) fragment.getChildAt(0);
		assertEquals("The feed is slow\n", replies.getText().toString());

		// The reply is added while the screen is open; only the new intent should make it show.
		mine.addUserReply("Thanks");
		c.newIntent(intent);
		assertEquals("The feed is slow\nThanks\n", replies.getText().toString());

		// After a rotation the restored fragment takes the new intent.
		c.recreate();
		mine.addUserReply("Again");
		c.newIntent(intent);
		// Recreating the activity replaces its views, so the fragment and text view are looked up
		// again on the new instance.
		fragment = (ViewGroup) ((ViewGroup) c.get().findViewById(R.id.container)).getChildAt(0);
		assertEquals("The feed is slow\nThanks\nAgain\n", ((TextView) fragment.getChildAt(0)).getText().toString());

		// Home on the action bar must be handled and must finish the screen.
		assertTrue(c.get().onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		assertTrue(c.get().isFinishing());
	}
}
