/*
 * Unsubscribe button handler for one grid cell. When SubscribeManager lists the app id as
 * subscribed, it opens an action sheet titled with the app name and holding one red item labelled
 * from followings_cancel. That item delegates to UnsubscribeSheetListener, which reads this
 * listener's adapter, entity and holder fields.
 */
package com.taldatec.beenews.activity;

import android.view.View;

import com.taldatec.beenews.R;
import com.taldatec.beenews.data.SubscribeManager;
import com.taldatec.beenews.model.SubscribeEntity;

import zhangphil.iosdialog.widget.ActionSheetDialog;

class UnsubscribeClickListener
  implements View.OnClickListener
{
  final SubscribeFragment.SubscribeAdapter adapter;
  final SubscribeEntity entity;
  final SubscribeFragment.SubscribeViewHolder holder;

  UnsubscribeClickListener(SubscribeFragment.SubscribeAdapter paramSubscribeAdapter, SubscribeEntity paramSubscribeEntity, SubscribeFragment.SubscribeViewHolder paramSubscribeViewHolder)
  {
    this.adapter = paramSubscribeAdapter;
    this.entity = paramSubscribeEntity;
    this.holder = paramSubscribeViewHolder;
  }

  public void onClick(View paramView)
  {
    // For an app that is not subscribed, no sheet opens and the tap does nothing.
    if (SubscribeManager.getInstance().isSubscribed(this.entity.getSubAppid())){
    	new ActionSheetDialog(adapter.fragment.activity)
        .builder()
        .setTitle(String.format(adapter.fragment.activity.getResources()
        		.getString(R.string.followings_opr), entity.getSubName()))
        .setCancelable(true)
        .setCanceledOnTouchOutside(true)
        .addSheetItem(
        		adapter.fragment.activity.getResources().getString(R.string.followings_cancel),  ActionSheetDialog.SheetItemColor.Red,
            new UnsubscribeSheetListener(this)).show();
    }

  }
}
