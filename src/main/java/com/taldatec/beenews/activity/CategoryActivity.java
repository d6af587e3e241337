/*
 * Builds a tabbed pager of subscription categories. onCreate asks AccountSession for the category
 * list; onResult parses the reply through CategoryDataManager and falls back to the locally stored
 * list when that leaves no categories. When loading posts MSG_CATEGORY_LOADED, handling it builds
 * one CategoryFragment and one custom tab title per category, then shows a one-time guide dialog.
 * Tab title colours are managed by hand in highlightTab and onTouch, through tabTitles, whose
 * indexes match tab positions.
 */
package com.taldatec.beenews.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldatec.beenews.R;
import com.taldatec.beenews.adapter.CategoryPagerAdapter;
import com.taldatec.beenews.account.AccountSession;
import com.taldatec.beenews.base.BaseActivity;
import com.taldatec.beenews.data.CategoryDataManager;
import com.taldatec.beenews.model.FoundCategoryEntity;
import com.taldatec.beenews.util.SettingsStore;

import java.util.ArrayList;
import java.util.List;

public class CategoryActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, View.OnTouchListener, AccountSession.CategoryLoadListener{

	/**
	 * Message code handled by handleMessage; the value only needs to be unique among this
	 * activity's messages.
	 */
	private static final int MSG_CATEGORY_LOADED = 110;
	RelativeLayout rootView;
	View lineView;

	TabLayout tabLayout;
	private CategoryPagerAdapter adapter;
	private List<FoundCategoryEntity> categories = new ArrayList<>();
	private List<Fragment> fragments = new ArrayList<>();
	private ViewPager viewPager;

