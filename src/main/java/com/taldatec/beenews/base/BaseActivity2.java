package com.taldatec.beenews.base;

/**
 * A screen with the action bar title.
 */
public class BaseActivity2 extends BaseActivity {
	protected void setTitleText(String title) {
		setTitle(title);
	}
}
