/*
 * Fades in each image loaded by Universal Image Loader the first time its URI is shown over 500
 * ms, and records the bitmap in CommDataManager's shared cache so later loads skip the fade. Null
 * bitmaps are neither animated nor recorded.
 */
package com.taldatec.beenews.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.taldatec.beenews.data.CommDataManager;

import java.util.HashMap;

public class FadeInImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null) {
			final ImageView imageView = (ImageView) view;
			HashMap<String, Bitmap> displayedImages = CommDataManager.getInstance().getBitmapCache();
			// fade in only the first time an image is shown
			if (!displayedImages.containsKey(imageUri)) {
				com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(imageView, 500);
				displayedImages.put(imageUri, loadedImage);
			}
		}
	}

}
