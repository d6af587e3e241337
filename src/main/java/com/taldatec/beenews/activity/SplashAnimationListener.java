/*
 * Chains the splash animations: when the watched animation ends, the go view starts
 * buttonAnimation.
 */
package com.taldatec.beenews.activity;

import android.view.animation.Animation;

class SplashAnimationListener implements Animation.AnimationListener {
	final SplashActivity activity;
	SplashAnimationListener(SplashActivity a){
		activity = a;
	}
	/**
	 * Start and repeat events need no action.
	 */
	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.go.startAnimation(activity.buttonAnimation);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
