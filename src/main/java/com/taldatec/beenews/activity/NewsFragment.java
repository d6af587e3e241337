/*
 * Shows NewsDataManager's shared news list in a pull-to-refresh list and keeps it current through
 * messages that the base fragment's handler delivers to handleMessage. onCreateView builds the
 * adapter over the manager's list, wires the load, refresh, item-click and category listeners, and
 * then posts message 0 so the adapter receives a fresh copy. Message 1001 only sets needsRefresh;
 * the next onResume then scrolls to the top and requests a full refresh. onDestroyView unregisters
 * the adapter and drops it.
 */
package com.taldatec.beenews.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.taldatec.beenews.R;
import com.taldatec.beenews.adapter.NewsListAdapter;
import com.taldatec.beenews.base.BaseFragment;
import com.taldatec.beenews.data.NewsDataManager;
import com.taldatec.beenews.log.Logger;
import com.taldatec.beenews.model.NewsEntity;
import com.taldatec.beenews.ui.PullToRefreshListEx;

import java.util.ArrayList;

public class NewsFragment extends BaseFragment {

    public static final int MODE_DEFAULT = 0;
    /**
     * Handled exactly like 8006: the rows are only redrawn through notifyDataSetChanged, and the
     * list itself is not reloaded.
     */
    static final int REQUEST_READ_NEW = 201;
    private static final String TAG = "NewsFragment";
    Activity activity;
    NewsListAdapter adapter;
    ImageView loadingView;
    
    ArrayList<NewsEntity> newsList; 
    PullToRefreshListEx listView;
    /**
     * Set by message 1001 and cleared by refreshOnResume, so several 1001 messages before one
     * resume cause a single refresh.
     */
    boolean needsRefresh;

    public NewsFragment() {
        super();
        needsRefresh = false;
        // Starts empty so newsList is non-null before onCreateView swaps in the manager's list.
        newsList = new ArrayList();
    }

    @Override
    public void onAttach(Activity activity) {
        Logger.debug(TAG, "onAttach");
        this.activity = activity;
        super.onAttach(activity);
    }
    
    @Override
    public void onResume()
    {
        Logger.debug(TAG, "onResume");
        super.onResume();
        refreshOnResume();
    }
    
    public void refreshOnResume()
    {
        Logger.debug(TAG, (new StringBuilder()).append("onResume ").append(needsRefresh).toString());
        if(!needsRefresh) 
        	return;
        listView.getRefreshableView().setSelection(0);
        NewsDataManager.getInstance().refreshNews(true);
        needsRefresh = false;
        needsRefresh = false;
    }
    
    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        Logger.debug(TAG, "onCreateView");
        newsList = NewsDataManager.getInstance().getNewsList();
        adapter = new NewsListAdapter(activity, newsList);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_news, null);
        Logger.debug(TAG, "NewsFragment onCreateView ");
        listView = (PullToRefreshListEx)view.findViewById(R.id.mListView);
        listView.setAdapter(adapter);
        // BOTH lets the user pull from the top and from the bottom of the list.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        listView.setAutoRefresh(listView, 5);
        listView.setLoadListener(new NewsFragmentRefreshListener(this));
        // The arguments (false, true) select only the end (pull-up) loading layout, so the start
        // layout keeps its default labels.
        listView.getLoadingLayoutProxy(false, true).setPullLabel(getResources().getString(R.string.pull_to_refresh_pull_label));
        listView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getResources().getString(R.string.pull_to_refresh_refreshing_label));
        listView.getLoadingLayoutProxy(false, true).setReleaseLabel(getResources().getString(R.string.pull_to_refresh_release_label));
        listView.setOnRefreshListener(new NewsPullRefreshListener(this));
        listView.setOnItemClickListener(new DetailsOpenListener(this));
        loadingView = (ImageView)view.findViewById(R.id.detail_loading);
        loadingView.setVisibility(View.GONE);
        view.findViewById(R.id.more_btn).setOnClickListener(new CategoryOpenListener(this));
        // The message is queued, so the adapter is filled after this view is returned and through
        // the same path as later updates.
        handler.sendEmptyMessage(0);
        return view;
    }
    
    @Override
    protected void handleMessage(Message message)
    {
        super.handleMessage(message);
        Logger.debug(TAG, (new StringBuilder()).append("doHandler msg.what=").append(message.what).toString());
        switch(message.what)
        {
			case 0:
					newsList = NewsDataManager.getInstance().getNewsList();
					// A shallow clone, so later changes to the shared list reach the adapter only
					// on the next message 0. adapter is null after onDestroyView, as for 8006.
					if(adapter != null)
						adapter.setNewsList((ArrayList)newsList.clone());
					listView.onRefreshComplete();
					break;
			// Ends the refresh spinner and shows a connection error; the toast is skipped if
			// onAttach never set activity.
			case 2001:
					listView.onRefreshComplete();
					if(activity != null)
					{
						Toast.makeText(activity.getApplicationContext(), R.string.connect_error, Toast.LENGTH_SHORT).show();
					}
					break;
			case 1001:
					Logger.debug(TAG, (new StringBuilder()).append("Constants.NOTIFY_SUBSCRIBE_UPDATE").toString());
					needsRefresh = true;
					break;
			case REQUEST_READ_NEW:
			case 8006: /* fall through */
					Logger.debug(TAG, (new StringBuilder()).append("READED_NEW_REFRESH notifyDataSetChanged").toString());
					if(adapter != null)
					{
						adapter.notifyDataSetChanged();
						break;
					}
					break;
			case 8000:
					// Reloads after 200 ms; each 8000 posts its own delayed message 0, so bursts
					// cause repeated reloads.
					handler.sendEmptyMessageDelayed(0, 200L);
					break;
			// Only ends the refresh animation, leaving the list data untouched.
			case 8001:
					listView.onRefreshComplete();
					break;
			default:
					break;
        }
    }
    
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Releases the adapter's handler registration before the reference is dropped; a repeated
        // call finds null and skips it.
        if(adapter != null)
            adapter.unregisterHandler();
        adapter = null;
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
    
    @Override
    protected void applyTheme(Boolean boolean1)
    {
        super.applyTheme(boolean1);
    }
}
