/*
 * Load listener that NewsFragment registers on its list view. onResult ignores the bundle, so a
 * finished load triggers nothing here.
 */
package com.taldatec.beenews.activity;

import android.os.Bundle;

import com.taldatec.beenews.account.AccountSession;

class NewsFragmentRefreshListener implements AccountSession.CategoryLoadListener {

    final NewsFragment fragment;

    NewsFragmentRefreshListener(NewsFragment newsfragment) {
        fragment = newsfragment;
    }

    @Override
    public void onResult(Bundle bundle) {
    }
}
