/*
 * Handles taps on a grid tile according to the tile and the grid's mode. The add tile opens the
 * category screen. Any other tile opens its single-app screen outside edit mode, or an unsubscribe
 * sheet in edit mode. A long press turns edit mode on.
 */
package com.taldatec.beenews.activity;

import android.content.Intent;

import com.taldatec.beenews.R;
import com.taldatec.beenews.model.NewsHeadEntity;
import com.taldatec.beenews.model.SubscribeEntity;
import com.taldatec.beenews.ui.RadiusImageView;

import zhangphil.iosdialog.widget.ActionSheetDialog;

class IconClickListener implements RadiusImageView.OnIconClickListener {
	final  IconFragment.SubscribeGridAdapter gridAdapter;
	final  SubscribeEntity entity;
	final int position;
	
	IconClickListener(IconFragment.SubscribeGridAdapter gridAdapter, SubscribeEntity entity, int position) {
		this.gridAdapter = gridAdapter;
		this.entity = entity;
		this.position = position;
	}
	@Override
	public void onClick() {
		// App id 0 marks the add tile that the grid inserts at position 0.
		if (entity.getSubAppid() == 0) {
			Intent intent = new Intent(gridAdapter.fragment.activity, CategoryActivity.class);
			gridAdapter.fragment.activity.startActivity(intent);
			gridAdapter.fragment.activity.overridePendingTransition(R.anim.activity_show, R.anim.activity_no);
		} else if (!gridAdapter.editing) {
			// Builds a header entity from the subscription's fields and marks it as subscribed; it
			// is passed to the single-app screen as the "headEntity" extra.
			NewsHeadEntity headEntity = new NewsHeadEntity();
			headEntity.setIsSub(true);
			headEntity.setAppname(entity.getSubName());
			headEntity.setAppicon(entity.getSubIcon());
			headEntity.setAppid(entity.getSubAppid());
			headEntity.setDownloadUrl(entity.getDownloadUrl());
			headEntity.setPackname(entity.getSubPackname());
			headEntity.AddNews(null);
			if(headEntity!=null){
				Intent intent =new Intent(gridAdapter.fragment.activity, SingleAppActivity.class);
				intent.putExtra("headEntity", headEntity);
				gridAdapter.fragment.activity.startActivity(intent);
				gridAdapter.fragment.activity.overridePendingTransition(R.anim.activity_show, R.anim.activity_no);
			}
		} else {
			// The title fills the followings_opr format string with the subscription name; the red
			// item hands this listener, with its position, to SheetDeleteListener.
			new ActionSheetDialog(gridAdapter.fragment.activity).builder()
											.setTitle(String.format(gridAdapter.fragment.activity.getResources().getString(R.string.followings_opr), entity.getSubName()))
											.setCancelable(true)
											.setCanceledOnTouchOutside(true)
											.addSheetItem(gridAdapter.fragment.activity.getResources().getString(R.string.followings_cancel),
														  ActionSheetDialog.SheetItemColor.Red,
														  new SheetDeleteListener(this)).show();
		}
	}

	@Override
	public void onLongClick() {
		// The main screen is told before the grid redraws with cancel badges; a null listener only
		// skips that notice.
		if (gridAdapter.fragment.mainListener != null) {
			gridAdapter.fragment.mainListener.onEditModeChanged(true);
		}
		gridAdapter.setEditing(true); 
	}
}
