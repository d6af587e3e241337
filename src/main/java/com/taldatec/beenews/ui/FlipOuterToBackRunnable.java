/*
 * Ends the front animator and starts the back one of the RadiusImageView held by the given
 * FlipHandler.
 */
package com.taldatec.beenews.ui;

class FlipOuterToBackRunnable implements Runnable {
	final RadiusImageView.FlipHandler owner;

	FlipOuterToBackRunnable(RadiusImageView.FlipHandler outerView) {
		owner = outerView;
	}

	@Override
	public void run() {
		owner.radiusImageView.frontAnimator.end();
		owner.radiusImageView.backAnimator.start();
	}
}
