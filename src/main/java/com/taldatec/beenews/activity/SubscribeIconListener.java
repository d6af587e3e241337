/*
 * Opens SingleAppActivity for the entity whose icon was tapped.
 */
package com.taldatec.beenews.activity;

import android.content.Intent;

import com.taldatec.beenews.R;
import com.taldatec.beenews.model.NewsHeadEntity;
import com.taldatec.beenews.model.SubscribeEntity;
import com.taldatec.beenews.ui.RadiusImageView;

class SubscribeIconListener implements RadiusImageView.OnIconClickListener {
	final CategoryFragment.SubscribeAdapter adapter;
	final SubscribeEntity entity;
	
	SubscribeIconListener(CategoryFragment.SubscribeAdapter a,SubscribeEntity se){
		adapter = a;
		entity = se;
	}
	@Override
	public void onClick() {
		Intent intent = null;
		// Copies the row's subscription state, name, icon, id, download URL and package name into
		// a NewsHeadEntity, which goes to SingleAppActivity in the headEntity extra.
		NewsHeadEntity head = new NewsHeadEntity();
		head.setIsSub(entity.getIsSub());
		head.setAppname(entity.getSubName());
		head.setAppicon(entity.getSubIcon());
		head.setAppid(entity.getSubAppid());
		head.setDownloadUrl(entity.getDownloadUrl());
		head.setPackname(entity.getSubPackname());
		head.AddNews(null);

		if (head != null) {
			intent = new Intent(adapter.fragment.activity, SingleAppActivity.class);
			intent.putExtra("headEntity", head);
			adapter.fragment.activity.startActivity(intent);
			// Applies the activity_show and activity_no transition right after starting the
			// screen; long clicks do nothing.
			adapter.fragment.activity.overridePendingTransition(R.anim.activity_show, R.anim.activity_no);
		}
	}

	@Override
	public void onLongClick() {

	}

}
