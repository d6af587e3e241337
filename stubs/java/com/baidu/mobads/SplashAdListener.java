// Stand-in for the Baidu ads SDK's com.baidu.mobads.SplashAdListener.
package com.baidu.mobads;

public interface SplashAdListener {
	void onAdPresent();

	void onAdFailed(String reason);

	void onAdDismissed();

	void onAdClick();
}
