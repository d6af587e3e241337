/*
 * Pulls the package link out of the redirected request URL and reports it to the listener as a
 * CODE_SIX result.
 */
package com.taldatec.beenews.account;

import android.os.Bundle;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.taldatec.beenews.config.ImageConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

final class DownloadRedirectCallBack implements AjaxCallBack {
	final AccountSession.CategoryLoadListener callback;
	final String packageName;

	DownloadRedirectCallBack(AccountSession.CategoryLoadListener c, String pkgName) {
		callback = c;
		packageName = pkgName;
	}

	@Override
	public boolean stop() {
		return false;
	}

	@Override
	public void callBack(ResponseEntity r) {
		if (r != null && r.getContentAsString() != null) {
			String[] params = r.getUrl().split("&");
			for (int i = 0; i < params.length; ++i) {
				String param = params[i];
				if (param.indexOf("url=") == 0) {
					String url = param.replace("url=", "");
					try {
						url = URLDecoder.decode(url, "UTF-8");
						if (callback != null) {
							Bundle bundle = AccountSession.createResultBundle(ImageConfig.RequestCode.CODE_SIX,
									ImageConfig.ResultCode.OFF);
							bundle.putString("url", url);
							AccountSession.getDataManager().getDownloadUrls().put(packageName, url);
							callback.onResult(bundle);
						}
						return;
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						break;
					}
				}

			}
		}
		if (callback != null) {
			callback.onResult(AccountSession.createResultBundle(ImageConfig.RequestCode.CODE_SIX, ImageConfig.ResultCode.ON));
		}
	}
}
