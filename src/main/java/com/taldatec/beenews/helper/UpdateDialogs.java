/*
 * Checks the server for a newer app version, then downloads the package and opens the installer.
 * checkUpdateFrom fetches the update record, saves its url, version, md5 and contents in
 * SettingsStore, and posts a result code through EventManager. showUpdateDialog reads those saved
 * values back, and its OK button starts download on a new thread. The Activity from the latest
 * check is kept in a static field, so showUpdateDialog and showUpdateMessage need a check to have
 * run first.
 */
package com.taldatec.beenews.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.taldatec.beenews.R;
import com.taldatec.beenews.base.EventManager;
import com.taldatec.beenews.config.ApiUrls;
import com.taldatec.beenews.config.ImageConfig;
import com.taldatec.beenews.data.NetworkUtils;
import com.taldatec.beenews.log.Logger;
import com.taldatec.beenews.util.FileSizeUtils;
import com.taldatec.beenews.util.SettingsStore;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;

/**
 * The update check and its dialogs. Results go out as EventManager messages, which MainActivity
 * turns into the calls below: 9000 offers the update, 9001 up to date, 9002 check failed,
 * 9003 download failed.
 */
public class UpdateDialogs {
	/**
	 * Set by each checkUpdateFrom call and read by the dialog, toast and download code; it is null
	 * until the first check.
	 */
	private static Activity activity;

	public static void checkUpdate(Context context) {
		// The context must be an Activity, or the cast throws ClassCastException; this entry point
		// always counts as a manual check.
		checkUpdateFrom((Activity) context, true);
	}

	/** Stores the server's latest version in SettingsStore; only a manual check reports 9001 and 9002. */
	public static void checkUpdateFrom(Activity a, final boolean manual) {
		activity = a;
		NetworkUtils.fetchUrl(ApiUrls.UPDATE_URL, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity r) {
				// Starts as the failure code, so a bad response, a missing JSON key or a failed
				// package lookup all leave 9002.
				int what = 9002;
				try {
					JSONObject o = new JSONObject(r.getContentAsString());
					Context c = activity.getApplicationContext();
					SettingsStore.setUpdateUrl(c, o.getString("url"));
					SettingsStore.setUpdateVersion(c, o.getString("version"));
					SettingsStore.setUpdateFileMd5(c, o.getString("md5"));
					SettingsStore.setUpdateContents(c, o.getString("contents"));
					// Example: server versionCode 12 against installed 11 gives 9000; 11 or 10
					// against installed 11 gives 9001.
					int current = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionCode;
					what = o.getInt("versionCode") > current ? 9000 : 9001;
				} catch (Exception e) {
					Logger.error("UpdateDialogs", "checkUpdate", e);
				}
				// An automatic check stays silent unless an update exists, so a failed automatic
				// check sends nothing.
				if (manual || what == 9000) {
					EventManager.getInstance().sendMessage(what);
				}
			}

			@Override
			public boolean stop() {
				return false;
			}
		});
	}

	public static void showUpdateDialog() {
		new AlertDialog.Builder(activity)
				.setTitle(SettingsStore.getUpdateVersion(activity))
				.setMessage(SettingsStore.getUpdateContents(activity))
				.setNegativeButton(R.string.button_cancel, null)
				.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The download does blocking network and file work, so it runs off the
						// main thread, where Android rejects network calls.
						new Thread(new Runnable() {
							@Override
							public void run() {
								download(activity.getApplicationContext());
							}
						}).start();
					}
				}).show();
	}

	public static void showUpdateMessage(int resId) {
		Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
	}

	/** Downloads the apk, checks its MD5 and opens the installer; any failure sends 9003. */
	private static void download(Context c) {
		File file = new File(FileSizeUtils.getDirPath(ImageConfig.APP_NAME, true), "update.apk");
		// The path is saved before the download starts, so it is stored even when the download
		// later fails.
		SettingsStore.setUpdateFilePath(c, file.getPath());
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			InputStream in = new URL(SettingsStore.getUpdateUrl(c)).openStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			// Each chunk is written and fed to the digest in the same pass, so the hash covers
			// exactly the bytes on disk; read returns -1 at the end of the stream.
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
				md5.update(buf, 0, n);
			}
			in.close();
			out.close();
			// %032x pads with leading zeros, so a digest whose value starts with zero bits still
			// gives 32 hex digits; the stored md5 may be in either case.
			if (!String.format("%032x", new BigInteger(1, md5.digest())).equalsIgnoreCase(SettingsStore.getUpdateFileMd5(c))) {
				throw new IOException("md5 mismatch");
			}
			// FLAG_ACTIVITY_NEW_TASK is needed because c is the application context, not an
			// Activity.
			c.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} catch (Exception e) {
			Logger.error("UpdateDialogs", "download", e);
			EventManager.getInstance().sendMessage(9003);
		}
	}
}
