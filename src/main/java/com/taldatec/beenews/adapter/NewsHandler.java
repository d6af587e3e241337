/*
 * Passes each message it receives to the owning NewsListAdapter first, then to the base Handler.
 */
package com.taldatec.beenews.adapter;

import android.os.Handler;
import android.os.Message;

class NewsHandler extends Handler {
	final NewsListAdapter adapter;

	NewsHandler(NewsListAdapter a) {
		adapter = a;
	}

	@Override
	public void handleMessage(Message msg) {
		adapter.dispatchMessage(msg);
		super.handleMessage(msg);
	}
	
	
}
