package com.taldatec.beenews.ui;

import android.view.MotionEvent;

/**
 * Single-pointer view of a MotionEvent; MotionEventWrapper forwards the multi-touch queries.
 */
public class MotionEventCompat {

	protected MotionEvent event;

	protected MotionEventCompat(MotionEvent event) {
		this.event = event;
	}

	/**
	 * pointerIndex is ignored; this always returns the position of the event's first pointer.
	 */
	public float getX(int pointerIndex) {
		return event.getX();
	}

	public float getY(int pointerIndex) {
		return event.getY();
	}

	/**
	 * Always reports one pointer, whose id is 0.
	 */
	public int getPointerCount() {
		return 1;
	}

	public int getPointerId(int pointerIndex) {
		return 0;
	}
}
