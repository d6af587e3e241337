/*
 * Runs the search screen: onCreate wires the search box, a search-history list and a two-page
 * pager of result fragments, and hands each control a listener built with this activity. The
 * listeners call back into the activity's package-visible fields and methods. Search history lives
 * in one preference string of comma-joined terms, newest first. setEmptyVisible and
 * refreshHistoryVisibility switch between the empty, history and result panels. applyTheme
 * recolours views that onCreate finds, so it depends on those fields being set.
 */
package com.taldatec.beenews.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldatec.beenews.R;
import com.taldatec.beenews.adapter.SearchSuggestAdapter;
import com.taldatec.beenews.base.App;
import com.taldatec.beenews.base.BaseActivity;
import com.taldatec.beenews.ui.PagerSlidingTabStrip;
import com.taldatec.beenews.ui.UnderLineEditText;

import java.util.ArrayList;
import java.util.Arrays;

public class SearchResultActivity extends BaseActivity {

	UnderLineEditText searchEdit;
	LinearLayout searchButton;
	TextView helpText;
	
	LinearLayout historyLayout;
	private ListView historyListView;
	SearchSuggestAdapter historyAdapter;

	SearchNewsFragment contentFragment;
	SubscribeFragment appFragment;
	
	ViewPager viewPager;
	private PagerSlidingTabStrip tabStrip;
	private SearchPagerAdapter pagerAdapter;
	
	String query = "";
	ImageView clearWordButton;
	
	LinearLayout resultLayout;
	private LinearLayout rootView;
	private RelativeLayout emptyLayout;
	private View headerLine;
	private View footerLine;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
         
        rootView = (LinearLayout) findViewById(R.id.root_view);
        // emptyLayout must be found before initHistoryViews runs, because refreshHistoryVisibility
        // calls setEmptyVisible(false), which hides it. resultLayout is touched only when showing
        // the empty page, so finding it later in initResultViews is fine.
        emptyLayout = (RelativeLayout) findViewById(R.id.layout_empty);
        helpText = (TextView) findViewById(R.id.tv_help);
        
