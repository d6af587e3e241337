/*
 * Flips the image view to its back: ends the front animator first, then starts the back animator.
 */
package com.taldatec.beenews.ui;

class FlipToBackRunnable implements Runnable {
	final RadiusImageView radiusImageView;

	FlipToBackRunnable(RadiusImageView imageView) {
		radiusImageView = imageView;
	}

	@Override
	public void run() {
		radiusImageView.frontAnimator.end();
		radiusImageView.backAnimator.start();
	}
}
