// Stand-in for the Baidu ads SDK's com.baidu.mobads.SplashAd: no ad service here, so it reports a failed ad
// to the listener asynchronously on the main looper, and the splash goes on.
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class SplashAd {
	public SplashAd(Context context, ViewGroup adContainer, final SplashAdListener listener, String placeId, boolean canClick) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onAdFailed("no ad service");
			}
		});
	}
}
