/*
 * Lists the saved favourite articles. onCreate shows a spinning loading icon and a list with
 * pull-to-refresh turned off, then loadFavorites takes a copy of FavDataManager's list. Each later
 * refresh also works on a fresh clone, so the adapter is given a copy rather than the manager's
 * own list. handleMessage drives the screen: it hides the spinner, creates or updates the adapter,
 * and switches the empty-state view based on the copy's size.
 */
package com.taldatec.beenews.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.taldatec.beenews.R;
import com.taldatec.beenews.adapter.NewsListAdapter;
import com.taldatec.beenews.base.BaseActivity;
import com.taldatec.beenews.data.FavDataManager;
import com.taldatec.beenews.model.NewsEntity;
import com.taldatec.beenews.ui.PullToRefreshListEx;

import java.util.ArrayList;

/**
 * 收藏界面
 */
public class FavoriteActivity extends BaseActivity {
    Activity activity;
    PullToRefreshListEx listView;
    NewsListAdapter adapter = null;
    private ArrayList<NewsEntity> favorites = null;
    /**
     * Message codes for handleMessage, which also handles codes 1000 to 1002.
     */
    final int MSG_FAVORITES_REFRESHED = 110;
    final int MSG_LOAD_DONE = 111;
    RelativeLayout rootView;

    @Override
    protected void onDestroy() {
        // adapter is created by the first refresh, so it may still be null here.
        if (adapter != null) {
            adapter.unregisterHandler();
        }
        super.onDestroy();
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case MSG_FAVORITES_REFRESHED:
                listView.onRefreshComplete();
                // This path creates the adapter only once and hands it the current list after
                // that; it resets it on the list and reattaches the click listener on every refresh.
                ImageView loadding = (ImageView) findViewById(R.id.loadding);
                loadding.clearAnimation();
                findViewById(R.id.layout_loading).setVisibility(View.GONE);
                if (adapter == null) {
                    adapter = new NewsListAdapter(activity, favorites);
                } else {
                    adapter.setNewsList(favorites);
                }
                if (favorites.size() > 0) {
                    activity.findViewById(R.id.layout_nodata).setVisibility(View.GONE);
                } else {
                    activity.findViewById(R.id.layout_nodata).setVisibility(View.VISIBLE);
                }
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                listView.setOnItemClickListener(new FavoriteItemClickListener(this));
                break;
            // Ignored until the first refresh has created the adapter; after that, the adapter is
            // handed a new clone in place.
            case 1000:
            case 1001:
                if (adapter != null) {
                    favorites = (ArrayList<NewsEntity>) FavDataManager.getInstance().getFavorites().clone();
                    adapter.setNewsList(favorites);
                    adapter.notifyDataSetChanged();
                }
                break;
            // Only ends the loading state and updates the empty-state view; the adapter is left as
            // it is.
            case MSG_LOAD_DONE:
                if (favorites.size() > 0) {
                    activity.findViewById(R.id.layout_nodata).setVisibility(View.GONE);
                } else {
                    activity.findViewById(R.id.layout_nodata).setVisibility(View.VISIBLE);
                }
                ImageView loadding2 = (ImageView) findViewById(R.id.loadding);
                loadding2.clearAnimation();
                findViewById(R.id.layout_loading).setVisibility(View.GONE);
                listView.onRefreshComplete();
                break;
            // Re-reads the favourites and reuses the full refresh path, which also creates the
            // adapter if needed.
            case 1002:
                favorites = (ArrayList<NewsEntity>) FavDataManager.getInstance().getFavorites().clone();
                handler.sendEmptyMessage(MSG_FAVORITES_REFRESHED);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favor);
        activity = this;
        rootView = (RelativeLayout) findViewById(R.id.root_view);
        findViewById(R.id.layout_loading).setVisibility(View.VISIBLE);
        ImageView loadding = (ImageView) findViewById(R.id.loadding);
        AnimationSet anim = new AnimationSet(false);
        // One full turn about the icon's centre every 2000 ms, linear and repeating until a
        // refresh or load-done message clears it.
        RotateAnimation mAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mAnimation.setDuration(2000);//设置动画持续周期
        mAnimation.setInterpolator(new LinearInterpolator());
        mAnimation.setRepeatMode(Animation.RESTART);
        mAnimation.setRepeatCount(Animation.INFINITE);
        anim.addAnimation(mAnimation);
        // setAnimation, unlike startAnimation, lets the rotation begin when the icon is next
        // drawn.
        loadding.setAnimation(anim);
        listView = (PullToRefreshListEx) findViewById(R.id.favorList);
        // Disables pull gestures, so the list only displays the favourites.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        loadFavorites();
    }

    protected void loadFavorites() {
        // Clearing the old copy empties the list the adapter still holds until
        // MSG_FAVORITES_REFRESHED hands it the new one.
        if (favorites != null) {
            favorites.clear();
        }
        favorites = FavDataManager.getInstance().getFavorites();
        // When the manager returns null, no message is posted, so the spinner keeps turning and
        // the empty-state view is not updated.
        if (favorites != null) {
            favorites = (ArrayList<NewsEntity>) favorites.clone();
            handler.sendEmptyMessage(MSG_FAVORITES_REFRESHED);
        }
    }

    @Override
    protected void applyTheme(Boolean isNight) {
        super.applyTheme(isNight);
        if (isNight) {
            rootView.setBackgroundResource(R.color.theme_night_listview_bg);
        } else {
            rootView.setBackgroundResource(R.color.theme_day_listview_bg);
        }
    }
}
