/*
 * Runs the home screen: a two-page ViewPager with a news list fragment and an icon fragment, under
 * a header whose tab buttons, edit toggle and search button change with the page and with edit
 * mode. onCreate wires the views, click listeners and fragments, stores the screen's
 * width-to-height ratio in the settings, then starts the login check, app initialization, sharing
 * set-up and the config request. currentPage, set through selectPage, decides what the back key
 * does. On destroy, a logged-in user's favourites and subscriptions are posted as id lists.
 */
package com.taldatec.beenews.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.taldatec.beenews.R;
import com.taldatec.beenews.adapter.FragmentAdapter;
import com.taldatec.beenews.account.AccountManager;
import com.taldatec.beenews.account.AccountSession;
import com.taldatec.beenews.base.App;
import com.taldatec.beenews.base.BaseActivity;
import com.taldatec.beenews.data.FavDataManager;
import com.taldatec.beenews.data.SubscribeManager;
import com.taldatec.beenews.helper.ShareHelper;
import com.taldatec.beenews.helper.UpdateDialogs;
import com.taldatec.beenews.log.Logger;
import com.taldatec.beenews.model.NewsEntity;
import com.taldatec.beenews.model.SubscribeEntity;
import com.taldatec.beenews.ui.CircleImageView;
import com.taldatec.beenews.util.TimeFormat;

import java.util.ArrayList;

/**
 * 首页界面
 */
public class MainActivity extends BaseActivity {
	/**
	 * Called with the new edit mode state whenever it changes.
	 */
	public interface EditModeListener {
		void onEditModeChanged(boolean editMode);
	}

	/**
	 * These annotated fields are filled by id through MainActivity$$ViewBinder and set back to
	 * null by its unbind.
	 */
	@Bind(R.id.list_btn)
	ImageView list_btn;
	@Bind(R.id.icon_btn)
	ImageView icon_btn;
	@Bind(R.id.icon_btn_area)
	RelativeLayout icon_btn_area;
	@Bind(R.id.list_btn_area)
	RelativeLayout list_btn_area;

	@Bind(R.id.isOperation)
	TextView isOperation;

	@Bind(R.id.editing)
	TextView editing;

	LinearLayout headerLayout;
	@Bind(R.id.search_btn)
	ImageView search_btn;

	/**
	 * Pager pages in order: index 0 is the list fragment and index 1 the icon fragment, as built
	 * in initFragments.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	IconFragment secondFragment;
	NewsFragment listFragment;
	/**
	 * Index of the selected page; selectPage writes it and the back key reads it.
	 */
	int currentPage = 0;
	String text = "";
	CircleImageView topHeadImage;

