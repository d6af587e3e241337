/*
 * Runs the account flow as static calls: device identification, SMS verification, registration,
 * login refresh, phone binding, logout and the dialogs that start them. Requests go out through
 * NetworkUtils with small callback classes that pass the reply back to the handlers here. Results
 * reach the UI as a Bundle given to a CategoryLoadListener. saveUserInfo is where login refresh,
 * phone binding and logout refresh all end: it stores the user JSON and replaces the app's user.
 * When one signed-in account replaces another, it also snapshots the old account's favorites and
 * subscriptions into static fields, which syncData later posts under the old uid, so syncData must
 * run after such a switch.
 */
package com.taldatec.beenews.account;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.android.pc.ioc.internet.ResponseEntity;
import com.taldatec.beenews.R;
import com.taldatec.beenews.base.EventManager;
import com.taldatec.beenews.config.ImageConfig;
import com.taldatec.beenews.data.FavDataManager;
import com.taldatec.beenews.data.NetworkUtils;
import com.taldatec.beenews.data.NewsDataManager;
import com.taldatec.beenews.data.SubscribeManager;
import com.taldatec.beenews.log.Logger;
import com.taldatec.beenews.util.SettingsStore;
import com.taldatec.beenews.util.StringUtils;
import com.taldatec.beenews.model.AppItem;
import com.taldatec.beenews.model.NewsEntity;
import com.taldatec.beenews.model.SubscribeEntity;
import com.taldatec.beenews.ui.CommonDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountManager extends AccountSession {
	static String TAG = "AccountNewProvider";
	/**
	 * Snapshots cloned in saveUserInfo when a non-default uid is replaced by a different one;
	 * syncData reads them, and both stay null until the first such switch.
	 */
	static ArrayList<SubscribeEntity> subscribeList;
	static ArrayList<NewsEntity> favoriteList;
	/**
	 * Uid of the account replaced in saveUserInfo; syncData posts under it, and it stays empty
	 * until a switch happens.
	 */
	private static String oldUid = "";

	/**
	 * Falls back from IMEI to IMSI to a 20-character random string; any exception from the
	 * telephony service leaves both null and so takes the random branch. The random value is not
	 * stored here, so each call that reaches that branch yields a new one.
	 */
	public static String getDeviceId() {
		String IMEI = null;
		String IMSI = null;
		TelephonyManager mTelephonyMgr;
		try {
			mTelephonyMgr = (TelephonyManager) app
					.getSystemService(Context.TELEPHONY_SERVICE);
			IMEI = mTelephonyMgr.getDeviceId();
			IMSI = mTelephonyMgr.getSubscriberId();
		} catch (Exception e) {
			Logger.debug("Provider", "getIMEI error", e);
		}

		if (StringUtils.isEmpty(IMEI)) {
			if (!StringUtils.isEmpty(IMSI)) {
				Logger.debug("Provider", "IMEI empty return IMSI");
				IMEI = IMSI;
			} else {
				Logger.debug("Provider", "IMEI IMSI empty return getRandomString");
				IMEI = StringUtils.randomString(20);
			}
		}

		return IMEI;
	}

	public static boolean isLoggedIn() {
		return (getUserModel() != null);
	}

	/**
	 * The phone number is read from the user's icon field, where parseUserInfo puts it.
	 */
	public static boolean isPhoneBound() {
		return ((getUserModel() != null) && (!StringUtils
				.isEmpty(getPhoneNumber())));
	}

	/**
	 * parseUserInfo stores the server uid in the name field; with no user, the default uid from
	 * NewsDataManager is returned as text, and saveUserInfo compares against that text.
	 */
	public static String getUid() {
		if (getUserModel() != null) {
			return getUserModel().getName();
		}
		return "" + NewsDataManager.defaultUid;
	}

	public static String getPhoneNumber() {
		if (getUserModel() != null) {
			return getUserModel().getIcon();
		}
		return "";
	}

	/**
	 * Cancel is the default button and runs the caller's listener; OK runs LogoutAction, which
	 * uploads the lists and then logs out.
	 */
	public static void showLogoutDialog(Context context, CommonDialog.OnButtonClickListener cb) {
		CommonDialog dialog = new CommonDialog(context);
		dialog.setMessage(context.getString(R.string.tips_logout));
		dialog.setIconResource(R.drawable.dialog_logout);
		dialog.setButton1Text(context.getString(R.string.button_cancel));
		dialog.setButton2Text(context.getString(R.string.button_ok));
		dialog.setDefaultButton(R.id.dialog_button_1);
		dialog.setButton1Listener(cb);
		dialog.setButton2Listener(new LogoutAction());
		dialog.show();
	}

	public static void sendVerifyCode(String number, CategoryLoadListener listener) {
		String country = app.getSettings().getCountry();
		NetworkUtils.sendSmsCode(number, country, new VerifyCodeCallBack(listener));
	}

	/**
	 * The bundle starts as CODE_ONE with result ON. The listener gets it unchanged when the reply
	 * is null, its status is nonzero, the JSON fails to parse, or status is neither 0 nor 1.
	 * Status 0 sets OFF; status 1 keeps ON and adds errCode.
	 */
	static void handleVerifyCodeResponse(ResponseEntity r,
			CategoryLoadListener listener) {
		Bundle bundle = createResultBundle(ImageConfig.RequestCode.CODE_ONE, ImageConfig.ResultCode.ON);
		if ((r != null) && (r.getStatus() == 0)) {
			// After lowercasing, keys must be looked up in lowercase, and returned values such as
			// errCode are lowercase as well.
			String content = r.getContentAsString().toLowerCase();
			try {
				JSONObject object = new JSONObject(content);
				if (object != null) {
					JSONObject message = object.getJSONObject("message");
					if (message != null) {
						String status = message.getString("status");
						if (status.equalsIgnoreCase("0")) {
							bundle.putString("result", ImageConfig.ResultCode.OFF);
						} else if (status.equalsIgnoreCase("1")) {
							bundle.putString("result", ImageConfig.ResultCode.ON);
							bundle.putString("errCode",
									message.getString("errorcode"));
						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		if (listener != null)
			listener.onResult(bundle);
	}

	public static void register(String number, String code,
			CategoryLoadListener listener) {
		String country = app.getSettings().getCountry();
		NetworkUtils.submitVerifyCode(number, country, code,
				new RegisterCallBack(listener));
	}

	/**
	 * Same shape as handleVerifyCodeResponse but tagged CODE_TWO; for example, status 1 with
	 * errorcode 9 yields OFF and no errCode, while status 1 with errorcode 4 yields ON with
	 * errCode 4.
	 */
	static void handleRegisterResponse(ResponseEntity r,
			CategoryLoadListener listener) {
		Bundle bundle = createResultBundle(ImageConfig.RequestCode.CODE_TWO, ImageConfig.ResultCode.ON);

		if ((r != null) && (r.getStatus() == 0)) {
			String content = r.getContentAsString().toLowerCase();
			Logger.verbose(TAG, content);
			try {
				JSONObject object = new JSONObject(content);
				if (object != null) {
					JSONObject message = object.getJSONObject("message");
					if (message != null) {
						String status = message.getString("status");
						if (status.equalsIgnoreCase("0")) {
							bundle.putString("result", ImageConfig.ResultCode.OFF);
						} else if (status.equalsIgnoreCase("1")) {
							// error code 9 is treated as success
							if (message.getString("errorcode").equalsIgnoreCase(
									"9"))
								bundle.putString("result", ImageConfig.ResultCode.OFF);
							else {
								bundle.putString("result", ImageConfig.ResultCode.ON);
								bundle.putString("errCode",
										message.getString("errorcode"));
							}
						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if (listener != null)
			listener.onResult(bundle);
	}

	/**
	 * Posts the device id; LoginSyncCallBack hands the reply to saveUserInfo, and this is also
	 * what runs after logout.
	 */
	public static void refreshAccount() {
		NetworkUtils.postDeviceId(new LoginSyncCallBack());
	}

	/**
	 * The reply goes through BindPhoneCallBack to saveUserInfo, so a successful bind replaces the
	 * stored user.
	 */
	public static void bindPhone(String number) {
		NetworkUtils.postPhoneNumber(number, new BindPhoneCallBack());
	}

	/**
	 * LogoutRefreshCallBack clears the stored user when the reply arrives and then calls
	 * refreshAccount.
	 */
	public static void logout() {
		NetworkUtils.postPhoneAndDevice(new LogoutRefreshCallBack());
	}

	/**
	 * Cancel runs syncData(false) and OK runs syncData(true); both use the snapshot saveUserInfo
	 * takes on an account switch.
	 */
	public static void showBindDataDialog(Context context) {
		CommonDialog dialog = new CommonDialog(context);
		dialog.setMessage(context.getString(R.string.tips_bing_data));
		dialog.setIconResource(R.drawable.dialog_logout);
		dialog.setButton1Text(context.getString(R.string.button_cancel));
		dialog.setButton2Text(context.getString(R.string.button_ok));
		dialog.setDefaultButton(R.id.dialog_button_1);
		dialog.setButton1Listener(new NoSyncAction());
		dialog.setButton2Listener(new SyncAction());
		dialog.show();
	}

	/**
	 * Posts the favorite ids first and then the subscribe ids, both under oldUid. With isSync
	 * false, both lists go out empty and SubListSyncCallBack skips the reload. Any exception in
	 * the block is logged and dropped. Because the favorite post is issued first, a failure while
	 * building the subscribe ids leaves the favorite post already sent.
	 */
	static void syncData(boolean isSync) {
		try {
			Logger.info(TAG, "isSync=" + isSync);
			String olduid = oldUid;
			String newuid = getUid();
			Logger.info(TAG, "olduid=" + olduid);
			Logger.info(TAG, "newuid=" + newuid);
			ArrayList<Integer> listIntegers = new ArrayList<Integer>();
			if (isSync) {
				if (favoriteList != null) {
					for (NewsEntity item : favoriteList) {
						listIntegers.add(item.getId());
					}
				}
			}

			NetworkUtils.postFavoriteList(listIntegers, olduid,
					new FavListSyncCallBack());

			// A new list, so the object handed to postFavoriteList is not reused for the subscribe
			// ids.
			listIntegers = new ArrayList<Integer>();

			if (isSync) {
				if (subscribeList != null)
					for (SubscribeEntity item : subscribeList) {
						listIntegers.add(Integer.valueOf(item.getSubAppid()));
					}
			}

			NetworkUtils.postSubscribeList(listIntegers, olduid,
					new SubListSyncCallBack(isSync));

		} catch (Exception e) {
			Logger.debug("Provider", "同步数据出错", e);
		}

	}

	/**
	 * Only a reply whose JSON passes isResponseOk changes the stored user or the snapshots.
	 * reloadData and postLoginTime run afterwards in every case, even for a null or failed reply.
	 */
	static void saveUserInfo(ResponseEntity r) {
		if (r != null) {
			String content = r.getContentAsString();
			Logger.verbose(TAG, content);
			try {

				JSONObject object = new JSONObject(content);

				if (NetworkUtils.isResponseOk(object)) {
					JSONObject data = object.getJSONObject("data");
					Logger.debug(TAG, data.toString());
					// The raw data JSON is saved so getSavedUser can rebuild the user later.
					SettingsStore.setUserInfo(
							app.getApplicationContext(),
							data.toString());
					AppItem user = parseUserInfo(data.toString());
					// The uid is read before and after setUser to detect a switch. For example,
					// old uid 15 and new uid 22 stashes 15 and the current lists and sends 4004,
					// while moving away from the default uid stashes nothing.
					String oldId = getUid();
					app.setUser(user);
					String newId = getUid();

					// another account took over: keep the current lists for syncing
					if (!oldId.equals("" + NewsDataManager.defaultUid)) {
						if (!oldId.equals(newId)) {
							oldUid = oldId;
							// The clones are taken before reloadData runs below, so the snapshot
							// holds the old account's lists.
							subscribeList = (ArrayList<SubscribeEntity>) SubscribeManager
									.getInstance().getSubscribes().clone();
							favoriteList = (ArrayList<NewsEntity>) FavDataManager
									.getInstance().getFavorites().clone();
							EventManager.getInstance().sendMessage(4004);
						}
					}
					EventManager.getInstance().sendMessage(4001);
				}

			} catch (Exception e) {
				Logger.debug(TAG, "error", e);
			}
		}
		reloadData();
		NetworkUtils.postLoginTime(new EmptyCallBack());
	}

	/**
	 * Returns null when nothing is stored; otherwise returns parseUserInfo's result, which is also
	 * null on bad JSON.
	 */
	public static AppItem getSavedUser() {
		String info = SettingsStore.getUserInfo(app
				.getApplicationContext());
		if (info.equalsIgnoreCase(""))
			return null;
		return parseUserInfo(info);
	}

	/**
	 * Maps uid to name, phoneNumber to icon, name to link and avatar to url. getString throws on a
	 * missing key, so all four keys must be present or the result is null.
	 */
	static AppItem parseUserInfo(String info) {
		AppItem user = null;
		if (info != null && !info.equalsIgnoreCase("")) {
			Logger.verbose(TAG, info);
			try {

				JSONObject object = new JSONObject(info);

				if (object != null) {
					String uid = object.getString("uid");
					String phoneNumber = object.getString("phoneNumber");
					String name = object.getString("name");
					String avatar = object.getString("avatar");
					user = new AppItem();
					user.setName(uid);
					user.setIcon(phoneNumber);
					user.setLink(name);
					user.setUrl(avatar);

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return user;
	}

}
