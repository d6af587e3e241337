/*
 * Category-load listener tied to a SingleAppActivity; its onResult takes no action on the returned
 * Bundle.
 */
package com.taldatec.beenews.activity;

import android.os.Bundle;

import com.taldatec.beenews.account.AccountSession;

class SingleAppCallback implements AccountSession.CategoryLoadListener{
	final SingleAppActivity activity;
	SingleAppCallback(SingleAppActivity a){
		activity = a;
	}
	@Override
	public void onResult(Bundle result) {
	}

}
