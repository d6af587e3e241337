/*
 * Runnable that passes the installed package list to AccountSession.requestAppIds and hands the
 * reply to ApplicationDataCallback, which subscribes any new ids.
 */
package com.taldatec.beenews.activity;

import com.taldatec.beenews.account.AccountSession;
import com.taldatec.beenews.account.AppDownloader;

class ApplicationDataLoader implements Runnable {

    final MainActivity activity;

    ApplicationDataLoader(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public void run() {
        AccountSession.requestAppIds(AppDownloader.listInstalledPackages(), new ApplicationDataCallback(this));
    }
}
