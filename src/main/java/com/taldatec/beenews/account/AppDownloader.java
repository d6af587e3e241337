/*
 * Resolves, caches, downloads and cancels app packages. requestDownloadUrl fetches a URL, and
 * DownloadUrlCallBack routes the reply by country to one of the two handlers here; the list form
 * takes a second fetch through DownloadRedirectCallBack. A resolved link is cached in the data
 * manager and sent to the listener as a CODE_SIX bundle with result OFF and a url, while a failure
 * sends CODE_SIX with ON and no url. enqueueDownload hands a link to the system DownloadManager
 * and records the id so cancelDownload can drop it.
 */
package com.taldatec.beenews.account;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.android.pc.ioc.internet.ResponseEntity;
import com.taldatec.beenews.config.ImageConfig;
import com.taldatec.beenews.data.NetworkUtils;
import com.taldatec.beenews.util.FileSizeUtils;
import com.taldatec.beenews.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppDownloader extends AccountSession {
	/**
	 * Returns an empty string when nothing is cached under the key.
	 */
	public static String getCachedDownloadUrl(String packageName) {
		String url = getDataManager().getDownloadUrls().containsKey(packageName) ? getDataManager()
				.getDownloadUrls().get(packageName) : "";
		return url;
	}

	/**
	 * Returns false for a null or empty name, and when the package manager reports the name as
	 * unknown.
	 */
	public static boolean isPackageInstalled(String packageName) {
		boolean ret = false;
		if (packageName != null && packageName.compareTo("") != 0) {
			try {
				ret = app
						.getApplicationContext()
						.getPackageManager()
						.getPackageInfo(packageName,
								PackageManager.GET_ACTIVITIES) != null;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	public static ArrayList<String> listInstalledPackages() {
		ArrayList<String> all = new ArrayList<String>();
		List<PackageInfo> listApps = app.getApplicationContext()
				.getPackageManager().getInstalledPackages(0);

		for (int i = 0; i < listApps.size(); ++i) {
			all.add(listApps.get(i).packageName);
		}
		return all;
	}

	/**
	 * DownloadUrlCallBack's constructor takes the key first, so the requested url itself becomes
	 * the key under which the resolved link is cached.
	 */
	public static void requestDownloadUrl(String url,
			CategoryLoadListener listener) {
		NetworkUtils.fetchUrl(url, new DownloadUrlCallBack(url, listener));
	}

	/**
	 * Example: content "a\0b?act=download&x=1\0c" splits into three entries, and the second is
	 * fetched next. With no such entry, or a failed reply, the listener gets the failure bundle at
	 * once.
	 */
	static void handleDownloadListResponse(ResponseEntity r,
			String packageName, CategoryLoadListener listener) {
		String parsedUrl = "";
		if ((r != null) && (r.getStatus() == 0)) {
			String content = r.getContentAsString();
			if (content != null) {
				// entries are separated by NUL characters
				final char separator = 0;
				String strarr[] = content.split(String.valueOf(separator));
				for (int i = 0; i < strarr.length; ++i) {
					final String strtmp = strarr[i];
					if (strtmp.indexOf("act=download") >= 0) {
						parsedUrl = strarr[i];
						break;
					}
				}

				if (parsedUrl.compareTo("") != 0) {
					NetworkUtils.fetchUrl(parsedUrl,
							new DownloadRedirectCallBack(listener, packageName));
					return;
				}
			}
		}

		if (listener != null) {
			listener.onResult(createResultBundle(ImageConfig.RequestCode.CODE_SIX, ImageConfig.ResultCode.ON));
		}
	}

	/**
	 * Expects {"result":{"downloadurl":...}}; a missing key throws JSONException and falls through
	 * to the failure bundle. The cache is written only when a listener is given.
	 */
	static void handleDownloadUrlResponse(ResponseEntity r,
			String packageName, CategoryLoadListener listener) {
		if ((r != null) && (r.getStatus() == 0)) {
			String content = r.getContentAsString();
			if (content != null) {
				try {
					JSONObject object = new JSONObject(content);
					if (object != null) {
						JSONObject result = object.getJSONObject("result");
						if (result != null) {
							String downloadUrl = result.getString("downloadurl");
							if (listener != null) {
								Bundle bundle = createResultBundle(ImageConfig.RequestCode.CODE_SIX,
										ImageConfig.ResultCode.OFF);
								getDataManager().getDownloadUrls().put(packageName, downloadUrl);
								bundle.putString("url", downloadUrl);
								listener.onResult(bundle);
							}
							return;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		if (listener != null) {
			listener.onResult(createResultBundle(ImageConfig.RequestCode.CODE_SIX, ImageConfig.ResultCode.ON));
		}
	}

	/**
	 * Returns -1 when the url is empty or no download directory is available. Otherwise it returns
	 * the DownloadManager id, which is also recorded against the file-safe package name.
	 */
	public static long enqueueDownload(String url, String packageName) {
		final long DOWNLOAD_INVALID_ID = -1;
		long ret = -1;

		if (url != null && url.compareTo("") != 0) {
			Context context = app.getApplicationContext();
			DownloadManager manager = (DownloadManager) context
					.getSystemService(Context.DOWNLOAD_SERVICE);
			final String DOWNLOAD_DIR = FileSizeUtils.getDirPath(
					ImageConfig.APP_NAME, true);

			if (DOWNLOAD_DIR == null || DOWNLOAD_DIR.compareTo("") == 0) {
				return DOWNLOAD_INVALID_ID;
			}

			final String pkName = StringUtils.toFileName(packageName);
			final String APK_FILENAME = String.format("%s.apk", pkName);

			File file = new File(
					(String
							.format("%s/%s", DOWNLOAD_DIR,
									APK_FILENAME)));

			if (file.exists())
				file.delete();

			DownloadManager.Request request = new DownloadManager.Request(
					Uri.parse(url));

			request.setDestinationInExternalPublicDir(
					ImageConfig.APP_NAME,
					APK_FILENAME);

			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			ret = manager.enqueue(request);
			getDataManager().getDownloadTasks().put(ret, pkName);
		}

		return ret;

	}

	/**
	 * A negative id returns false and changes nothing. Otherwise the task record is dropped first,
	 * and the result is true only if DownloadManager removed at least one entry.
	 */
	public static boolean cancelDownload(long downloadId) {
		boolean ret = false;
		if (downloadId >= 0) {
			Context context = app.getApplicationContext();
			getDataManager().getDownloadTasks().remove(downloadId);
			DownloadManager manager = (DownloadManager) context
					.getSystemService(Context.DOWNLOAD_SERVICE);
			if (manager.remove(downloadId) > 0)
				ret = true;
		}
		return ret;
	}

}
