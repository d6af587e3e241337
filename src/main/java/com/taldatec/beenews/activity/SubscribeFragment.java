/*
 * Lists apps matching a keyword so the user can subscribe to or unsubscribe from them. setKeyword
 * triggers AccountSession.search, and onResult parses the JSON into subscribeList, marking each
 * entity's subscription state. It then posts a message that SubscribeHandler uses to end the
 * refresh, hide the spinner and bind or refresh the adapters. GridAdapter reports one row whose
 * GridView is fed by a SubscribeAdapter reading subscribeList directly. Each grid cell wires icon,
 * subscribe and unsubscribe listeners that share the cell's entity and view holder.
 */
package com.taldatec.beenews.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.taldatec.beenews.R;
import com.taldatec.beenews.base.BaseFragment;
import com.taldatec.beenews.account.AccountSession;
import com.taldatec.beenews.data.NetworkUtils;
import com.taldatec.beenews.data.SubscribeManager;
import com.taldatec.beenews.log.Logger;
import com.taldatec.beenews.model.SubscribeEntity;
import com.taldatec.beenews.ui.PullToRefreshListEx;
import com.taldatec.beenews.ui.RadiusImageView;
import com.taldatec.beenews.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the subscribable apps as a single row that holds a grid. Data arrives through
 * onResult, and the screen is updated by posting MSG_SUCCESS or MSG_FAILURE to
 * SubscribeHandler.
 */
