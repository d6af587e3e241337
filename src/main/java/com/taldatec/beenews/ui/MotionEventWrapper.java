/*
 * Implements MotionEventCompat by passing pointer coordinates, count and ids straight to the
 * wrapped event, with pointer indices unchanged.
 */
package com.taldatec.beenews.ui;

import android.view.MotionEvent;

public class MotionEventWrapper extends MotionEventCompat {

	protected MotionEventWrapper(MotionEvent event) {
		super(event);
	}

	@Override
	public float getX(int pointerIndex) {
		return event.getX(pointerIndex);
	}

	@Override
	public float getY(int pointerIndex) {
		return event.getY(pointerIndex);
	}

	@Override
	public int getPointerCount() {
		return event.getPointerCount();
	}

	@Override
	public int getPointerId(int pointerIndex) {
		return event.getPointerId(pointerIndex);
	}
}