        initSearchViews();
        initHistoryViews();
        initResultViews();
        helpText.setOnClickListener(new HelpClickListener(this));
    }
    
    private void initResultViews() {
    	resultLayout = (LinearLayout) findViewById(R.id.layout_result);
        contentFragment = new SearchNewsFragment();
        appFragment = new SubscribeFragment();
        
        // 初始化ViewPager Fragment Adapter
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new SearchPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Position 1 maps to contentFragment in getItem, so the pager opens on the content tab
        // rather than the app tab.
        viewPager.setCurrentItem(1);
        // The strip is attached after the adapter is set, so it can read the two page titles from
        // it.
        tabStrip.setViewPager(viewPager);
    }
    
    private void initHistoryViews() {
    	historyLayout = (LinearLayout) findViewById(R.id.layout_history);
        historyListView = (ListView) findViewById(R.id.list_search_history);
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout header = (LinearLayout) inflater.inflate(R.layout.listview_header_search_history, null);
        LinearLayout footer = (LinearLayout) inflater.inflate(R.layout.listview_footer_search_history, null);
        headerLine = header.findViewById(R.id.line_s1);
        footerLine = footer.findViewById(R.id.line_s2);
        // The header and footer are inflated without a parent and added as extra rows. Their
        // divider views are kept so applyTheme can recolour them.
        historyListView.addHeaderView(header);
        historyListView.addFooterView(footer);
        TextView clearBtn = (TextView) findViewById(R.id.tv_clear_search_history);
        clearBtn.setOnClickListener(new ClearHistoryClickListener(this));
        historyAdapter = new SearchSuggestAdapter(getBaseContext(),-1);
        // nightMode is the inherited theme flag, so history rows start in the current theme.
        historyAdapter.setNightMode(nightMode);
        historyListView.setAdapter(historyAdapter);
        historyListView.setOnItemClickListener(new HistoryItemClickListener(this));
        // Hides the whole history block when the adapter has no rows.
        refreshHistoryVisibility();
    }
    
    private void initSearchViews() {
        searchEdit = (UnderLineEditText) findViewById(R.id.search_edit);
        searchEdit.requestFocus();
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchEdit.setOnFocusChangeListener(new SearchEditFocusChangeListener(this));
        clearWordButton = (ImageView) findViewById(R.id.clear_word_btn);
        clearWordButton.setOnClickListener(new ClearWordClickListener(this));
        
        TextView cancelBtn = (TextView) findViewById(R.id.tv_search_cancel);
        cancelBtn.setOnClickListener(new SearchCancelClickListener(this));
        
        searchButton = (LinearLayout) findViewById(R.id.btn_search);
        searchButton.setOnClickListener(new SearchButtonClickListener(this));
        
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
    
    public class SearchPagerAdapter extends FragmentPagerAdapter {
		/**
		 * The inner class reads the outer activity's context, so it can only be built with an
		 * activity instance. The array length, 2, is the page count, and getPageTitle indexes it
		 * directly.
		 */
		private final String[] titles = {context.getResources().getString(R.string.search_app),
				context.getResources().getString(R.string.search_content)};
		public SearchPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}
		@Override
		public int getCount() {
			return titles.length;
		}
		@Override
		public Fragment getItem(int position) {
			// The same two fragment instances are returned on every call.
			if(position==0){
				return appFragment;
			}
			return contentFragment;
		}
     }
    
    /**
     * 存储搜索历史
     */
    final void saveSearchHistory() {
    	// The text is trimmed first, so whitespace-only input counts as empty and is not stored.
    	String value = searchEdit.getText().toString().trim();
    	if(value.length()<1){	//长度小于1不存
			return;
		}
    	// 取出所有搜索历史记录
    	String historyValue = App.getPref("SEARCH_HISTORY");
    	// String.split drops trailing empty strings, so the trailing comma on each stored entry
    	// adds no blank item. A term that contains a comma is read back as several entries.
    	String[] historyArray = historyValue.split(",");
    	ArrayList<String> historyWordList = new ArrayList<String>(Arrays.asList(historyArray));
    	if(historyWordList.size()>0){	//有搜索记录
    		for(int i=0;i<historyWordList.size();i++){
    			String tempText = historyWordList.get(i);
    			// Only the first equal entry is removed, and the loop breaks at once so it stops
    			// at the index that was just removed.
    			if(value.equals(tempText)){
    				historyWordList.remove(i);
    				break;
    			}
    		}
    		// Puts the term at the front. For example, stored "b,a," and the term "a" give [b,a].
    		// Removing "a" leaves [b]. Inserting gives [a,b], which is saved as "a,b,". The list
    		// has no size limit.
    		historyWordList.add(0,value);
    		if(historyWordList.size()>0){
	    		StringBuilder searchHistory = new StringBuilder();
				for(int i=0;i<historyWordList.size();i++){
					searchHistory.append(historyWordList.get(i)+",");
				}
				// 覆盖原有搜索历史记录
				App.savePref("SEARCH_HISTORY", searchHistory.toString());
    		}else{
    			App.savePref("SEARCH_HISTORY", value+",");
    		}
    	}else{
    		App.savePref("SEARCH_HISTORY", value+",");
    	}
    }
    
    /**
     * 刷新历史界面
     */
    final void refreshHistoryVisibility() {
    	// Always clears the empty page before choosing whether history shows.
    	setEmptyVisible(false);
    	if(historyAdapter.getCount()==0){	//无历史记录
    		historyLayout.setVisibility(View.GONE);
    	}else{
    		historyLayout.setVisibility(View.VISIBLE);
    	}
    }
    
    /**
     *  显示空白页
     */
    public void setEmptyVisible(Boolean isVisiable){
    	// Showing the empty page hides both history and results. Hiding it leaves those two panels
    	// as they were. A null argument throws when it is unboxed.
    	if(isVisiable){
    		emptyLayout.setVisibility(View.VISIBLE);
    		historyLayout.setVisibility(View.GONE);
    		resultLayout.setVisibility(View.GONE);
    	}else{
    		emptyLayout.setVisibility(View.GONE);
    	}
    }
    
	@Override
	protected void applyTheme(Boolean isNightMode) {
		super.applyTheme(isNightMode);
		// The flag is stored before the views are recoloured, so adapters set up later see the
		// current theme.
		nightMode = isNightMode;
		if(nightMode){		//夜间模式
			rootView.setBackgroundResource(R.color.theme_night_listview_bg);
			headerLine.setBackgroundResource(R.color.setting_activity_bottom_bg_night);
			footerLine.setBackgroundResource(R.color.setting_activity_bottom_bg_night);
		}else{		//正常模式
			rootView.setBackgroundResource(R.color.theme_day_listview_bg);
			headerLine.setBackgroundResource(R.color.setting_activity_bottom_bg_day);
			footerLine.setBackgroundResource(R.color.setting_activity_bottom_bg_day);
		}
	}
}
