/*
 * Add-button handler for one subscription row.
 */
package com.taldatec.beenews.activity;

import android.view.View;

import com.taldatec.beenews.data.SubscribeManager;
import com.taldatec.beenews.model.SubscribeEntity;

class SubscribeAddClickListener implements View.OnClickListener {
	final CategoryFragment.SubscribeAdapter adapter;
	final SubscribeEntity entity;
	
	SubscribeAddClickListener(CategoryFragment.SubscribeAdapter a,SubscribeEntity se){
		adapter = a;
		entity = se;
	}

	@Override
	public void onClick(View v) {
		// The state is read again at click time, so tapping an entity that is already subscribed
		// adds nothing; the row itself is not redrawn here.
		boolean sub = (SubscribeManager.getInstance()
				.isSubscribed(entity.getSubAppid()));
		if (!sub){
			SubscribeManager.getInstance().addSubscribe(entity);
		}
		
	}

}
