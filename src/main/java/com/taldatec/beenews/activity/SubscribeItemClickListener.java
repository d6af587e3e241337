/*
 * Opens an action sheet when a tile's cancel badge is tapped, titled with the subscription name
 * and holding one red unsubscribe item.
 */
package com.taldatec.beenews.activity;

import android.view.View;

import com.taldatec.beenews.R;
import com.taldatec.beenews.model.SubscribeEntity;

import zhangphil.iosdialog.widget.ActionSheetDialog;

class SubscribeItemClickListener implements View.OnClickListener{
	final IconFragment.SubscribeGridAdapter gridAdapter;
	final SubscribeEntity entity;
	final int position;
	/**
	 * The entity and grid position are fixed when the tile is bound; CancelSheetListener reads
	 * them back through this object.
	 */
	SubscribeItemClickListener(IconFragment.SubscribeGridAdapter gridAdapter, SubscribeEntity entity, final int position) {
		this.gridAdapter = gridAdapter;
		this.entity = entity;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		// The dialog is built and shown on each tap, so every tap opens a new sheet.
		new ActionSheetDialog(gridAdapter.fragment.activity).builder()
		.setTitle(String.format(gridAdapter.fragment.activity.getResources().getString(R.string.followings_opr), entity.getSubName()))
		.setCancelable(true)
		.setCanceledOnTouchOutside(true)
		.addSheetItem(gridAdapter.fragment.activity.getResources().getString(R.string.followings_cancel),
					  ActionSheetDialog.SheetItemColor.Red,
					  new CancelSheetListener(this)).show();
	}
}
