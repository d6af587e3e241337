/*
 * Shows the user's subscriptions as one pull-to-refresh row that holds a grid of icon tiles, with
 * an add tile first and an edit mode that reveals cancel badges. loadSubscribes copies the
 * subscription manager's list, then either posts MSG_DATA_LOADED at once or asks the manager to
 * fetch. Handler messages 1001 and MSG_DATA_LOADED create or refresh the adapters, and 1011 shows
 * a connection error. GridRowAdapter builds SubscribeGridAdapter the first time its row is drawn.
 * The item listeners reach back into both adapters and into subscribes through the fragment's
 * fields.
 */
package com.taldatec.beenews.activity;

import android.app.Activity;
import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.taldatec.beenews.R;
import com.taldatec.beenews.base.BaseFragment;
import com.taldatec.beenews.data.SubscribeManager;
import com.taldatec.beenews.model.SubscribeEntity;
import com.taldatec.beenews.ui.PullToRefreshListEx;
import com.taldatec.beenews.ui.RadiusImageView;
import com.taldatec.beenews.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class IconFragment extends BaseFragment   {
	/**
	 * Posted by loadSubscribes when the manager already holds a non-empty list.
	 */
	private static final int MSG_DATA_LOADED = 110;
	/**
	 * Stored in onAttach; the adapters, listeners and toasts take their context from it.
	 */
	Activity activity;
	PullToRefreshListEx listView;
	GridRowAdapter adapter;
	RelativeLayout rootLayout; 
	RelativeLayout loadingLayout;
	ImageView loadingIcon;
	View dividerLine;
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions displayOptions;
	/**
	 * Working copy of the manager's list without the add tile; each load replaces it with a clone,
	 * so removing entries here leaves the manager's list as it is.
	 */
	ArrayList<SubscribeEntity> subscribes = new ArrayList<SubscribeEntity>();
	/**
	 * Told about edit mode changes before the grid redraws; may stay null.
	 */
	MainActivity.EditModeListener mainListener = null;
	public void setMainListener(MainActivity.EditModeListener mainListener) {
		this.mainListener = mainListener;
	}
	
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1001:
			// Message 1001 first takes a fresh copy of the manager's list; a null result keeps the
			// current copy.
			ArrayList<SubscribeEntity> latest=SubscribeManager.getInstance().getSubscribes();
			if(latest!=null) {
				subscribes=(ArrayList<SubscribeEntity>)latest.clone();
			}
			listView.onRefreshComplete();
			showLoading(false);
			// The outer adapter is created only on the first load; later loads just rebuild the
			// grid's items.
			if (adapter == null) {				
				adapter = new GridRowAdapter();
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();				
			} else {
				adapter.refreshGrid();
			}
			break;
		case MSG_DATA_LOADED:
			listView.onRefreshComplete();
			showLoading(false);
			if (adapter == null) {				
				adapter = new GridRowAdapter();
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();				
			} else {
				adapter.refreshGrid();
			}
			break;
		case 1011:
			// Stops the pull spinner and the loading view and shows a connection error toast,
			// leaving the grid as it is.
			listView.onRefreshComplete();
			showLoading(false);
			Toast.makeText(activity.getApplicationContext(),
					R.string.connect_error, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	public boolean isEditMode()  {
		// False until the first load has created the adapter.
		return (adapter != null) ? adapter.isEditMode() : false;	
	}
	
	/**
	 * Flips edit mode and tells the main screen first; does nothing before the adapter exists.
	 */
	public void toggleEditMode() { 
		if (adapter != null)  {
			if (adapter.isEditMode()) {
				if (mainListener != null) {
					mainListener.onEditModeChanged(false);
				}
				adapter.setGridEditing(false);
			} else {
				if (mainListener != null) {
					mainListener.onEditModeChanged(true);
				} 
				adapter.setGridEditing(true);
			}
		}
	}
	
	/**
	 * True leaves edit mode and false enters it; unlike toggleEditMode, the main screen is told
	 * even when no adapter exists yet.
	 */
	public void setEditModeOff(boolean off) {
		if (off) {
			if (mainListener != null) {
				mainListener.onEditModeChanged(false);
			}
			if (adapter != null)
				adapter.setGridEditing(false);
		} else {
			if (mainListener != null) {
				mainListener.onEditModeChanged(true);
			}
			if (adapter != null)
				adapter.setGridEditing(true); 
		}
	}
	
	@Override
	public void onAttach(Activity activity) { 
		this.activity=activity;
		super.onAttach(activity);	

	}

	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
	} 

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) { 
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_icon, null);
		
	 	rootLayout = (RelativeLayout) view.findViewById(R.id.root_view);
		loadingIcon = (ImageView)  view.findViewById(R.id.loadding);
		dividerLine = view.findViewById(R.id.root_line);
		loadingLayout = (RelativeLayout) view.findViewById(R.id.layout_loading);
		listView = (PullToRefreshListEx) view.findViewById(R.id.mListView);
		
		// The loading view stays up until a handler message hides it.
		showLoading(true);
		
		subscribes.clear();
		// Only a pull down from the top of the list starts a refresh.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START); 
		listView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
		listView.setOnRefreshListener(new PullRefreshListener(this));
		loadSubscribes();
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Each time the fragment resumes it leaves edit mode and reloads, so changes made while it
		// was hidden show up.
		if (mainListener != null) {
			mainListener.onEditModeChanged(false);
		}
		if (adapter != null) {
			adapter.setGridEditing(false); 
		}
		loadSubscribes();
	}
	

	/**
	 * The manager's list is cloned so the fragment can remove entries on its own. A null or empty
	 * list calls fetchSubscribes and leaves the loading view showing. Otherwise MSG_DATA_LOADED is
	 * queued on the handler, so the grid refreshes after this call returns.
	 */
	final void loadSubscribes() {
		subscribes =SubscribeManager.getInstance().getSubscribes();
		if(subscribes!=null) {
			subscribes = (ArrayList<SubscribeEntity>) subscribes.clone();
		}
		if(subscribes==null||subscribes.size()==0){
			SubscribeManager.getInstance().fetchSubscribes();
		}else{
			handler.sendEmptyMessage(MSG_DATA_LOADED);
		}
	}

	public void showLoading(boolean show) {
		if (show) {
			loadingLayout.setVisibility(View.VISIBLE); 
			// The icon turns a full circle every 2000 ms around its own centre at constant speed
			// and repeats without end; hiding clears the animation so the spin stops.
			AnimationSet animationSet = new AnimationSet(false);
	        RotateAnimation rotate = new RotateAnimation(0.0f, 360.0f,
	                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
	                0.5f);
	        rotate.setDuration(2000);
	        rotate.setInterpolator(new LinearInterpolator());
	        rotate.setRepeatMode(Animation.RESTART);
	        rotate.setRepeatCount(Animation.INFINITE);  
	        animationSet.addAnimation(rotate);
	        loadingIcon.setAnimation(animationSet);
		} else {
			loadingLayout.setVisibility(View.GONE); 
			loadingIcon.clearAnimation();
		}
	}
 
	@Override
	public void onPause() {
		super.onPause(); 
	}

	/**
	 * Outer list adapter with exactly one row, which holds the whole subscription grid.
	 */
	public class GridRowAdapter extends BaseAdapter  {

		LayoutInflater inflater = null;
		/**
		 * Null until getView inflates the row, so every method here checks it first.
		 */
		SubscribeGridAdapter gridAdapter;
		public GridRowAdapter() {
			inflater = LayoutInflater.from(activity);
		}   
		
		public void refreshGrid() {
			if (gridAdapter != null) {
				gridAdapter.refreshItems();
			}
		}
		
		@Override
		public int getCount() {
			return 1; 
		}
		@Override
		public Object getItem(int arg0) {
			return null;
		}
		@Override
		public long getItemId(int arg0) {
			return 0; 
		}
		
		public void setGridEditing(boolean b) { 
			if (gridAdapter != null) {
				gridAdapter.setEditing(b);
			}
		} 
		
		/**
		 * False if no row has been drawn yet, since gridAdapter is only created in getView.
		 */
		public boolean isEditMode() {
			return gridAdapter != null && gridAdapter.editing;
		}
		
		public void refreshAll() {
	    	// Redraws both the row and the grid; applyTheme calls it so new colours show.
	    	notifyDataSetChanged();
	    	if (gridAdapter != null) {
	    		gridAdapter.notifyDataSetChanged();
	    	}
		}
		
		 
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GridViewHolder holder = null; 
			View view = convertView;
			// The inner grid adapter is built only when a new row is inflated; a recycled row
			// keeps its grid and adapter.
			if (view == null) {
				view = inflater.inflate(R.layout.icon_grid, null); 
				holder = new GridViewHolder(); 
				holder.grid = (GridView) view.findViewById(R.id.sublist);
				holder.divider = view.findViewById(R.id.line);
				// The grid copies subscribes at this moment; later changes reach it only through
				// refreshGrid.
				gridAdapter = new SubscribeGridAdapter(activity, subscribes);
				holder.grid.setAdapter(gridAdapter);
				gridAdapter.setEditing(false);
				view.setTag(holder);
			} else {
				holder = (GridViewHolder) view.getTag();
			}
			
			// The divider colour is set on every bind so that a theme switch shows after
			// refreshAll.
			if(nightMode) {
				holder.divider.setBackgroundResource(R.color.icon_fra_line_night);
			} else {
				holder.divider.setBackgroundResource(R.color.icon_fra_line_day);
			}

			return view;
		}
		
	}
	
	/**
	 * Grid adapter over its own copy of the subscriptions, with an add tile at index 0. With
	 * subscriptions [A, B], items is [add, A, B], so B sits at grid position 2 and at list index
	 * 1.
	 */
	public class SubscribeGridAdapter extends BaseAdapter {
	 
		// Owning fragment, reached by the item listeners
		final IconFragment fragment = IconFragment.this;
		LayoutInflater inflater = null;
		ArrayList<SubscribeEntity> items = null;
		/**
		 * When true, subscription tiles show their cancel badge; the add tile never does.
		 */
		boolean editing = false;
		
		@Override
		public Object getItem(int position) {
			return getEntity(position);
		}
		
		 
		/**
		 * Rebuilds items from the fragment's current list with a new add tile in front, so the
		 * grid matches the list after a load or an unsubscribe.
		 */
		public void refreshItems() {
			items = (ArrayList<SubscribeEntity>)subscribes.clone();
			// The add tile has an empty URL and icon and app id 0, which IconClickListener uses to
			// recognise it.
			SubscribeEntity add = new SubscribeEntity();
			add.setSuburl("");
			add.setSubIcon("");
			add.setSubAppid(0); 
			items.add(0, add);
			notifyDataSetChanged();  
		}
		
		public SubscribeGridAdapter(Context context, ArrayList<SubscribeEntity> arrayList) {
			items = (ArrayList<SubscribeEntity>) arrayList.clone();
			SubscribeEntity add = new SubscribeEntity();
			add.setSuburl("");
			add.setSubIcon("");
			add.setSubAppid(0);
			items.add(0, add); 
			
			inflater = LayoutInflater.from(activity);
		}
		/**
		 * Redraws every tile so the badges appear or disappear at once.
		 */
		public void setEditing(boolean b) {
			editing = b;
	    	notifyDataSetChanged(); 
		}
		
		@Override
		public int getCount() {
			return items.size();
		} 
		public SubscribeEntity getEntity(int position) {
			return items.get(position);  
		}
		/**
		 * Asks the manager to remove the entity at this grid position. If the manager refuses, it
		 * shows the Subscribe_toast_pleaseSubOne toast and returns false, and the callers then
		 * change no list.
		 */
		final boolean unsubscribe(int position) {
			boolean ret = false; 
			SubscribeEntity entity = getEntity(position);
			boolean removed = SubscribeManager.getInstance().removeSubscribe(entity);
			if (!removed) {
				Toast.makeText(activity.getApplicationContext(),	R.string.Subscribe_toast_pleaseSubOne, Toast.LENGTH_SHORT).show();
			} else {
				ret = true;
			}
			return ret;
		}
 

		@Override
		public long getItemId(int position) {
			return 0;
		}

		 
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SubscribeItemHolder holder = null;
			View view = convertView;
			if (view == null) {
				view = inflater.inflate(R.layout.icon_list_item, null);
				
				holder = new SubscribeItemHolder();
				holder.name = (TextView) view.findViewById(R.id.item_name); 
				holder.icon= (RadiusImageView) view.findViewById(R.id.item_icon);
				holder.cancelButton = (ImageView) view.findViewById(R.id.cancel_sub);
				view.setTag(holder);
				
			} else {
				holder = (SubscribeItemHolder) view.getTag();
			}
			
			if (nightMode) {
				holder.name.setTextColor(getResources()
							.getColor(R.color.list_item_new_content_textColor));
			} else {
				holder.name.setTextColor(getResources().getColor(R.color.candy_black));
			} 
			// Position 0 is always the add tile: it has no badge, a fixed icon and label, and a
			// tap opens the category screen.
			if (position == 0) {
				holder.cancelButton.setVisibility(View.GONE);
				holder.icon.setImageResource(R.mipmap.item_add);
				holder.name.setText(R.string.followings_addapp);
				holder.icon.setOnIconClickListener(new AddButtonListener(this));
			} else {
				if (editing) {
					holder.cancelButton.setVisibility(View.VISIBLE);
				} else {
					holder.cancelButton.setVisibility(View.GONE);
				}
				SubscribeEntity entity = getEntity(position);
				// New listeners are set on every bind, so a recycled view reports its current
				// entity and position.
				holder.cancelButton.setOnClickListener(new SubscribeItemClickListener(this, entity, position));

				// With no icon URL, the launcher icon is set as the background instead of loading
				// an image, and a recycled cell's image is cleared off it.
				if (StringUtils.isEmpty(entity.getSubIcon())) {
					holder.icon.setImageDrawable(null);
					holder.icon.setBackgroundResource(R.mipmap.ic_launcher);
				} else {
					imageLoader.displayImage(entity.getSubIcon(), holder.icon, displayOptions);
				}
				
				holder.name.setText(entity.getSubName()); 
				
				holder.icon.setOnIconClickListener(new IconClickListener(this, entity, position));
			}
			return view;
		}
		 
	}
	
	/**
	 * Views of one grid tile, cached in the tile view's tag.
	 */
	static class SubscribeItemHolder {
		RadiusImageView icon;
		TextView name;
		ImageView cancelButton; 
		TextView subtitle;
	}
	
	/**
	 * Views of the single outer row, cached in the row view's tag.
	 */
	static class GridViewHolder {
		GridView grid;
		View divider;
	}
	
	@Override
	protected void applyTheme(Boolean isNight) {
		 
		// Refreshes both adapters, then recolours the background and divider; rootLayout and
		// dividerLine must already have been found in onCreateView.
		super.applyTheme(isNight);
		if (adapter != null) {
	    	adapter.refreshAll();
		}
		if (isNight) {
			rootLayout.setBackgroundResource(R.color.theme_night_listview_bg);
			dividerLine.setBackgroundResource(R.color.icon_fra_line_night);
		} else {
			rootLayout.setBackgroundResource(R.color.theme_day_listview_bg);
			dividerLine.setBackgroundResource(R.color.icon_fra_line_day);
		}
	}

}
