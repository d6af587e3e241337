/*
 * A ViewPager that adds only the constructor used when inflating from a layout.
 */
package com.taldatec.beenews.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class ImageShowViewPager extends ViewPager {

	public ImageShowViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