public class SubscribeFragment extends BaseFragment implements
		AccountSession.CategoryLoadListener {
	/**
	 * Message codes read by SubscribeHandler: success binds or refreshes the grid, and failure
	 * ends loading and warns when offline.
	 */
	static final int MSG_SUCCESS = 115;
	static final int MSG_FAILURE = 116;

	Activity activity;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions displayOptions;

	String keyword;
	View rootLine;
	PullToRefreshListEx listView;
	private ImageView loadingImage;
	private RelativeLayout loadingLayout;
	GridAdapter gridAdapter;
	/**
	 * Filled by parseSubscribeList and read live by SubscribeAdapter; it is cleared and refilled
	 * in place rather than replaced, so adapters keep pointing at the same list.
	 */
	private ArrayList<SubscribeEntity> subscribeList = new ArrayList<SubscribeEntity>();

	/**
	 * The handler is created on the thread that builds the fragment. onResult only posts to
	 * it and never touches views itself.
	 */
	private Handler handler = new SubscribeHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View topView = inflater.inflate(R.layout.fragment_icon, container, false);

		loadingImage = (ImageView) topView.findViewById(R.id.loadding);
		loadingLayout = (RelativeLayout) topView
				.findViewById(R.id.layout_loading);

		rootLine = topView.findViewById(R.id.root_line);
		rootLine.setVisibility(View.GONE);//分割线

		listView = (PullToRefreshListEx) topView.findViewById(R.id.mListView);
		// The spinner shows until SubscribeHandler handles either message and calls
		// showLoading(false).
		showLoading(true);//显示loadding
		// Empties any rows kept from an earlier view before new data arrives.
		subscribeList.clear();
		
		// A pull from the start is a reload; SubscribeRefreshListener releases any other pull at
		// once.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//下拉刷新
		listView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
		
		// Set a listener to be invoked when the list should be refreshed.
		listView.setOnRefreshListener(new SubscribeRefreshListener(this));
		return topView;
	}
	
	/**
	 * Showing builds a fresh 2000 ms rotation around the image centre that repeats without end;
	 * hiding removes the layout and clears the animation. Both branches need the views found in
	 * onCreateView.
	 */
	public void showLoading(boolean bShow ) {
		if (bShow) {
			loadingLayout.setVisibility(View.VISIBLE);
			AnimationSet mAnimationSet = new AnimationSet(false);
			RotateAnimation mRotateAnimation = new RotateAnimation(0,360,Animation.RELATIVE_TO_SELF,0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
			mRotateAnimation.setDuration(2000);
			mRotateAnimation.setInterpolator(new LinearInterpolator());
			mRotateAnimation.setRepeatMode(Animation.RESTART);//重播动画的方式
			mRotateAnimation.setRepeatCount(Animation.INFINITE);//重复无数
			mAnimationSet.addAnimation(mRotateAnimation);
			loadingImage.setAnimation(mAnimationSet);
		} else {
			loadingLayout.setVisibility(View.GONE);
			loadingImage.clearAnimation();
		}

	}
	
	/**
	 * With no keyword set, the refresh is ended straight away so the pull header does not stay
	 * stuck in its refreshing state.
	 */
	protected void loadData() {//加载数据
		Logger.debug("getWebData", keyword);
		// The request is only made once setKeyword has supplied a non-empty keyword, and the result
		// comes back through onResult.
		if ( !StringUtils.isEmpty(keyword) ) {
			AccountSession.search(keyword, this);
		} else if (listView != null) {
			listView.onRefreshComplete();
		}
	}
	
	/**
	 * Setting the keyword starts a load at once, so this relies on the views already existing if the
	 * callback arrives.
	 */
	public void setKeyword(String keyword){
		this.keyword = keyword;
		loadData();
	}
	
	/**
	 * A match needs both an equal app id and an equal package name; a missing package name
	 * matches only another missing one.
	 */
	private boolean isSubscribed(SubscribeEntity one) {//判断是否已订阅
		ArrayList<SubscribeEntity> setList = SubscribeManager.getInstance().getSubscribes();

		// A null list from the manager counts as nothing subscribed.
		if (setList != null) {
			for (SubscribeEntity entity : setList) {
				// Example: app id 7 with a null package name matches a stored entity with id 7 and
				// a null package, but not one with id 7 and any non-null package.
				if (one.getSubAppid() == entity.getSubAppid() && TextUtils.equals(one.getSubPackname(), entity.getSubPackname())) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Returns false for malformed JSON or a response NetworkUtils rejects; an empty input string
	 * returns true with the list untouched, so the handler just refreshes the existing rows.
	 */
	protected boolean parseSubscribeList(String jsonString) {
		
		if (subscribeList == null) {
			return false;
		}

		if (!StringUtils.isEmpty(jsonString)) {
			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				
				if (!NetworkUtils.isResponseOk(jsonObject)) {
					return false;
				}
				
				// Cleared only after the status check passes, so a rejected response keeps the
				// previous rows; a JSONException part way through returns false with the rows
				// added so far still in the list.
				subscribeList.clear();
				
				JSONArray dataArray = jsonObject.getJSONArray("data");
				int num = dataArray.length();

				for (int i = 0; i < num; i++) {
					
					SubscribeEntity entity = new SubscribeEntity();
					
					JSONObject dataObject = dataArray.getJSONObject(i);
					// Every field is optional, and a missing key leaves that entity field at its
					// default.
					if (dataObject.has("appId")) {
						entity.setSubAppid(dataObject.getInt("appId"));
					}
					if (dataObject.has("packageName")) {
						entity.setSubPackname(dataObject.getString("packageName"));
					}
					if (dataObject.has("appName")) {
						entity.setSubName(dataObject.getString("appName"));
					}
					if (dataObject.has("appIcon")) {
						String icon = dataObject.getString("appIcon");
						// One fixed icon address is replaced by an empty string, and getView only
						// loads non-empty icons, so that app gets no downloaded icon.
						if (icon
								.equals("http://a4.mzstatic.com/us/r30/Purple6/v4/8f/c9/61/8fc961d3-8867-0b14-d6e2-155f4485e2b0/icon175x175.jpeg")) {
							icon = "";
						}
						entity.setSubIcon(icon);
					}
					if (dataObject.has("downloadUrl")) {
						entity.setDownloadUrl(dataObject.getString("downloadUrl"));
					}
					if (dataObject.has("orderCount")) {
						entity.setSubCount(dataObject.getInt("orderCount"));
					}
					
					// isSub is set against SubscribeManager at parse time; getView asks the
					// manager again on each bind to pick the buttons.
					entity.setIsSub(isSubscribed(entity));
					
					subscribeList.add(entity);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
		}

		return true;
	}

	@Override
	public void onResult(Bundle bundle) {
		// Success requires both "result" true and a "data" entry; any other bundle, or a parse
		// that returns false, becomes MSG_FAILURE.
		if (bundle.containsKey("result") && bundle.getBoolean("result")
				&& bundle.containsKey("data")) {
			boolean bSuccess = parseSubscribeList(bundle.getString("data"));
			if (bSuccess) {
				handler.sendEmptyMessage(MSG_SUCCESS);
			} else {
				handler.sendEmptyMessage(MSG_FAILURE);
			}
		} else {
			handler.sendEmptyMessage(MSG_FAILURE);
		}
	}

	/**
	 * Adapter for the cells inside the grid; it reads the outer subscribeList live, so refresh
	 * only needs notifyDataSetChanged after the list is refilled in place.
	 */
	public class SubscribeAdapter extends BaseAdapter {
		// outer fragment, used by the item click listeners
		final SubscribeFragment fragment = SubscribeFragment.this;
		LayoutInflater inflater = null;

		public void refresh() {
			notifyDataSetChanged();
		}

		/**
		 * Needs activity from onAttach, since the inflater is built from it.
		 */
		public SubscribeAdapter() {
			inflater = LayoutInflater.from(activity);
		}
		@Override
		public int getCount() {
			return (subscribeList != null) ? subscribeList.size() : 0;
		}
		@Override
		public Object getItem(int position) {
			return (subscribeList != null) ? subscribeList.get(position) : null;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			SubscribeViewHolder holder;
			// A recycled view without a tag is treated as new and inflated again; otherwise its
			// holder is reused.
			if (convertView == null || convertView.getTag() == null) {
				convertView = inflater.inflate(R.layout.found_subcribe_item,
						null);
				holder = new SubscribeViewHolder();
				holder.name = (TextView) convertView
						.findViewById(R.id.item_name);
				holder.icon = (RadiusImageView) convertView
						.findViewById(R.id.item_icon);
				holder.count = (TextView) convertView
						.findViewById(R.id.item_count);
				holder.subscribeButton = (ImageView) convertView
						.findViewById(R.id.item_add);
				holder.unsubscribeButton = (ImageView) convertView
						.findViewById(R.id.item_sub);

				convertView.setTag(holder);
			} else {
				holder = (SubscribeViewHolder) convertView.getTag();
			}
			
			// Colours are set again on every bind, since a recycled cell may still carry the other
			// theme's colours.
			if (nightMode) {
				holder.name.setTextColor(getResources().getColor(R.color.list_item_new_content_textColor));
				holder.count.setTextColor(getResources().getColor(R.color.list_item_new_content_textColor));
			} else {
				holder.name.setTextColor(getResources().getColor(R.color.category_subcribe_item_name));
				holder.count.setTextColor(getResources().getColor(R.color.category_subcribe_item_count));
			}
			
			SubscribeEntity item = (SubscribeEntity) getItem(position);
			
			// Only non-empty icon strings are loaded; with an empty one the icon view is left as
			// it was.
			if (!StringUtils.isEmpty(item.getSubIcon())) {
				imageLoader.displayImage(item.getSubIcon(), holder.icon,
						displayOptions);
			}
			
			holder.name.setText(item.getSubName());
			
			// With an English locale, a count of 1234567 becomes "1,234,567" before it is put into
			// the Found_text_SubCount string.
			DecimalFormat df = new DecimalFormat("#,###");
			String subcribeCount = df.format(item.getSubCount());
			holder.count.setText(String.format(
					getString(R.string.Found_text_SubCount), subcribeCount));
			
			
			// Button state comes from SubscribeManager's app id check, not from the entity's isSub
			// flag.
			if (SubscribeManager.getInstance().isSubscribed(item.getSubAppid())) {//判断是否已经订阅
				holder.subscribeButton.setVisibility(View.GONE);
				holder.unsubscribeButton.setVisibility(View.VISIBLE);
			} else {
				holder.subscribeButton.setVisibility(View.VISIBLE);
				holder.unsubscribeButton.setVisibility(View.GONE);
			}
			
			
			//订阅的图片点击相应
			holder.icon.setOnIconClickListener(new SearchAppIconListener(this, item));

			// New listeners are set on every bind so a recycled cell acts on this position's
			// entity; both button listeners get the same holder so either can swap the two
			// buttons.
			holder.unsubscribeButton.setOnClickListener(new UnsubscribeClickListener(this, item, holder));//删除订阅

			holder.subscribeButton.setOnClickListener(new SubscribeClickListener(this, item, holder));//新增订阅


			return convertView;
		}

	}

	/**
	 * Caches a grid cell's views and is stored as the cell's tag.
	 */
	static class SubscribeViewHolder {
		TextView name;
		TextView count;
		RadiusImageView icon;
		ImageView subscribeButton;
		ImageView unsubscribeButton;
	}

	/**
	 * Outer list adapter with exactly one row, whose GridView holds every app; refresh passes
	 * through to the SubscribeAdapter made for that row.
	 */
	public class GridAdapter extends BaseAdapter {

		LayoutInflater inflater = null;
		SubscribeAdapter subscribeAdapter ;

		public void refresh() {
			if (subscribeAdapter != null) {
				subscribeAdapter.refresh();
			}
			
		}

		public GridAdapter() {
			inflater = LayoutInflater.from(activity);
		}

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			GridViewHolder holder;
			if (convertView == null || convertView.getTag() == null) {
				convertView = inflater.inflate(R.layout.icon_grid, null);
				holder = new GridViewHolder();
				convertView.setTag(holder);
			} else {
				holder = (GridViewHolder) convertView.getTag();
			}
			
			// Views are looked up on every bind, and the layout above the grid is hidden each
			// time.
			holder.topLayout = (LinearLayout) convertView.findViewById(R.id.top_layout);
			holder.topLayout.setVisibility(View.GONE);
			holder.subscribeGrid = (GridView) convertView.findViewById(R.id.sublist);
			
			// A new SubscribeAdapter is made on every bind of the row, and the field keeps only
			// the latest one, which refresh later notifies.
			subscribeAdapter = new SubscribeAdapter();
			holder.subscribeGrid.setAdapter(subscribeAdapter);
			

			return convertView;
		}

	}

	static class GridViewHolder {
		LinearLayout topLayout;
		GridView subscribeGrid;
	}

}
