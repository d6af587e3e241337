/*
 * Flips the image view to its front: ends the back animator first, then starts the front animator.
 */
package com.taldatec.beenews.ui;

class FlipToFrontRunnable implements Runnable {
	final RadiusImageView radiusImageView;

	FlipToFrontRunnable(RadiusImageView imageView) {
		radiusImageView = imageView;
	}

	@Override
	public void run() {
		radiusImageView.backAnimator.end();
		radiusImageView.frontAnimator.start();
	}
}
