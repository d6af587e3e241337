/*
 * Hosts the feedback library's FeedbackFragment for the conversation id passed as the
 * "conversation_id" extra, with the action bar's up button closing the screen.
 */
package com.taldatec.beenews.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.taldatec.beenews.R;
import com.taldatec.beenews.base.BaseActivity;
import com.taldatec.beenews.log.Logger;
import com.umeng.fb.fragment.FeedbackFragment;

/**
 * 反馈界面
 */
public class FeedBackActivity extends BaseActivity {
    private FeedbackFragment feedbackFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Shows the up arrow that onOptionsItemSelected answers with finish.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The fragment is added only on first creation; after recreation the manager restores it,
        // and the field is taken back from it.
        if (savedInstanceState == null) {
            Logger.log("FeedBackActivity", "onCreate ");
            feedbackFragment = FeedbackFragment.newInstance(getIntent().getStringExtra("conversation_id"));
            getSupportFragmentManager().beginTransaction().add(R.id.container, feedbackFragment).commit();
        } else {
            feedbackFragment = (FeedbackFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
    }

    /**
     * A new intent reaching this instance only refreshes the existing fragment; its extras are not
     * read and the conversation is not switched.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        feedbackFragment.refresh();
    }

    /**
     * Up finishes the activity and reports the item as handled; any other item goes to the base
     * class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

}
