/*
 * Subscribe button handler for one grid cell. If SubscribeManager does not yet list the row's app
 * id, it marks the entity subscribed, adds it to the manager and swaps the cell's buttons so
 * unsubscribe shows.
 */
package com.taldatec.beenews.activity;

import android.view.View;

import com.taldatec.beenews.data.SubscribeManager;
import com.taldatec.beenews.model.SubscribeEntity;

class SubscribeClickListener
  implements View.OnClickListener
{
  final SubscribeFragment.SubscribeAdapter adapter;
  final SubscribeEntity entity;
  final SubscribeFragment.SubscribeViewHolder holder;

  SubscribeClickListener(SubscribeFragment.SubscribeAdapter paramSubscribeAdapter, SubscribeEntity paramSubscribeEntity, SubscribeFragment.SubscribeViewHolder paramSubscribeViewHolder)
  {
    this.adapter = paramSubscribeAdapter;
    this.entity = paramSubscribeEntity;
    this.holder = paramSubscribeViewHolder;
  }

  public void onClick(View paramView)
  {
    // An app that is already subscribed is ignored, so a second tap adds no duplicate.
    if (!SubscribeManager.getInstance().isSubscribed(this.entity.getSubAppid()))
    {
      this.entity.setIsSub(true);
      SubscribeManager.getInstance().addSubscribe(this.entity);
      this.holder.unsubscribeButton.setVisibility(View.VISIBLE);
      this.holder.subscribeButton.setVisibility(View.GONE);
    }
  }
}
