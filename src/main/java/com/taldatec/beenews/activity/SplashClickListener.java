/*
 * Click handler that sends the splash screen straight to the main screen.
 */
package com.taldatec.beenews.activity;

import android.view.View;

class SplashClickListener implements View.OnClickListener{
	final SplashActivity activity;
	SplashClickListener(SplashActivity a){
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		activity.navigateToMain();
	}

}
