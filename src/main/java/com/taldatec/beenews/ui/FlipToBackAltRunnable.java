/*
 * Ends the image view's front animator, then starts its back animator to flip it to the back.
 */
package com.taldatec.beenews.ui;

class FlipToBackAltRunnable implements Runnable {
	final RadiusImageView radiusImageView;

	FlipToBackAltRunnable(RadiusImageView imageView) {
		radiusImageView = imageView;
	}

	@Override
	public void run() {
		radiusImageView.frontAnimator.end();
		radiusImageView.backAnimator.start();
	}
}