	public ViewPager.OnPageChangeListener pageChangeListener = new MainPageChangeListener(
			this);
	ViewPager contentPager;
	/**
	 * Time of the last back press that showed the exit toast; 0 means there has been none yet.
	 */
	private long lastBackPressTime = 0L;
	Activity activity;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_main);
		topHeadImage = (CircleImageView) this.findViewById(R.id.top_head);
		contentPager = (ViewPager) findViewById(R.id.content);
		headerLayout = (LinearLayout) findViewById(R.id.header);
		activity = this;
		bindClickListeners();
		initFragments();
		updateHeaderBackground();
		isOperation.setOnClickListener(new EditClickListener(this));

		Display display = getWindowManager().getDefaultDisplay();
		int w = display.getWidth();
		int h = display.getHeight();
		// Cast before dividing so the ratio is fractional: 1080 by 1920 gives 0.5625, where
		// integer division would give 0.
		float ratio = (float) w / h;
		((App) getApplication()).getSettings().setScale(ratio);

		postLoginCheck();

		// Initialization is skipped when the app already reports that it is ready.
		if (!App.getInstance().isReady()) {
			App.getInstance().initialize();
		}
		new ShareHelper(this).init();
		AccountSession.requestConfig(new ApplicationUpdateCallBack(this));
	}

	private void bindClickListeners() {
		findViewById(R.id.top_head_area).setOnClickListener(
				new SettingClickListener(this));
		findViewById(R.id.search_btn_area).setOnClickListener(
				new SearchClickListener(this));
		list_btn_area.setOnClickListener(new FirstTabClickListener(this));
		icon_btn_area.setOnClickListener(new SecondTabClickListener(this));
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Code 4004 opens the bind-data dialog, and codes 9000 to 9003 show the update dialog or
		// an update message; any other code gets only the base handling.
		switch (msg.what) {
		case 4004: {
			// 执行登录
			AccountManager.showBindDataDialog(this);
			break;
		}
		case 9000:
			UpdateDialogs.showUpdateDialog();
			break;
		case 9001:
			UpdateDialogs.showUpdateMessage(R.string.update_new);
			break;
		case 9002:
			UpdateDialogs.showUpdateMessage(R.string.update_error);
			break;
		case 9003:
			UpdateDialogs.showUpdateMessage(R.string.update_download_error);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Local data is posted before the base teardown runs.
		postLocalData();
		super.onDestroy();
	}

	public void postLocalData() {
		Logger.log("Main onDestroy", "postData");
		// Nothing is sent while logged out. Each list is sent only when its manager returns one,
		// and an empty list still goes out as an empty id list.
		if (AccountManager.isLoggedIn()) {
			ArrayList<NewsEntity> favs = FavDataManager.getInstance()
					.getFavorites();
			if (favs != null) {
				ArrayList<Integer> ids = new ArrayList<Integer>();
				for (NewsEntity fav : favs) {
					ids.add(fav.getId());
				}
				AccountSession.postFavList(ids);
			}
			ArrayList<SubscribeEntity> subs = SubscribeManager.getInstance()
					.getSubscribes();
			if (subs != null) {
				ArrayList<Integer> subids = new ArrayList<Integer>();
				for (SubscribeEntity sub : subs) {
					subids.add(Integer.valueOf(sub.getSubAppid()));
				}
				AccountSession.postSubList(subids);
			}
		}
	}

	public void postLoginCheck() {
		if (!AccountManager.isLoggedIn()) {
			// When logged out, the loader is queued on the handler rather than run inline here.
			handler.post(new ApplicationDataLoader(this));
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Page 0 is the list fragment and is refreshed on selection; any other page is the icon
	 * fragment, which leaves edit mode.
	 */
	void selectPage(int page) {
		currentPage = page;
		contentPager.setCurrentItem(currentPage);
		// Page 0 refreshes the list, gives the list button the selected background and the icon
		// button the unselected one, and shows the avatar area and search while hiding text_edit
		// and the editing label.
		if (currentPage == 0) {
			// 选中第一个

			Logger.log("sss", "onResume DoSelectViewPager");
			listFragment.refreshOnResume();
			list_btn_area.setVisibility(View.VISIBLE);
			list_btn.setBackgroundResource(R.mipmap.list_btn_bg);
			icon_btn.setBackgroundResource(R.mipmap.icon_btn_bg_u);
			list_btn.setVisibility(View.VISIBLE);
			icon_btn.setVisibility(View.VISIBLE);
			findViewById(R.id.top_head_area).setVisibility(View.VISIBLE);
			findViewById(R.id.text_edit).setVisibility(View.GONE);
			editing.setVisibility(View.GONE);
			search_btn.setVisibility(View.VISIBLE);

		} else {
			// 选中第二个

			list_btn_area.setVisibility(View.VISIBLE);
			list_btn.setBackgroundResource(R.mipmap.list_btn_bg_u);
			icon_btn.setBackgroundResource(R.mipmap.icon_btn_bg);
			list_btn.setVisibility(View.VISIBLE);
			icon_btn.setVisibility(View.VISIBLE);
			isOperation.setVisibility(View.VISIBLE);
			// On the icon page the avatar area is hidden and text_edit is shown in its place.
			secondFragment.setEditModeOff(true);
			findViewById(R.id.top_head_area).setVisibility(View.GONE);
			findViewById(R.id.text_edit).setVisibility(View.VISIBLE);

		}
	}

	/**
	 * Edit mode hides both tab buttons and their area, sets search to INVISIBLE so it keeps its
	 * space, shows the editing label and relabels the toggle "complete"; leaving edit mode
	 * reverses each change.
	 */
	void setEditMode(boolean editMode) {
		if (editMode) {
			list_btn.setVisibility(View.GONE);
			icon_btn.setVisibility(View.GONE);
			editing.setVisibility(View.VISIBLE);
			list_btn_area.setVisibility(View.GONE);
			isOperation.setText(R.string.main_head_complete);
			search_btn.setVisibility(View.INVISIBLE);
		} else {
			list_btn.setVisibility(View.VISIBLE);
			icon_btn.setVisibility(View.VISIBLE);
			editing.setVisibility(View.GONE);
			isOperation.setText(R.string.main_head_edit);
			list_btn_area.setVisibility(View.VISIBLE);
			search_btn.setVisibility(View.VISIBLE);
		}
	}

	private void initFragments() {
		// Clearing first keeps the list at exactly two pages if this runs again.
		fragments.clear();
		listFragment = new NewsFragment();
		fragments.add(listFragment);
		secondFragment = new IconFragment();
		fragments.add(secondFragment);
		// The icon fragment reports its state changes back through MainStateListener.
		secondFragment.setMainListener(new MainStateListener(this));

		FragmentAdapter fap = new FragmentAdapter(getSupportFragmentManager(),
				fragments);
		contentPager.setAdapter(fap);
		contentPager.setOnPageChangeListener(pageChangeListener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed. On page 1 it first leaves edit mode, and a later press returns
		// to page 0. On page 0, a press for which TimeFormat.checkFastClick returns true does
		// nothing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (currentPage == 1) {
				if (secondFragment.isEditMode()) {
					secondFragment.toggleEditMode();
				} else {
					selectPage(0);
				}
			} else if (!TimeFormat.checkFastClick()) {
				long currentTime = System.currentTimeMillis();
				// A press more than 3000 ms after the last toast shows the toast again and
				// restarts the window, while a press within it finishes. For example, presses at
				// 10000 and 12000 ms exit, but presses at 10000 and 14000 ms each show the toast.
				// Because the field starts at 0, the first press always shows the toast.
				if (currentTime - lastBackPressTime > 3000) {
					lastBackPressTime = currentTime;
					Toast.makeText(getApplicationContext(),
							R.string.press_one_more_to_exit, Toast.LENGTH_SHORT)
							.show();
				} else {
					finish();
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void updateHeaderBackground() {
		// In day mode the header uses the day top colour; in night mode it uses the drawer
		// background.
		if (!nightMode) {
			headerLayout.setBackgroundDrawable(getResources().getDrawable(
					R.color.theme_day_top));
		} else {
			headerLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.ic_drawer_bg));
		}
	}

	@Override
	protected void applyTheme(Boolean isNight) {
		super.applyTheme(isNight);
		// Repaints the header after the base class applies the theme.
		updateHeaderBackground();
	}
}
