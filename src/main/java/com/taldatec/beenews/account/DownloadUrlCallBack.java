/*
 * Chooses how to parse a download-link reply based on the configured country.
 */
package com.taldatec.beenews.account;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.taldatec.beenews.config.ImageConfig;

final class DownloadUrlCallBack implements AjaxCallBack {
	final AccountSession.CategoryLoadListener callback;
	final String packageName;

	DownloadUrlCallBack(String pkgName, AccountSession.CategoryLoadListener call) {
		packageName = pkgName;
		callback = call;
	}

	@Override
	public boolean stop() {
		return false;
	}

	@Override
	public void callBack(ResponseEntity r) {
		// the response format depends on the configured country
		if (AccountSession.getDataManager().getCountry().compareToIgnoreCase(
				ImageConfig.Country.COUNTRY_CODE) != 0) {
			// Every country other than COUNTRY_CODE expects the JSON reply that carries a
			// downloadurl field.
			AppDownloader.handleDownloadUrlResponse(r, packageName, callback);
		} else {
			// COUNTRY_CODE expects the NUL-separated list, which needs one more fetch.
			AppDownloader.handleDownloadListResponse(r, packageName, callback);
		}
	}

}
