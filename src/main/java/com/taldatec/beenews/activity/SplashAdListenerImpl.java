package com.taldatec.beenews.activity;

import android.view.View;

import com.baidu.mobads.SplashAdListener;
import com.taldatec.beenews.log.Logger;

class SplashAdListenerImpl implements SplashAdListener {
	final SplashActivity activity;

	SplashAdListenerImpl(SplashActivity a) {
		activity = a;
	}

	@Override
	public void onAdDismissed() {
		Logger.log("RSplashActivity", "onAdDismissed");
		// After dismissal, navigateMessage follows in 10 ms. After a failure it waits 1.5 s, so the
		// splash stays on screen briefly.
		activity.handler.sendEmptyMessageDelayed(activity.navigateMessage, 10);
	}

	@Override
	public void onAdFailed(String reason) {
		Logger.log("RSplashActivity", "onAdFailed");
		activity.handler.sendEmptyMessageDelayed(activity.navigateMessage, 1500);
	}

	@Override
	public void onAdPresent() {
		Logger.log("RSplashActivity", "onAdPresent");
		// The bottom view appears only once an ad is actually presented.
		activity.splash_ad_bottom_view.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAdClick() {
		Logger.log("RSplashActivity", "onAdClick");
	}
}
