/*
 * Builds display options for Universal Image Loader that cache images in memory and on disk and
 * decode them as RGB_565, two bytes per pixel with no alpha.
 */
package com.taldatec.beenews.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageOptions {
    public static DisplayImageOptions getDisplayOptions() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }
}
