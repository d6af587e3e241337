/*
 * Click handler that starts an update check through UpdateDialogs, using the context of the
 * AboutActivity it was built with.
 */
package com.taldatec.beenews.activity;

import android.view.View;

import com.taldatec.beenews.helper.UpdateDialogs;

class AboutClickListener implements View.OnClickListener{
	final AboutActivity activity;
	
	AboutClickListener(AboutActivity a){
		activity = a;
	}

	@Override
	public void onClick(View v) {
		UpdateDialogs.checkUpdate(activity.context);
	}

}
