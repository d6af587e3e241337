/*
 * Fragment that shows the subscribable entries of one category as a grid inside a single-row
 * pull-to-refresh list. loadData first tries CategoryDataManager's stored list and falls back to
 * AccountSession.requestCategoryApps, whose onResult parses the reply. Both paths end by sending
 * MSG_LOAD_SUCCESS or MSG_LOAD_FAILED through the handler. handleMessage then ends the refresh,
 * hides the spinner, and creates or refreshes the adapters. IconGridAdapter supplies the one row
 * that hosts a GridView, and its SubscribeAdapter renders each SubscribeEntity from the shared
 * subscribeList with listeners that add, remove or open a subscription.
 */
package com.taldatec.beenews.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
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
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.taldatec.beenews.R;
import com.taldatec.beenews.base.BaseFragment;
import com.taldatec.beenews.data.CategoryDataManager;
import com.taldatec.beenews.data.NetworkUtils;
import com.taldatec.beenews.data.SubscribeManager;
import com.taldatec.beenews.model.SubscribeEntity;
import com.taldatec.beenews.account.AccountSession;
import com.taldatec.beenews.ui.PullToRefreshListEx;
import com.taldatec.beenews.ui.RadiusImageView;
import com.taldatec.beenews.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CategoryFragment extends BaseFragment implements
		AccountSession.CategoryLoadListener {

	PullToRefreshListEx listView;

	private RelativeLayout loadingLayout;
	private ImageView loadingIcon;
	RelativeLayout rootView;
	View dividerLine;

	/**
	 * Set in onAttach; the adapters and the listener classes in this package reach the host
	 * activity through this field for inflaters, toasts and starting screens.
	 */
	Activity activity;

	/**
	 * Category whose entries are loaded; it is set only through newInstance and stays 0 otherwise.
	 */
	private int categoryId = 0;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions displayOptions;

	/**
	 * Shared by both load paths and both adapters; each load replaces it wholesale, so the
	 * adapters read whatever list the last load stored, which may be null.
	 */
	private ArrayList<SubscribeEntity> subscribeList = new ArrayList<SubscribeEntity>();
	private IconGridAdapter gridAdapter;

	/**
	 * Stores the id directly in the field; no arguments Bundle is set.
	 */
	public static CategoryFragment newInstance(int id) {
		CategoryFragment fragment = new CategoryFragment();
		fragment.categoryId = id;
		return fragment;
	}
	
	@Override
	protected void handleMessage(Message message) {
		super.handleMessage(message);
		// On success the grid adapter is created only on the first load and just refreshed
		// afterwards, so the list keeps one adapter instance.
		switch(message.what){
		case MSG_LOAD_SUCCESS:
			listView.onRefreshComplete();
			setLoading(false);
			if(null == gridAdapter){
				gridAdapter = new IconGridAdapter();
				listView.setAdapter(gridAdapter);
				gridAdapter.notifyDataSetChanged();
			}else{
				gridAdapter.refresh();
			}
			break;
		case MSG_LOAD_FAILED:
			listView.onRefreshComplete();
			setLoading(false);
			// A toast appears only when no network is available; other failures just stop the
			// refresh and the spinner.
			if(!NetworkUtils.isNetworkAvailable()){
				Toast.makeText(activity.getApplicationContext(),
						R.string.connect_error, Toast.LENGTH_SHORT).show();
			}
			break;
		// Message 1001 recomputes each entity's isSub flag from CategoryDataManager and redraws
		// the rows without reloading the list.
		case 1001:
			if (subscribeList != null) {
				for (SubscribeEntity se : subscribeList) {
					se.setIsSub(CategoryDataManager.getInstance()
							.isSubscribed(se));
				}
			}

			if (gridAdapter != null) {
				gridAdapter.refresh();
			}
			break;	
		}
	}

	@Override
	public void onAttach(Activity activity) {
		// Stores the activity first; every adapter and listener later reaches the host through
		// this field.
		this.activity = activity;
		super.onAttach(activity);
	}

	/**
	 * Private message codes for the two load outcomes, sent by loadData and onResult.
	 */
	private final static int MSG_LOAD_SUCCESS = 0x073;
	private final static int MSG_LOAD_FAILED = 0x074;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_icon, container, false);
		dividerLine = view.findViewById(R.id.root_line);
		rootView = (RelativeLayout) view.findViewById(R.id.root_view);
		loadingIcon = (ImageView) view.findViewById(R.id.loadding);
		loadingLayout = (RelativeLayout) view.findViewById(R.id.layout_loading);
		listView = (PullToRefreshListEx) view.findViewById(R.id.mListView);
		// The spinner starts visible and is hidden only when a success or failure message arrives.
		setLoading(true);
		// Only the pull from the top is enabled, and CategoryRefreshListener checks isHeaderShown
		// before reloading.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
		listView.setOnRefreshListener(new CategoryRefreshListener(this));
		return view;
	}

	public void setLoading(boolean enable) {
		if (enable) {
			loadingLayout.setVisibility(View.VISIBLE);
			AnimationSet as = new AnimationSet(false);

			// Makes one full turn about the icon's centre every 2000 ms at constant speed,
			// repeating until setLoading(false) clears it.
			RotateAnimation ra = new RotateAnimation(0, 360,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			ra.setDuration(2000); // 动画持续时间
			ra.setInterpolator(new LinearInterpolator());
			ra.setRepeatMode(Animation.RESTART);
			ra.setRepeatCount(Animation.INFINITE);
			as.addAnimation(ra);
			loadingIcon.setAnimation(as);
		} else {
			loadingLayout.setVisibility(View.GONE);
			loadingIcon.clearAnimation();
		}
	}

	/**
	 * With fromServer false, a non-empty stored list is shown at once, while a null or empty one
	 * falls through to the network request. Pull-to-refresh passes true and always goes to the
	 * network.
	 */
	protected void loadData(boolean fromServer) {
		if (!fromServer) {
			subscribeList = (ArrayList<SubscribeEntity>) CategoryDataManager
					.getInstance().loadSubscribes(categoryId);
			if (subscribeList != null && subscribeList.size() > 0) {
				handler.sendEmptyMessage(MSG_LOAD_SUCCESS);
				return;
			}
		}
		
		// The id is sent as a string, and the reply arrives in onResult because this fragment is
		// the listener.
		AccountSession.requestCategoryApps("" + categoryId, this);
	}

	@Override
	public void onResult(Bundle result) {
		boolean r = false;
		if (result.containsKey("result")) {
			r = result.getBoolean("result");
			if (r) {
				if (result.containsKey("data")) {
					String response = result.getString("data");
					subscribeList = (ArrayList<SubscribeEntity>) CategoryDataManager
							.getInstance().parseSubscribes(response, categoryId);
					if (subscribeList != null && subscribeList.size() > 0) {
						handler.sendEmptyMessage(MSG_LOAD_SUCCESS);
						return;
					}
				}
			}
		}
		handler.sendEmptyMessage(MSG_LOAD_FAILED);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		if (isVisibleToUser) {
			if (subscribeList == null || subscribeList.size() == 0)
				loadData(false);
		}
	}

	@Override
	protected void applyTheme(Boolean isNight) {
		// nightMode is set before the refresh so the redrawn rows pick the matching text colours
		// in getView.
		nightMode = isNight;
		if (gridAdapter != null) {
			gridAdapter.refresh();
		}
		if (isNight) {
			rootView.setBackgroundResource(R.color.theme_night_listview_bg);
			dividerLine.setBackgroundResource(R.color.icon_fra_line_night);
		} else {
			rootView.setBackgroundResource(R.color.theme_day_listview_bg);
			dividerLine.setBackgroundResource(R.color.icon_fra_line_day);
		}
	}

	static class SubscribeViewHolder {
		RadiusImageView icon;
		TextView name;
		TextView count;

		ImageView subButton;
		ImageView addButton;
	}

	public class SubscribeAdapter extends BaseAdapter {
		/**
		 * Exposes the outer fragment so the listener classes can reach its activity.
		 */
		final CategoryFragment fragment = CategoryFragment.this;
		LayoutInflater inflater = null;

		public void refresh() {
			this.notifyDataSetChanged();
		}

		public SubscribeAdapter() {
			inflater = LayoutInflater.from(activity);
		}

		@Override
		public int getCount() {
			// Guards against null because subscribeList can be null after a load that parsed
			// nothing.
			return (subscribeList != null) ? subscribeList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return (subscribeList != null) ? subscribeList.get(position)
					: null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SubscribeViewHolder holder = null;
			// Reuses the holder of a recycled row; a view without a tag is inflated anew.
			if (convertView != null && convertView.getTag() != null) {
				holder = (SubscribeViewHolder) convertView.getTag();
			} else {
				convertView = inflater.inflate(R.layout.found_subcribe_item,
						null);
				holder = new SubscribeViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.item_name);
				holder.icon = (RadiusImageView) convertView.findViewById(R.id.item_icon);
				holder.count = (TextView) convertView.findViewById(R.id.item_count);

				holder.addButton = (ImageView) convertView
						.findViewById(R.id.item_add);
				holder.subButton = (ImageView) convertView
						.findViewById(R.id.item_sub);
				convertView.setTag(holder);
			}

			// 夜间模式
			if (nightMode) {
				holder.name.setTextColor(getResources().getColor(R.color.list_item_new_content_textColor));
				holder.count.setTextColor(getResources().getColor(R.color.list_item_new_content_textColor));
			} else {
				holder.name.setTextColor(getResources().getColor(R.color.category_subcribe_item_name));
				holder.count.setTextColor(getResources().getColor(R.color.category_subcribe_item_count));
			}
			SubscribeEntity entity = (SubscribeEntity) getItem(position);

			// load image
			if (!StringUtils.isEmpty(entity.getSubIcon()))
				imageLoader.displayImage(entity.getSubIcon(), holder.icon, displayOptions);
			else
				holder.icon.setImageResource(R.mipmap.ic_launcher);
			holder.name.setText(entity.getSubName());
			// Groups the count by thousands, for example 1234567 becomes 1,234,567 in a locale
			// with comma grouping, before filling the Found_text_SubCount format.
			DecimalFormat myformat = new DecimalFormat("#,###");
			String count = myformat.format(entity.getSubCount());
			holder.count.setText(String.format(CategoryFragment.this.getString(R.string.Found_text_SubCount), count));

			// Exactly one of the two buttons is visible: the sub button when SubscribeManager
			// already has the app id, the add button otherwise.
			boolean sub = (SubscribeManager.getInstance()
					.isSubscribed(entity.getSubAppid()));
			if (sub) {
				holder.addButton.setVisibility(View.GONE);
				holder.subButton.setVisibility(View.VISIBLE);
			} else {
				holder.addButton.setVisibility(View.VISIBLE);
				holder.subButton.setVisibility(View.GONE);
			}

			// Listeners are replaced on every bind so a recycled row points at the entity now at
			// this position.
			holder.icon
			.setOnIconClickListener(new SubscribeIconListener(this,entity));
			holder.subButton
					.setOnClickListener(new SubscribeDeleteClickListener(this,entity));
			holder.addButton
					.setOnClickListener(new SubscribeAddClickListener(this,entity));
			return convertView;
		}
	}

	static class IconGridViewHolder {
		LinearLayout topLayout;
		GridView subList;
	}

	/**
	 * Outer list adapter with exactly one row whose GridView holds every entry, letting the
	 * pull-to-refresh list wrap the grid.
	 */
	public class IconGridAdapter extends BaseAdapter {
		LayoutInflater inflater = null;
		SubscribeAdapter subscribeAdapter;

		public IconGridAdapter() {
			inflater = LayoutInflater.from(activity);
		}

		/**
		 * Passes the refresh on to the inner adapter; before the row is first drawn there is
		 * nothing to refresh.
		 */
		public void refresh() {
			if (subscribeAdapter != null) {
				subscribeAdapter.refresh();
			}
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
		public View getView(int position, View convertView, ViewGroup parent) {
			IconGridViewHolder holder = null;
			if (convertView != null && convertView.getTag() != null) {
				holder = (IconGridViewHolder) convertView.getTag();
			} else {
				convertView = inflater.inflate(R.layout.icon_grid, null);
				holder = new IconGridViewHolder();
				convertView.setTag(holder);
			}

			holder.topLayout = (LinearLayout) convertView
					.findViewById(R.id.top_layout);
			// 隐藏订阅列表顶部信息
			holder.topLayout.setVisibility(View.GONE);

			holder.subList = (GridView) convertView
					.findViewById(R.id.sublist);

			// A new inner adapter is created each time the row is bound, and the field keeps the
			// latest one for refresh.
			subscribeAdapter = new SubscribeAdapter();
			holder.subList.setAdapter(subscribeAdapter);

			return convertView;
		}
	}
}
