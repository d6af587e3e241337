/*
 * Shows a news article in a swipeable pager of WebViews, together with the other articles of its
 * parent list, plus a toolbar for close, scroll-to-top, share, favourite and reloading the base
 * URL. The news field follows the page on screen through onArticleShown, and share and favourite
 * act on it. Favourite state lives in FavDataManager, and the toolbar icon is redrawn from it
 * whenever MSG_FAVOR_UPDATE reaches handleMessage. A back press first steps back through web
 * history via the adapter before it closes the screen.
 */
package com.taldatec.beenews.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.taldatec.beenews.R;
import com.taldatec.beenews.adapter.DetailPagerAdapter;
import com.taldatec.beenews.base.BaseActivity;
import com.taldatec.beenews.data.FavDataManager;
import com.taldatec.beenews.helper.ShareHelper;
import com.taldatec.beenews.log.Logger;
import com.taldatec.beenews.model.NewsEntity;
import com.taldatec.beenews.ui.MScrollView;
import com.taldatec.beenews.ui.WebViewPager;
import com.taldatec.beenews.util.StringUtils;

import java.util.ArrayList;

/**
 * 新闻详情界面
 */
public class DetailsActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {
    String TAG = getClass().getName();

    public interface TouchInterceptor {
        boolean onInterceptTouch(MotionEvent ev);
    }

    /**
     * Handled in handleMessage, where the icon is always recomputed from FavDataManager rather
     * than from the entity's own flag.
     */
    final private int MSG_FAVOR_UPDATE = 110;
    View titleTool;
    View gotopButton;

    ImageView closeButton;
    ImageView shareButton;
    ImageView favorButton;
    private NewsEntity news;
    private ArrayList<NewsEntity> newsList;
    private WebViewPager webPager;
    private DetailPagerAdapter pagerAdapter;
    private ShareHelper shareHelper;

    /**
     * Index in newsList of the article opened from the intent; stays 0 when no title matches.
     */
    private int currentPosition;
    private MScrollView scrollView;
    View lineView;
    private String appIcon;
    private String appName;
    private String packageName;
    private String downloadUrl;
    private String statusText;
    private Activity activity;

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case MSG_FAVOR_UPDATE:
                if (!FavDataManager.getInstance().isFavorite(activity, news)) {
                    favorButton.setBackgroundResource(R.mipmap.un_favor);
                } else {
                    favorButton.setBackgroundResource(R.mipmap.favor);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        activity = this;
        // readIntent must run before initViews, which reads news, and initViews must run before
        // setupPager, which uses the webPager it finds.
        readIntent();
        shareHelper = new ShareHelper(this);
        initViews();
        setupPager();
    }

    @Override
    protected void onDestroy() {
        if (pagerAdapter != null) {
            pagerAdapter.unregisterHandler();
        }
        super.onDestroy();
    }

    private void readIntent() {
        news = (NewsEntity) getIntent().getSerializableExtra("news");
        if (news != null) {
            appIcon = news.getAppicon();
            appName = news.getAppname();
            packageName = news.getPackname();
            downloadUrl = news.getDownloadUrl();
        }
    }

    /**
     * Uses the parent's list when there is one, otherwise a one-item list holding the opened
     * article, then finds that article's position by case-insensitive title. For example, titles
     * "A", "B", "C" with an opened title of "b" give position 1.
     */
    private void setupPager() {
        newsList = null;
        if (news.getParent() != null) {
            newsList = news.getParent().getNewsList();
        }
        if (newsList == null) {
            newsList = new ArrayList<>();
        }
        if (newsList.size() == 0) {
            newsList.add(news);
        }
        int i = 0;
        for (NewsEntity ent : newsList) {
            if (ent.getTitle().equalsIgnoreCase(news.getTitle())) {
                currentPosition = i;
                break;
            }
            ++i;
        }
        Logger.log(TAG, "" + newsList.size());
        pagerAdapter = new DetailPagerAdapter(this, newsList, 0, this);
        pagerAdapter.setListener(new DetailsTouchListener(this));
        webPager.setAdapter(pagerAdapter);
        webPager.setCurrentItem(currentPosition);
        // setCurrentItem runs before this listener is added, so the initial jump to
        // currentPosition does not reach it.
        webPager.addOnPageChangeListener(new DetailsPageListener(this));
    }

