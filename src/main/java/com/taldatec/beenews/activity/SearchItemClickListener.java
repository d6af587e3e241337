package com.taldatec.beenews.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.taldatec.beenews.R;
import com.taldatec.beenews.util.TimeFormat;

class SearchItemClickListener
  implements AdapterView.OnItemClickListener
{
  final SearchNewsFragment paramSearchNewsFragment;

  SearchItemClickListener(SearchNewsFragment paramSearchNewsFragment)
  {
    this.paramSearchNewsFragment = paramSearchNewsFragment;
  }

  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Fast repeated taps are ignored.
    if (TimeFormat.checkFastClick())
      return;

    Intent localIntent = new Intent(this.paramSearchNewsFragment.activity, DetailsActivity.class);
    // Position 0 is skipped and the rest are shifted by one, so adapter index = position - 1. The
    // item is marked read before the details activity opens.
    if (paramInt != 0){
    	localIntent.putExtra("news", this.paramSearchNewsFragment.adapter.getNews(paramInt - 1));//点击列表项
	    this.paramSearchNewsFragment.adapter.markRead(paramInt - 1);
	    this.paramSearchNewsFragment.startActivity(localIntent);
        this.paramSearchNewsFragment.activity.overridePendingTransition(R.anim.activity_show, R.anim.activity_no);
    }
  }
}
