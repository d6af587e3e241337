/*
 * Scrolls its text upward through a linear Scroller set as the view's scroller. A pass starts
 * whenever layout finds the scroller idle. With continuous scrolling on, run() reposts itself
 * until the pass finishes and then starts the next, so passes loop. Speed is in milliseconds per
 * pixel.
 */
package com.taldatec.beenews.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

public class VerticalScrollTextView extends TextView implements Runnable {
	private Scroller scroller;
	private static final float DEFAULT_SPEED = 15.0f;
	private float speed = DEFAULT_SPEED;
	private boolean continuousScrolling = true;

	public VerticalScrollTextView(Context context) {
		super(context);
		initScroller(context);
	}

	public VerticalScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScroller(context);
	}

	private void initScroller(Context context) {
		scroller = new Scroller(context, new LinearInterpolator());
		setScroller(scroller);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Re-layouts during a pass leave it running instead of restarting it.
		if (scroller.isFinished()) {
			startScrolling();
		}
	}

	private void startScrolling() {
		// Starting at minus the inner height puts the text just below the visible area.
		final int startY = -1
				* (getHeight() - getPaddingBottom() - getPaddingTop());
		final int dx = 0;
		// Travel covers the inner height plus all text lines; e.g. inner height 200, line height
		// 20 and 10 lines give dy 400, from -200 to 200, over 400 × 15 = 6000 ms.
		final int dy = getHeight() - getPaddingBottom() - getPaddingTop()
				+ getLineHeight() * getLineCount();
		final int duration = (int) (dy * speed);
		scroller.startScroll(dx, startY, dx, dy, duration);
		// With continuous scrolling off, only the pass started here runs until a later layout
		// finds the scroller finished.
		if (continuousScrolling) {
			post(this);
		}
	}

	@Override
	public void run() {
		if (scroller.isFinished()) {
			startScrolling();
		} else {
			// Reposting polls the scroller on each message-loop turn until the pass ends.
			post(this);
		}
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public float getSpeed() {
		return speed;
	}

	public void setContinuousScrolling(boolean continuousScrolling) {
		this.continuousScrolling = continuousScrolling;
	}

	public boolean isContinuousScrolling() {
		return continuousScrolling;
	}
}