	private TabLayout.TabLayoutOnPageChangeListener pageChangeListener;
	/**
	 * Both start at 0 and feed the extra transparent-title step in highlightTab, which is skipped
	 * while lastTabIndex is 0.
	 */
	int lastTabIndex = 0;
	int scrollOffset = 0;

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case MSG_CATEGORY_LOADED:
				setupTabs();
				showCategoryHint();
				break;
			default:
				break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category);
		setTitleText(getString(R.string.user_subscribe));
		rootView = (RelativeLayout) findViewById(R.id.root_view);
		lineView = findViewById(R.id.line);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		tabLayout = (TabLayout) findViewById(R.id.tabLayout);

		loadCategories(false);
	}

	/**
	 * Runs from the handler once categories is set. It appends one fragment per category to
	 * fragments, and the fragment and category lists together back the pager adapter.
	 */
	private void setupTabs() {
		if (categories == null) {
			return;
		}
		for (int i = 0; i < categories.size(); i++) {
			CategoryFragment fragment = CategoryFragment.newInstance(categories.get(i).getCategoryId());
			fragments.add(fragment);
		}

		adapter = new CategoryPagerAdapter(getSupportFragmentManager(), fragments, categories);
		viewPager.setAdapter(adapter);

		tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
		tabLayout.setupWithViewPager(viewPager);
		// Keeps every category page alive rather than recreating pages as they scroll off screen.
		viewPager.setOffscreenPageLimit(fragments.size());
		tabLayout.setTabsFromPagerAdapter(adapter);
		// setOnTabSelectedListener keeps a single listener and replaces the one setupWithViewPager
		// installed, so onTabSelected moves the pager itself.
		tabLayout.setOnTabSelectedListener(this);
		tabLayout.setOnTouchListener(this);
		pageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(tabLayout);
		viewPager.addOnPageChangeListener(pageChangeListener);
		// setupWithViewPager and setTabsFromPagerAdapter both rebuild the tabs, so the custom
		// title views are attached only after them, in the same order createTabView appends to
		// tabTitles.
		for (int i = 0; i < categories.size(); ++i) {
			View view = createTabView(categories.get(i).getCategoryName());
			tabLayout.getTabAt(i).setCustomView(view);
		}
		viewPager.setCurrentItem(0);
		highlightTab(0);
		tabLayout.post(new CategoryLayoutRunnable(this));
	}

	private View createTabView(String text) {
		View view = getLayoutInflater().inflate(R.layout.category_tab_item, null);
		TextView tabTitle = (TextView) view.findViewById(R.id.title);
		tabTitle.setText(text);
		// highlightTab and onTouch index this list by tab position, so titles must be added in tab
		// order.
		tabTitles.add(tabTitle);
		return view;
	}

	/**
	 * With local true, the cached list replaces categories, and a message is posted only when that
	 * list is non-empty; if both sources are empty, no tabs or guide appear. With local false, the
	 * result arrives later in onResult.
	 */
	final private void loadCategories(boolean local) {
		if (local) {
			categories = CategoryDataManager.getInstance().loadCategories();
			if (categories != null && categories.size() > 0) {
				handler.sendEmptyMessage(MSG_CATEGORY_LOADED);
			}
		} else {
			AccountSession.requestCategories(this);
		}
	}

	List<TextView> tabTitles = new ArrayList<>();

	/**
	 * Gives the title at position the select colour and every other title the normal colour, then
	 * may fade one more title. Example: lastTabIndex 5, scrollOffset 2, position 1, tabCount 8
	 * gives 3, which is below 5, so index 4 turns transparent. With position 4 the sum is 6, which
	 * is not below 5 but is below 7, so index 6 turns transparent.
	 */
	void highlightTab(int position) {
		int tabCount = tabLayout.getTabCount();
		for (int i = 0; i < tabCount; ++i) {
			View tabTitleView = tabTitles.get(i);
			if(null != tabTitleView){
				TextView tabTitle = (TextView) tabTitleView;
				if(i  == position){
					tabTitle.setTextColor(getResources().getColor(R.color.category_tab_title_select));
				}else{
					tabTitle.setTextColor(getResources().getColor(R.color.category_tab_title_normal));
				}
			}
		}
		if (lastTabIndex != 0 && lastTabIndex < tabCount) {
			if (scrollOffset + position < lastTabIndex) {
				TextView tabTitle = tabTitles.get(lastTabIndex - 1);
				tabTitle.setTextColor(getResources().getColor(R.color.category_tab_title_transparent));
			} else if (scrollOffset + position < tabCount - 1) {
				TextView tabTitle = tabTitles.get(scrollOffset + position);
				tabTitle.setTextColor(getResources().getColor(R.color.category_tab_title_transparent));
			}
		}
	}

	public void onTabSelected(TabLayout.Tab tab) {
		viewPager.setCurrentItem(tab.getPosition(), true);
		highlightTab(tab.getPosition());
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {}

	/**
	 * A result of true with data that parses to a non-empty list posts the load message. A parse
	 * giving null or empty, or a result of false while categories is still empty, switches to the
	 * local list instead. A bundle without a result key, or a true result without data, posts the
	 * message with categories unchanged.
	 */
	@Override
	public void onResult(Bundle b) {
		if(b.containsKey("result")){
			boolean result = b.getBoolean("result");
			if(result){
				if(b.containsKey("data")){
					String data = b.getString("data");
					categories = CategoryDataManager.getInstance().parseCategories(data);
					if(categories == null || categories.size() == 0){
						loadCategories(true);
						return;
					}
				}
			}else{
				if(categories == null || categories.size() == 0){
					loadCategories(true);
					return;
				}
			}
		}
		handler.sendEmptyMessage(MSG_CATEGORY_LOADED);
	}

	private void showCategoryHint(){
		// The flag is stored before the dialog is shown, so the guide appears on the first load
		// only.
		if(!SettingsStore.isCategoryGuideShown(this)){
			SettingsStore.setCategoryGuideShown(this, true);
			View layout = getLayoutInflater().inflate(R.layout.view_category, null);
			Dialog dialog = new Dialog(this, R.style.CategoryDialogStyle);
			dialog.setContentView(layout);
			Window window = dialog.getWindow();
			window.setGravity(Gravity.TOP);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			window.setAttributes(lp);
			dialog.show();
		}
	}

	/**
	 * On each drag movement, resets the plain select and normal colours from the currently
	 * selected tab, without highlightTab's transparent step. Returning false leaves the event to
	 * TabLayout, so it still scrolls and handles clicks.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_MOVE:
				int tabCount = tabLayout.getTabCount();
				for (int i = 0; i < tabCount; ++i) {
					View tabTitleView = tabTitles.get(i);
					if(null != tabTitleView){
						TextView tabTitle = (TextView) tabTitleView;
						if(i  == tabLayout.getSelectedTabPosition()){
							tabTitle.setTextColor(getResources().getColor(R.color.category_tab_title_select));
						}else{
							tabTitle.setTextColor(getResources().getColor(R.color.category_tab_title_normal));
						}
					}
				}
				break;

			default:
				break;
		}
		return false;
	}

	@Override
	protected void applyTheme(Boolean isNight) {
		super.applyTheme(isNight);
		nightMode = isNight;
		if (isNight) {
			rootView.setBackgroundResource(R.color.theme_night_listview_bg);
			lineView.setBackgroundResource(R.color.icon_fra_line_night);
		} else {
			rootView.setBackgroundResource(R.color.theme_day_listview_bg);
			lineView.setBackgroundResource(R.color.icon_fra_line_day);
		}
	}
}
