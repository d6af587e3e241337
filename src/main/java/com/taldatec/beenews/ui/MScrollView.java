/*
 * A ScrollView that adds only the layout-inflation constructor.
 */
package com.taldatec.beenews.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MScrollView extends ScrollView {

	public MScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
