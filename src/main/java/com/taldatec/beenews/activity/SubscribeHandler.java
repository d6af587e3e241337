/*
 * Runs on the looper of the thread that created it and turns SubscribeFragment's result codes into
 * view updates. Both codes end the pull refresh and hide the spinner. On success it binds a
 * GridAdapter the first time and afterwards only refreshes the inner grid. On failure it shows a
 * connection-error toast only when no network is available.
 */
package com.taldatec.beenews.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.taldatec.beenews.R;
import com.taldatec.beenews.data.NetworkUtils;

class SubscribeHandler extends Handler
{
  final SubscribeFragment fragment;

  SubscribeHandler(SubscribeFragment paramSubscribeFragment)
  {
    this.fragment = paramSubscribeFragment;
  }

  public void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);
    switch (paramMessage.what)
    {
    default:
      return;
    case SubscribeFragment.MSG_SUCCESS:
    	this.fragment.listView.onRefreshComplete();
    	fragment.showLoading(false);
      if (fragment.gridAdapter == null)
      {
    	  fragment.gridAdapter = this.fragment.new GridAdapter();
    	  this.fragment.listView.setAdapter(fragment.gridAdapter);
    	  fragment.gridAdapter.notifyDataSetChanged();//更新列表的显示
        return;
      }else{
    	  fragment.gridAdapter.refresh();//订阅列表的刷新
      }
      return;
    case SubscribeFragment.MSG_FAILURE://失败没有网络的情况下
    	this.fragment.listView.onRefreshComplete();
    	fragment.showLoading(false);
      // With a network present, a failure ends without any message.
      if (!NetworkUtils.isNetworkAvailable())
      {
        Toast.makeText(this.fragment.activity.getApplicationContext(), R.string.connect_error, Toast.LENGTH_SHORT).show();
      }
      return;
    }
  }
}