    /**
     * The toolbar's favourite and share act on the article on screen.
     */
    void onArticleShown(int position) {
        news = newsList.get(position);
        handler.sendEmptyMessage(MSG_FAVOR_UPDATE);
    }

    /**
     * Passes the flag to the scroll view's requestDisallowInterceptTouchEvent; does nothing before
     * initViews has found the scroll view.
     */
    final void setScrollInterceptDisabled(boolean disable) {
        if (scrollView != null) {
            scrollView.requestDisallowInterceptTouchEvent(disable);
        }
    }

    private void initViews() {
        gotopButton = findViewById(R.id.gotop);

        closeButton = (ImageView) findViewById(R.id.iv_close);
        shareButton = (ImageView) findViewById(R.id.iv_share);
        favorButton = (ImageView) findViewById(R.id.iv_favor);
        scrollView = (MScrollView) findViewById(R.id.scroll_view);
        lineView = findViewById(R.id.line);
        titleTool = findViewById(R.id.title_tool);
        titleTool.setBackgroundResource(R.drawable.ic_drawer_bg);
        findViewById(R.id.fav_btn).setOnClickListener(this);
        // Hidden when the article has no base URL; the go button reloads that URL through the
        // adapter.
        if (StringUtils.isEmpty(news.getBase_url())) {
            findViewById(R.id.go_btn).setVisibility(View.GONE);
        }
        findViewById(R.id.go_btn).setOnClickListener(this);
        findViewById(R.id.btnClose).setOnClickListener(this);
        gotopButton.setOnClickListener(this);

        // Sets the initial icon state; later changes go through MSG_FAVOR_UPDATE.
        if (FavDataManager.getInstance().isFavorite(activity, news)) {
            favorButton.setBackgroundResource(R.mipmap.favor);
        } else {
            favorButton.setBackgroundResource(R.mipmap.un_favor);
        }
        findViewById(R.id.share_btn).setOnClickListener(this);

        webPager = (WebViewPager) findViewById(R.id.web_pager);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Must follow super.onBackPressed so the close animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.activity_no, R.anim.activity_close);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnClose:
                onBackPressed();
                break;
            case R.id.gotop:
                pagerAdapter.scrollToTop();
                break;
            case R.id.share_btn:
                shareHelper.share(news);
                break;
            // Toggles membership in FavDataManager and mirrors it on the entity, then lets the
            // handler redraw the icon from the manager's new state.
            case R.id.fav_btn: {
                Boolean isFav = FavDataManager.getInstance().isFavorite(activity, news);
                if (isFav) {
                    FavDataManager.getInstance().removeFavorite(news);
                } else {
                    FavDataManager.getInstance().addFavorite(news);
                }
                news.setIsFav(!isFav);
                handler.sendEmptyMessage(MSG_FAVOR_UPDATE);
            }
            break;
            case R.id.go_btn:
                pagerAdapter.reloadBaseUrl();
                break;
            default:
                break;
        }
    }

    /**
     * Returning true consumes the long press, so no further long-click handling runs on views
     * using this listener.
     */
    @Override
    public boolean onLongClick(View v) {
        return true;
    }

    /**
     * Back first steps back in the page's web history. Only when the adapter reports nothing to go
     * back to does the key reach super, which ends in onBackPressed and the close animation.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && pagerAdapter.goBackIfPossible()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the adapter's WebView state in step with the activity lifecycle.
        pagerAdapter.resumeWebView();
    }

    @Override
    public void onPause() {
        super.onPause();
        pagerAdapter.pauseWebView();
    }

    /**
     * Picks the divider colour from the inherited nightMode flag.
     */
    public void updateDividerTheme() {
        Logger.log("setBackImg", "" + nightMode);
        if (nightMode) {
            lineView.setBackgroundResource(R.color.icon_fra_line_night);
        } else {
            lineView.setBackgroundResource(R.color.icon_fra_line_day);
        }
    }

    @Override
    protected void applyTheme(Boolean isNight) {
        super.applyTheme(isNight);
        updateDividerTheme();
    }

}
