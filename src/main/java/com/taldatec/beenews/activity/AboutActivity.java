/*
 * Shows the about screen. All of its text and icon views start hidden, and the app icon then fades
 * from fully transparent to opaque over one second, with AboutAnimationListener attached to that
 * animation. The version line is filled from the app_version format string and the version name
 * from AppUtils, and it gets a click listener. applyTheme swaps the root background and the
 * app-name colour between day and night resources.
 */
package com.taldatec.beenews.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.taldatec.beenews.R;
import com.taldatec.beenews.base.BaseActivity;
import com.taldatec.beenews.util.AppUtils;

import java.util.ArrayList;

public class AboutActivity extends BaseActivity {

	View fadingView;
	Animation fadeAnimation;

	@Bind(R.id.root_view) LinearLayout root_view;
	@Bind(R.id.about_appicon) ImageView about_appicon;
	@Bind(R.id.about_appname) TextView about_appname;
	@Bind(R.id.version) TextView tvVersion;
	@Bind(R.id.thanks) TextView thanks;
	@Bind(R.id.copyright) TextView copyright;

	private ArrayList<String> items = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		// initViews reads the @Bind fields, which stay null until AboutActivity$$ViewBinder.bind
		// has filled them.
		initViews();

		fadeAnimation = new AlphaAnimation(0, 1);
		fadeAnimation.setDuration(1000);
		fadeAnimation.setAnimationListener(new AboutAnimationListener(this));
		// Keeps the final alpha of 1 after the animation ends instead of snapping back.
		fadeAnimation.setFillAfter(true);
		fadingView = about_appicon;
		fadingView.startAnimation(fadeAnimation);

	}

	private void initViews() {
		tvVersion.setText(String.format(getResources().getString(R.string.app_version), AppUtils.getVersionName(this, null)));
		tvVersion.setOnClickListener(new AboutClickListener(this));

		about_appicon.setVisibility(View.INVISIBLE);
		about_appname.setVisibility(View.INVISIBLE);
		tvVersion.setVisibility(View.INVISIBLE);
		thanks.setVisibility(View.INVISIBLE);
		copyright.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void applyTheme(Boolean isNight) {
		super.applyTheme(isNight);
		nightMode = isNight;
		if (isNight) {
			root_view.setBackgroundResource(R.color.theme_night_listview_bg);
			about_appname.setTextColor(getResources().getColor(R.color.list_item_new_content_textColor));
		} else {
			root_view.setBackgroundResource(R.color.theme_day_listview_bg);
			about_appname.setTextColor(getResources().getColor(R.color.button_text));
		}
	}

}
