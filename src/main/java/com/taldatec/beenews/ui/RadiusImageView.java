/*
 * Draws the image clipped to a rounded rectangle and turns touches into click and long-click
 * callbacks with a short flip animation. onTouchEvent posts flip runnables and arms FlipHandler
 * for the long-press timeout. A release before the timeout sets clickPending, and the click
 * reaches the listener when backAnimator ends. If the timeout fires first, FlipHandler marks the
 * press as long and calls onLongClick, so the later release reports no click.
 */
package com.taldatec.beenews.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * 圆角图标: a press flips the icon, the release flips it back and then reports the click; a long
 * press flips it back and reports the long click instead.
 */
public class RadiusImageView extends ImageView {

	public interface OnIconClickListener {
		void onClick();

		void onLongClick();
	}

	/**
	 * Receives the delayed message armed on press; message 0 is the only one sent, and it is
	 * removed on release or cancel.
	 */
	static class FlipHandler extends Handler {
		final RadiusImageView radiusImageView;

		FlipHandler(RadiusImageView imageView) {
			radiusImageView = imageView;
		}

		@Override
		public void handleMessage(Message msg) {
			radiusImageView.longPressed = true;
			post(new FlipOuterToBackRunnable(this));
			radiusImageView.listener.onLongClick();
		}
	}

	/**
	 * Each animator turns the view 30 degrees about its vertical axis over 100 ms, one outward and
	 * one back.
	 */
	final ObjectAnimator frontAnimator = ObjectAnimator.ofFloat(this, "rotationY", 0f, 30f).setDuration(100);
	final ObjectAnimator backAnimator = ObjectAnimator.ofFloat(this, "rotationY", 30f, 0f).setDuration(100);
	private final FlipHandler handler = new FlipHandler(this);
	private final Path path = new Path();
	private final RectF rect = new RectF();
	private final float radius;
	private OnIconClickListener listener;
	private boolean longPressed;
	/**
	 * Set only on a plain release and cleared once backAnimator ends, so a cancelled press never
	 * reports a click.
	 */
	private boolean clickPending;

	public RadiusImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A 10 dp corner radius, which is 20 pixels at density 2.
		radius = 10 * getResources().getDisplayMetrics().density;
		backAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (clickPending) {
					clickPending = false;
					// A listener must be set before the first tap, or this call fails with
					// NullPointerException.
					listener.onClick();
				}
			}
		});
	}

	public void setOnIconClickListener(OnIconClickListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				longPressed = false;
				post(new FlipToFrontRunnable(this));
				// If the finger stays down for the system long-press timeout, FlipHandler runs.
				handler.sendEmptyMessageDelayed(0, ViewConfiguration.getLongPressTimeout());
				break;
			case MotionEvent.ACTION_UP:
				handler.removeMessages(0);
				if (!longPressed) {
					clickPending = true;
					post(new FlipToBackRunnable(this));
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				handler.removeMessages(0);
				if (!longPressed) {
					post(new FlipToBackAltRunnable(this));
				}
				break;
		}
		// Consuming every event, ACTION_DOWN included, is what makes the view receive the later UP
		// and CANCEL.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		rect.set(0, 0, getWidth(), getHeight());
		path.reset();
		path.addRoundRect(rect, radius, radius, Path.Direction.CW);
		canvas.clipPath(path);
		super.onDraw(canvas);
	}
}
