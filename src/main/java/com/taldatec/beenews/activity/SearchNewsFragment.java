/*
 * Shows keyword search results as a news list that loads more when pulled up from the end.
 * setKeyword drops the adapter and requests page 0 through AccountSession.searchNews, with this
 * fragment as listener. onResult hands the "data" string to parseNews, which builds NewsEntity
 * rows, tracks the smallest dataId in lastIndex, and either binds a new adapter or appends to
 * newsList. SearchRefreshListener then calls loadPage(lastIndex), so each later request starts
 * from the lowest id seen so far.
 */
package com.taldatec.beenews.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.taldatec.beenews.R;
import com.taldatec.beenews.adapter.NewsListAdapter;
import com.taldatec.beenews.account.AccountSession;
import com.taldatec.beenews.base.BaseFragment;
import com.taldatec.beenews.data.NewsDataManager;
import com.taldatec.beenews.log.Logger;
import com.taldatec.beenews.model.NewsEntity;
import com.taldatec.beenews.ui.PullToRefreshListEx;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchNewsFragment extends BaseFragment
  implements AccountSession.CategoryLoadListener
{
  private static final String TAG = "SearchNewsFragment";
  /**
   * Host activity captured in onAttach; the listener classes use it as Intent context and for
   * transitions, so they rely on the fragment being attached.
   */
  Activity activity;
  RelativeLayout rootLayout;
  PullToRefreshListEx listView;
  NewsListAdapter adapter;
  ArrayList<NewsEntity> newsList = new ArrayList<NewsEntity>();
  String keyword;
  /**
   * Paging cursor: loadPage sets it to the requested index, then parseNews lowers it to the
   * smallest dataId received; 0 means the first page.
   */
  Integer lastIndex=0 ;
  ImageView loadingImage;
  Thread loadThread;
  
  
  @Override
      public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);  
      }

  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    View localView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_news, null);
    this.rootLayout = ((RelativeLayout)localView.findViewById(R.id.fra_root));
    this.listView = ((PullToRefreshListEx)localView.findViewById(R.id.mListView));
    // The list stays hidden behind the spinning loading image until parseNews has rows to show.
    this.listView.setVisibility(View.GONE);
    // Only a pull past the end triggers a refresh, which SearchRefreshListener turns into a
    // next-page load.
    this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    this.listView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    this.listView.setAutoRefresh(this.listView,5);//自动刷新阈值
    this.listView.setLoadListener(new SearchCallbackListener(this));
    this.listView.getLoadingLayoutProxy(false, true).setPullLabel(getResources().getString(R.string.pull_to_refresh_pull_label));
    this.listView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getResources().getString(R.string.pull_to_refresh_refreshing_label));
    this.listView.getLoadingLayoutProxy(false, true).setReleaseLabel(getResources().getString(R.string.pull_to_refresh_release_label));
    this.listView.setOnRefreshListener(new SearchRefreshListener(this));
    this.listView.setOnItemClickListener(new SearchItemClickListener(this));
    loadingImage = (ImageView) localView.findViewById(R.id.detail_loading);
	AnimationSet mAnimationSet = new AnimationSet(false);
	// One full turn around the image centre every 2000 ms, linear and repeating until parseNews
	// clears it.
	RotateAnimation mRotateAnimation = new RotateAnimation(0,360,Animation.RELATIVE_TO_SELF,0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
	mRotateAnimation.setDuration(2000);
    mRotateAnimation.setInterpolator(new LinearInterpolator());
	mRotateAnimation.setRepeatMode(Animation.RESTART);//重播动画的方式
	mRotateAnimation.setRepeatCount(Animation.INFINITE);//重复无数
	mAnimationSet.addAnimation(mRotateAnimation);
	loadingImage.setAnimation(mAnimationSet);
	loadingImage.setVisibility(View.VISIBLE);
	
	
	//更多
	View moreBtn = localView.findViewById(R.id.more_btn);
    moreBtn.setOnClickListener(new MoreClickListener(this));
    return localView;
  }


  public void onDestroyView()
  {
    super.onDestroyView();
    // With the adapter cleared, the next parseNews binds a fresh adapter to the new view instead
    // of appending to one bound to the destroyed list.
    this.adapter=null;
  }


  public void onDestroy()
  {
    super.onDestroy();
    if (this.loadThread != null) {
    	this.loadThread.interrupt();
    	this.loadThread = null;
    }
  }

  /**
   * parseNews touches views directly, so this callback must arrive on the main thread.
   */
  public void onResult(Bundle paramBundle)
  {
    Logger.debug("SearchNewsFragment", "onCallBack");
    // A bundle without "data" is dropped, and the loading state stays as it is.
    if (paramBundle.containsKey("data")){
    	String data =paramBundle.getString("data");
    	parseNews(data);
    }
  }

  public void loadPage(int index)
  {
	// The cursor is stored before the keyword check, so it moves even when no request is sent.
	this.lastIndex=index;
    // keyword must already be set; an empty one returns before any request, so no onResult
    // follows.
    if (this.keyword.isEmpty()) {
    	Logger.debug("SearchNewsFragment", "loadData key=empty return");
      return;
    }
    AccountSession.searchNews(this.keyword, index, this);
  }

  /**
   * 设置搜索的关键字
   * @param keyword
   */
  public void setKeyword(String keyword)
  {
    this.keyword = keyword;
    
    // Dropping the adapter makes parseNews replace newsList rather than append to the previous
    // keyword's results.
    this.adapter = null;
    loadPage(0);
  }

  /**
   * Returns true only when at least one row was added. Both JSON levels sit in try blocks, so a
   * parse error, a missing key or a failed cast ends in false without changing the list.
   */
  private Boolean parseNews(String paramString)
  {
    try
    {
      JSONObject localJSONObject1 = new JSONObject(paramString);
      JSONArray localJSONArray1 = localJSONObject1.getJSONArray("data");
      try
      {
        // The host must be a SearchResultActivity; otherwise the cast throws and the inner catch
        // returns false.
        SearchResultActivity activity = (SearchResultActivity)this.getActivity();
        int j = localJSONArray1.length();
        // An empty array on the first page shows the empty state; on later pages it falls through
        // to the no-more-results toast.
        if ((lastIndex == 0) && (j == 0)){
        	activity.setEmptyVisible(true);
        	return false;
        }
        ArrayList<NewsEntity> tempList = new ArrayList<NewsEntity>();

         // Each outer element is one app: its fields fill a template entity, and every entry under
         // "datas" becomes a clone of that template filled with the news fields.
         for (int i = 0; i < j; i++) {
          JSONObject localJSONObject2 = localJSONArray1.getJSONObject(i);
          NewsEntity localNewsEntity = new NewsEntity();
          NewsDataManager.fillAppInfo(localNewsEntity, localJSONObject2);
          JSONArray localJSONArray2 = localJSONObject2.getJSONArray("datas");
          int k = localJSONArray2.length();

          for (int l = 0; l < k; l++) {
             localJSONObject2 = localJSONArray2.getJSONObject(l);
            NewsEntity tempNews = (NewsEntity)localNewsEntity.clone();
            NewsDataManager.fillNewsEntity(tempNews, localJSONObject2);
            // The mark records which app group the row came from, e.g. every row cloned from the
            // third app gets 2.
            tempNews.setMark(i);
            tempList.add(tempNews);

            int dataId = localJSONObject2.getInt("dataId");
            // Example: for page 0 with dataIds 90, 75, 82, lastIndex becomes 90, then 75, and
            // stays 75, so the next pull asks for 75.
            if (lastIndex == 0) {
                lastIndex = dataId;
            }
            if (dataId < lastIndex) {
                lastIndex = dataId;
            }
           }
          }
         
         Logger.debug(TAG, "lastIndex ="+lastIndex);
         // Reached when no rows were built, either because a later page came back empty or because
         // every app had an empty "datas" array; the pull indicator is released here.
         if (tempList.size() == 0) {

	       Logger.debug("SearchNewsFragment", "loadData add 0");
	       Toast.makeText(this.getActivity(), "没有更多搜索结果", Toast.LENGTH_SHORT).show();
	       listView.onRefreshComplete();
	        return false;
        } 
           

        // On the first page after setKeyword or onDestroyView, the new rows replace newsList and a
        // new adapter is bound; later pages append and hand the same list back to the adapter.
        if (this.adapter == null) {
                this.newsList = tempList;
                adapter = new NewsListAdapter(activity, newsList);
                listView.setAdapter(adapter);
          }else{
                Logger.debug("SearchNewsFragment", "tempList size"+String.valueOf(tempList.size()));
                this.newsList.addAll(tempList);
                adapter.setNewsList(newsList);
           }
        // Success path: show the list, release the pull, hide the empty state and stop the
        // spinner.
        listView.setVisibility(View.VISIBLE);
    	listView.onRefreshComplete();
        activity.setEmptyVisible(false);
	    loadingImage.clearAnimation();
	    loadingImage.setVisibility(View.GONE);
      }catch(Exception e){
    	  e.printStackTrace();
    	  return false;
      }
      
    }catch (Exception e){
      e.printStackTrace();
      return false;
    }
    return true;
  }
  

  /**
   * true selects the night colours for both list and root, false the day ones; both views come
   * from onCreateView, so this must run after it.
   */
  @Override
  protected void applyTheme(Boolean paramBoolean){
	  super.applyTheme(paramBoolean);
	  if (paramBoolean){
		  this.listView.setBackgroundResource(R.color.theme_night_listview_bg);
	      this.rootLayout.setBackgroundResource(R.color.theme_night_listview_bg);
	  }else{
		  this.listView.setBackgroundResource(R.color.theme_day_listview_bg);
	      this.rootLayout.setBackgroundResource(R.color.theme_day_listview_bg);
	  }
  }

}
