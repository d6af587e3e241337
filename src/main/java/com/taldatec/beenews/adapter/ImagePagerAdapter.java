/*
 * Shows one full-size ImageView per URL; ImageLoader fetches each image asynchronously.
 */
package com.taldatec.beenews.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.taldatec.beenews.ui.FadeInImageListener;

import java.util.ArrayList;

/**
 * 图片查看界面的适配器: one page per image URL; FadeInImageListener keeps each shown bitmap for saving.
 */
public class ImagePagerAdapter extends PagerAdapter {
	private Context context;
	private ArrayList<String> urls;

	public ImagePagerAdapter(Context context, ArrayList<String> urls, int position) {
		this.context = context;
		this.urls = urls;
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key object is the ImageView itself, as returned by instantiateItem.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		// A fresh listener for each page keeps each image's load callbacks separate.
		ImageLoader.getInstance().displayImage(urls.get(position), imageView, new FadeInImageListener());
		// PagerAdapter expects instantiateItem to add the page view to the container itself.
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The pager hands back the object instantiateItem returned, which here is the ImageView to
		// remove.
		container.removeView((View) object);
	}
}
