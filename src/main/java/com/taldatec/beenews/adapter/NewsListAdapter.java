/*
 * Binds a list of news entries to recycled row views and repaints them in a day or night theme.
 * The constructor registers a NewsHandler with the EventManager, and theme messages reach
 * dispatchMessage through it, which flips the shared nightMode flag and refreshes the list.
 * getView keeps the last painted theme and the last news id in each ViewHolder. It repaints
 * backgrounds only when the theme flipped, and rebinds text and images only when the row now shows
 * different news. Images load through ImageLoader, and ImageFadeListener fades one in only if the
 * view still shows that URL.
 */
package com.taldatec.beenews.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldatec.beenews.R;
import com.taldatec.beenews.base.EventManager;
import com.taldatec.beenews.data.DetailDataManager;
import com.taldatec.beenews.data.ReadedNewsManager;
import com.taldatec.beenews.log.Logger;
import com.taldatec.beenews.model.NewsEntity;
import com.taldatec.beenews.util.ImageOptions;
import com.taldatec.beenews.util.SettingsStore;
import com.taldatec.beenews.util.StringUtils;
import com.taldatec.beenews.util.TimeFormat;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class NewsListAdapter extends BaseAdapter {
	ArrayList<NewsEntity> newsList;
	LayoutInflater inflater = null;
	Activity activity;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Registered with EventManager in the constructor. unregisterHandler must be called to remove
	 * it, or the adapter stays reachable from the EventManager.
	 */
	public Handler mHandler = new NewsHandler(this);
	/**
	 * Static, so every NewsListAdapter instance reads and writes the same theme flag.
	 */
	public static boolean nightMode = false;
	DisplayImageOptions displayOptions;
	/**
	 * A single listener instance is shared by every image request made from this adapter.
	 */
	private com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageLoadingListener = new ImageFadeListener();
	@Override
	public Object getItem(int position) {
		return getNews(position);
	}
	
	public NewsListAdapter(Activity act,
			ArrayList<NewsEntity> list) {
		this.activity = act;
		newsList = list;
		inflater = LayoutInflater.from(activity);
		displayOptions = ImageOptions.getDisplayOptions();
		EventManager.getInstance().registerHandler(this.mHandler);
		// Seeds the shared theme flag from stored settings each time an adapter is built.
		nightMode = SettingsStore.isThemeDark(act);
	}
	
	public void unregisterHandler(){
		EventManager.getInstance().unregisterHandler(this.mHandler);
	}
	
	protected void dispatchMessage(Message msg) {
		// Code 3001 switches to the night theme and code 3002 to the day theme. Any other code is
		// ignored.
		switch(msg.what){
		case 3001:
			applyTheme(true);
			break;
		case 3002:
			applyTheme(false);
			break;
		}
	}

	protected void applyTheme(Boolean night){
		Logger.debug("getView", "doThemeChange = " + night);
		nightMode = night;
		// Triggers getView for the visible rows, where each holder's dayNightState is compared
		// with the new flag.
		NewsListAdapter.this.notifyDataSetChanged();
	}
	
	public void setNewsList(ArrayList<NewsEntity> newsList) {
		this.newsList = newsList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter can be built before data arrives.
		return newsList == null ? 0 : newsList.size();
	}

	public NewsEntity getNews(int pos) {
		// Returns null when the list is null or empty, or when pos is at or past the end. getView
		// then leaves the row's old content in place.
		if (newsList == null || newsList.size() == 0 || pos >= newsList.size()) {
			return null;
		}
		return newsList.get(pos);
	}
	
	/**
	 * Records the news id as read; the item stays in the list.
	 */
	public void markRead(int pos) {
		if (newsList == null || newsList.size() == 0 || pos >= newsList.size()) {
			return;
		}
		NewsEntity ne = newsList.get(pos);
		// Only the id is recorded. The title colour changes on the next getView that checks
		// isReaded.
		ReadedNewsManager.getInstance().markReaded(ne.getId());
	}

	@Override
	public long getItemId(int pos) {
		// The row position is used as the id, so ids are not stable across list changes.
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A fresh holder records the current theme, so its first bind is not treated as a theme
		// change.
		if (convertView == null) {			
			convertView = inflater.inflate(R.layout.list_item_new, null);
			holder = new ViewHolder();
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
			holder.appInfoLayout = (LinearLayout) convertView.findViewById(R.id.appinfo_layout);
			holder.topLayout = (LinearLayout) convertView.findViewById(R.id.top_layout);
			
			holder.titleView = (TextView) convertView.findViewById(R.id.item_title);
			holder.appNameView = (TextView) convertView.findViewById(R.id.appname);
			holder.largeImage = (ImageView) convertView.findViewById(R.id.large_image);
			holder.largeImageOnly = (ImageView) convertView.findViewById(R.id.large_image_only);
			holder.appIconView = (ImageView) convertView.findViewById(R.id.appicon);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.contentView = (TextView) convertView.findViewById(R.id.item_content);
			
			holder.lineView1 = convertView.findViewById(R.id.bg_line1);
			holder.lineView2 = convertView.findViewById(R.id.bg_line2);
			holder.lineView3 = convertView.findViewById(R.id.bg_line3);
			
			holder.newStateView = (ImageView) convertView.findViewById(R.id.new_state);
			// For example, a holder created in night mode keeps dayNightState true until the flag
			// flips.
			holder.dayNightState = nightMode;
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		NewsEntity news = getNews(position);
		if (news != null) {
			// In night mode every title takes the read colour, whether or not the news was read.
			boolean read = ReadedNewsManager.getInstance().isReaded(news.getId().intValue()) ||
					nightMode;
			holder.titleView.setTextColor(read ? activity.getResources().getColor(R.color.list_item_new_content_textColor)
					: activity.getResources().getColor(R.color.list_item_new_title_textColor));
			
			// The state marker shows only when DetailDataManager reports the title, so a recycled
			// row gets reset to INVISIBLE otherwise.
			if(DetailDataManager.getInstance().isWifiDownByTitle(news.getTitle())){
				holder.newStateView.setVisibility(View.VISIBLE);
			} else {
				holder.newStateView.setVisibility(View.INVISIBLE);
			}
			
			boolean changed = false;
			// True when the theme flipped since this holder was last painted. The backgrounds are
			// repainted here, and changed stops the repaint below from running a second time.
			if(holder.dayNightState.booleanValue() != nightMode){
				holder.dayNightState = nightMode;
				changed = true;
				if (nightMode){
					holder.itemLayout.setBackgroundResource(R.color.theme_night_listview_bg);
					holder.lineView1.setBackgroundResource(R.color.list_line_night_gray2);
					holder.lineView2.setBackgroundResource(R.color.list_line_night_gray3);
					holder.lineView3.setBackgroundResource(R.color.list_line_night_gray2);
					holder.largeImage.setBackgroundResource(R.color.listview_img_night);
				}else {
					holder.itemLayout.setBackgroundResource(R.color.theme_day_listview_bg);
					holder.lineView1.setBackgroundResource(R.color.list_line_day_gray2);
					holder.lineView2.setBackgroundResource(R.color.list_line_day_gray3);
					holder.lineView3.setBackgroundResource(R.color.list_line_day_gray3);
					holder.largeImage.setBackgroundResource(R.color.listview_img_day);
				}
			}
			// When the holder's recorded id matches news.getId(), the title, images, summary and
			// time stay as previously bound.
			if(holder.newsId == news.getId()){
				//load from cache, do nothing
			}
			else {
				//check day/night state, when scroll after do changeTheme
				if(!changed){
					if(nightMode){
						holder.itemLayout.setBackgroundResource(R.color.theme_night_listview_bg);
						holder.lineView1.setBackgroundResource(R.color.list_line_night_gray2);
						holder.lineView2.setBackgroundResource(R.color.list_line_night_gray3);
						holder.lineView3.setBackgroundResource(R.color.list_line_night_gray2);
						holder.largeImage.setBackgroundResource(R.color.listview_img_night);
					}else {
						holder.itemLayout.setBackgroundResource(R.color.theme_day_listview_bg);
						holder.lineView1.setBackgroundResource(R.color.list_line_day_gray2);
						holder.lineView2.setBackgroundResource(R.color.list_line_day_gray3);
						holder.lineView3.setBackgroundResource(R.color.list_line_day_gray3);
						holder.largeImage.setBackgroundResource(R.color.listview_img_day);
					}		
				}
				holder.newsId = news.getId();
				holder.titleView.setText(news.getTitle());
				// Takes the first picList entry, else picOne, else an empty URL. For example, an
				// empty picList with picOne "x" gives "x".
				String imageUrl = "";
				List<String> picList = news.getPicList();
				if (picList == null || picList.size() == 0) {
					if(!StringUtils.isEmpty(news.getPicOne()))
						imageUrl = news.getPicOne();
				} else {
					imageUrl = picList.get(0);
				}
				// Category 1 shows only the wide image and hides topLayout. Other categories hide
				// the wide image and show topLayout, with the small image only when a URL exists.
				if (news.getDataCategory().intValue() == 1) {
					holder.largeImageOnly.setVisibility(View.VISIBLE);
					holder.largeImageOnly.setImageDrawable(activity.getResources().getDrawable(R.color.transparent));
					if(nightMode)
						holder.largeImageOnly.setBackgroundResource(R.color.listview_img_night);
					else
						holder.largeImageOnly.setBackgroundResource(R.color.listview_img_day);
					holder.topLayout.setVisibility(View.GONE);
					// The URL is stored as the tag before loading starts, so ImageFadeListener can
					// tell whether the view was rebound before the load finished.
					holder.largeImageOnly.setTag(imageUrl);
					imageLoader.displayImage(imageUrl, holder.largeImageOnly, displayOptions, imageLoadingListener);
				} else {
					// Clears the wide image's background and drawable, so a recycled row from a
					// category 1 item leaves nothing behind.
					holder.largeImageOnly.setBackgroundResource(R.color.transparent);
					holder.largeImageOnly.setImageDrawable(activity.getResources().getDrawable(R.color.transparent));
					holder.largeImageOnly.setVisibility(View.GONE);
					holder.topLayout.setVisibility(View.VISIBLE);
					// With no URL, the image is cleared and hidden rather than left showing
					// another row's picture.
					if(StringUtils.isEmpty(imageUrl)){
						holder.largeImage.setBackgroundResource(R.color.transparent);
						holder.largeImage.setImageDrawable(activity.getResources().getDrawable(R.color.transparent));
						holder.largeImage.setVisibility(View.GONE);
					} else {
						holder.largeImage.setImageDrawable(activity.getResources().getDrawable(R.color.transparent));
						if (nightMode) {
							holder.largeImage.setBackgroundResource(R.color.listview_img_night);
						} else {
							holder.largeImage.setBackgroundResource(R.color.listview_img_day);
						}
						holder.largeImage.setVisibility(View.VISIBLE);
						holder.largeImage.setTag(imageUrl);
						imageLoader.displayImage(imageUrl, holder.largeImage, displayOptions, imageLoadingListener);
					}
				}
				String content = news.getSummary();
				// An empty string is set explicitly, so a recycled row does not keep the previous
				// summary.
				if (!StringUtils.isEmpty(content))
					holder.contentView.setText(content);
				else
					holder.contentView.setText("");
				holder.appNameView.setText(news.getAppname());
				Long ptime = news.getCrawlTime();
				// crawlTime is shown as a relative time, formatted with the activity as context.
				holder.timeView.setText(TimeFormat.formatRelativeTime(ptime,
						activity));
				if (StringUtils.isEmpty(news.getAppicon())) {
					// Clears the drawable before setting the launcher background, so no icon left
					// over from another row covers it.
					holder.appIconView.setImageDrawable(null);
					holder.appIconView.setBackgroundResource(R.mipmap.ic_launcher);
				} else {
					imageLoader.displayImage(news.getAppicon(), holder.appIconView, displayOptions);
				}
			}
		}
		return convertView;
	}

	// Fades the image in when it finished loading for the URI the view still shows
	private static class ImageFadeListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// The comparison ignores case. For example, a row rebound from URL a to URL b
				// returns false for the late load of a, so nothing fades.
				boolean tagMatches = ((String) view.getTag()).equalsIgnoreCase(imageUri);
				if (tagMatches && (view.getVisibility() == View.VISIBLE)) {
					// The fade lasts 500 milliseconds.
					FadeInBitmapDisplayer.animate(imageView, 500);
				}
			}
		}
	}

	/**
	 * Caches the row's child views plus the theme and news id last painted, so getView can skip
	 * work that was already done.
	 */
	static class ViewHolder {
		RelativeLayout itemLayout;
		LinearLayout appInfoLayout;
		LinearLayout topLayout;
		
		TextView titleView;
		TextView appNameView;
		ImageView largeImage;
		ImageView largeImageOnly;
		ImageView appIconView;
		TextView timeView;
		TextView contentView;
		ImageView newStateView;
		View lineView1;
		View lineView2;
		View lineView3;
		/**
		 * Starts false, but getView overwrites it with the current flag as soon as the holder is
		 * created.
		 */
		Boolean dayNightState = false;
		/**
		 * Starts at 0, so the first bind of a new holder always takes the full rebind path unless
		 * the news id is 0.
		 */
		Integer newsId = 0;
	}
}
