/*
 * Adds a hidden strip, the height of the system status bar, at the top of the window's decor view.
 * Showing the strip and giving it a background tints the area behind a translucent bar.
 */
package com.taldatec.beenews.base.toolbar;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Draws a view under a translucent status bar, so the bar can be tinted.
 */
public class StatusBarHelper {
	private final View statusBarView;

	public static boolean isSupported() {
		// Translucent status bars first appeared in KitKat, API 19.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}

	public StatusBarHelper(Activity activity) {
		Resources res = activity.getResources();
		// Looks up the platform dimen by name. If it were missing, getIdentifier would return 0
		// and getDimensionPixelSize would throw.
		int height = res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"));
		statusBarView = new View(activity);
		// Starts hidden; setTranslucent(true) shows it.
		statusBarView.setVisibility(View.GONE);
		((ViewGroup) activity.getWindow().getDecorView()).addView(statusBarView,
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
	}

	public void setTranslucent(boolean translucent) {
		statusBarView.setVisibility(translucent ? View.VISIBLE : View.GONE);
	}

	public void setBackgroundDrawable(Drawable drawable) {
		// setBackgroundDrawable is the older name of View.setBackground and also works before API
		// 16.
		statusBarView.setBackgroundDrawable(drawable);
	}
}
