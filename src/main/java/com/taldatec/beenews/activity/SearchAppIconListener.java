/*
 * Handles a tap on a subscribable app's icon in the subscribe grid. It copies the row's
 * SubscribeEntity fields into a new NewsHeadEntity and opens SingleAppActivity with it. The
 * adapter field gives access to the outer fragment's host activity, and long presses do nothing.
 */
package com.taldatec.beenews.activity;

import android.content.Intent;

import com.taldatec.beenews.R;
import com.taldatec.beenews.model.NewsHeadEntity;
import com.taldatec.beenews.model.SubscribeEntity;
import com.taldatec.beenews.ui.RadiusImageView;

class SearchAppIconListener
  implements RadiusImageView.OnIconClickListener
{
  final SubscribeFragment.SubscribeAdapter adapter;
  final SubscribeEntity entity;

  SearchAppIconListener(SubscribeFragment.SubscribeAdapter paramSubscribeAdapter, SubscribeEntity paramSubscribeEntity)
  {
    this.adapter = paramSubscribeAdapter;
    this.entity = paramSubscribeEntity;
  }

  public void onClick()
  {
    NewsHeadEntity localNewsHeadEntity = new NewsHeadEntity();
    localNewsHeadEntity.setIsSub(this.entity.getIsSub());
    localNewsHeadEntity.setAppname(this.entity.getSubName());
    localNewsHeadEntity.setAppicon(this.entity.getSubIcon());
    localNewsHeadEntity.setAppid(this.entity.getSubAppid());
    localNewsHeadEntity.setDownloadUrl(this.entity.getDownloadUrl());
    localNewsHeadEntity.setPackname(this.entity.getSubPackname());
    localNewsHeadEntity.AddNews(null);
    if (localNewsHeadEntity != null)
    {
      Intent localIntent = new Intent(this.adapter.fragment.activity, SingleAppActivity.class);
      // The key "headEntity" must match what SingleAppActivity reads, and putExtra only accepts
      // the entity because it is Serializable or Parcelable.
      localIntent.putExtra("headEntity", localNewsHeadEntity);
      this.adapter.fragment.activity.startActivity(localIntent);
      this.adapter.fragment.activity.overridePendingTransition(R.anim.activity_show, R.anim.activity_no);
    }
  }

  public void onLongClick()
  {
  }
}
