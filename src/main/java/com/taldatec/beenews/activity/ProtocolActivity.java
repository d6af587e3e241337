/*
 * Shows a web page whose title resource id and URL come in the "arg" bundle of the starting
 * intent, with long presses swallowed.
 */
package com.taldatec.beenews.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.taldatec.beenews.R;
import com.taldatec.beenews.base.BaseActivity;

public class ProtocolActivity extends BaseActivity implements
		View.OnLongClickListener {

	WebView protocolView;

	@Override
	protected void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
		// The title is read from an int resource id in the bundle and is set before the base
		// onCreate runs.
		Bundle arg = getIntent().getBundleExtra("arg");
		setTitle(arg.getInt("title"));

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_protocol);
		protocolView = (WebView) findViewById(R.id.protocol_view);
		protocolView.setLongClickable(false);
		protocolView.setOnLongClickListener(this);
		loadProtocolPage(arg.getString("url"));
	}

	private void loadProtocolPage(String url) {
		WebSettings webSettings = protocolView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Text is shown at 40 percent in a single column, and all zoom is turned off.
		webSettings.setTextZoom(40);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		protocolView.setBackgroundResource(R.color.transparent);
		protocolView.loadUrl(url);
	}

	@Override
	public boolean onLongClick(View v) {
		// Returning true consumes the long press, so the WebView does no default long-press
		// handling.
		return true;
	}

}
