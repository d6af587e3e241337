/*
 * Builds and sends the app's HTTP requests through FastHttp, with one public method per server
 * endpoint, plus a network-state check and a reply-status check. Most public methods turn their
 * arguments into a LinkedHashMap whose keys carry literal quotes and whose values are
 * already-quoted JSON text. They then pass it to one of four private senders: sendGet and postData
 * run asynchronously and report to an AjaxCallBack, while getSync and postDataSync block and
 * return the ResponseEntity. Each sender adds the common parameters from ApiUrls and sets two
 * headers, both taken from one TimeManager server-time reading. The exception is submitVerifyCode,
 * which posts a form directly with neither of these.
 */
package com.taldatec.beenews.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.FastHttp;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.taldatec.beenews.account.AccountManager;
import com.taldatec.beenews.base.App;
import com.taldatec.beenews.config.ApiUrls;
import com.taldatec.beenews.log.Logger;
import com.taldatec.beenews.model.SubscribeEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkUtils {

    /**
     * Timeout shared by DefaultConfig and by every config built in this class; being static and
     * non-final, a change here affects all later requests.
     */
    protected static int defaultTimeout = 20000;
    static String logTag = "WebTools";

    /**
     * An empty or null url sends nothing, and the callback is never invoked. Common parameters
     * reach the server only through the query string appended to the url.
     */
    private static void sendGet(final String url, AjaxCallBack callBack) {
        if (url == null || url.isEmpty()) {
            return;
        }
        InternetConfig config = new DefaultConfig();
        String getUrl = url + ApiUrls.getCommonParams();
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        paramsMap.putAll(ApiUrls.getCommonParamMap());

		// The server time is read once, so the "timeinterval" header and the "MD5" value derived
		// from it always match.
		long servertime = TimeManager.getServerTime();
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("timeinterval", servertime + "");
		headers.put("MD5", TimeManager.getTimeParam(servertime));
		config.setHead(headers);
        Logger.debug("getData", getUrl);

        FastHttp.ajaxGet(getUrl, config, callBack);
    }
    
    /**
     * Returns null without a request when the url is null or empty; otherwise it returns whatever
     * FastHttp.get gives back.
     */
    private static ResponseEntity getSync(final String url, LinkedHashMap<String, String> paramsMap, InternetConfig config) {
    	if (url == null || url.isEmpty()) {
            return null;
        }
    	// Without a caller config it uses request type 1, the same as DefaultConfig, but with a
    	// JSON content type added.
    	if(config == null){
    		config = new InternetConfig();
    		config.setCharset("utf-8");
    		config.setContent_type_web("application/json;charset=utf-8");
    		config.setRequest_type(1);
    		config.setTimeout(NetworkUtils.defaultTimeout);
    	}
        String getUrl = url + ApiUrls.getCommonParams();
        // A null map is replaced so the common parameters can still be added. A caller's map is
        // changed in place, and any key it shares with the common map is overwritten by the common
        // value.
        if(paramsMap == null){
        	paramsMap = new LinkedHashMap<String, String>();
        }
        paramsMap.putAll(ApiUrls.getCommonParamMap());

		long servertime = TimeManager.getServerTime();
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("timeinterval", servertime + "");
		headers.put("MD5", TimeManager.getTimeParam(servertime));
		config.setHead(headers);
        Logger.debug("getData", getUrl);
        Logger.debug("getData", paramsMap.toString());

        return FastHttp.get(getUrl, paramsMap, config);
    }

    /**
     * Asynchronous counterpart of postDataSync; with a null or empty url it returns without
     * sending, so the callback is never called.
     */
    private static void postData(final String url, LinkedHashMap<String, String> paramsMap,
            InternetConfig config, AjaxCallBack callBack) {
        if (url == null || url.isEmpty()) {
            return;
        }
        // Posting paths default to request type 0, where the GET paths use 1.
        if (config == null) {
            config = new InternetConfig();
            config.setCharset("utf-8");
            config.setContent_type_web("application/json;charset=utf-8");
            config.setRequest_type(0);
            config.setTimeout(NetworkUtils.defaultTimeout);
        }
        if (paramsMap == null) {
            paramsMap = new LinkedHashMap<String, String>();
        }
        // Every post therefore carries the common parameters, even when the caller passes an empty
        // map.
        paramsMap.putAll(ApiUrls.getCommonParamMap());

		long servertime = TimeManager.getServerTime();
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("timeinterval", servertime + "");
		headers.put("MD5", TimeManager.getTimeParam(servertime));
		config.setHead(headers);
        Logger.debug("postData", url);
        Logger.debug("postData", paramsMap.toString());

        FastHttp.ajaxPost(url, paramsMap, config, callBack);
    }
    
    /**
     * Blocking post used by getNewsListSync; returns null for a null or empty url.
     */
    private static ResponseEntity postDataSync(final String url, LinkedHashMap<String, String> paramsMap, InternetConfig config) {
    	if (url == null || url.isEmpty()) {
            return null;
        }
    	if (config == null) {
            config = new InternetConfig();
            config.setCharset("utf-8");
            config.setContent_type_web("application/json;charset=utf-8");
            config.setRequest_type(0);
            config.setTimeout(NetworkUtils.defaultTimeout);
        }
        if (paramsMap == null) {
            paramsMap = new LinkedHashMap<String, String>();
        }
        paramsMap.putAll(ApiUrls.getCommonParamMap());

		long servertime = TimeManager.getServerTime();
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("timeinterval", servertime + "");
		headers.put("MD5", TimeManager.getTimeParam(servertime));
		config.setHead(headers);
        Logger.debug("postDataSync", url);
        Logger.debug("postDataSync", paramsMap.toString());
        
        return FastHttp.postEx(url, paramsMap, config);
    }

    /**
     * Package names are wrapped in quotes without escaping, so a name containing a quote or
     * backslash is sent as written.
     */
    public static void postPackageNames(ArrayList<String> packageNames, AjaxCallBack callBack) {
        if (packageNames == null || packageNames.size() == 0)
            return;
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        String array = "[";
        Iterator<String> iter = packageNames.iterator();
        while (iter.hasNext()) {
            array = array + "\"" + iter.next() + "\"" + ",";
        }
        // Drops the trailing comma: ["a.b","c.d"] builds [ "a.b", "c.d", ] and is cut to
        // ["a.b","c.d"]. The early return guarantees at least one comma exists.
        array = array.substring(0, array.length() - 1) + "]";
        paramsMap.put("\"packagenames\"", array);
        postData(ApiUrls.APPID_BY_PACKAGE_URL, paramsMap, null, callBack);
    }

    /**
     * The channel from the settings fills the format slot of the tails url, and ContentCallBack
     * stores the reply.
     */
    public static void fetchShareTail() {
        String tails_url = String.format(ApiUrls.TAILS_DATA_URL, App.getInstance().getSettings().getChannel());
        sendGet(tails_url, new ContentCallBack());
    }
    
    public static void fetchSubscribes(AjaxCallBack callBack) {
        sendGet(ApiUrls.SUBSCRIBE_URL, callBack);
    }
    
    public static ResponseEntity fetchSubscribesSync() {
        return getSync(ApiUrls.SUBSCRIBE_URL, null, null);
    }
    
    /**
     * Synchronized so that concurrent callers run one at a time, including the reload of
     * subscriptions. Any exception, from the reload or from the request, is caught, and the method
     * returns null.
     */
    public static synchronized ResponseEntity getNewsListSync(int lastIndex) {
    	ResponseEntity re = null;
        try {
            // Starts from the common parameter map itself rather than from an empty map;
            // postDataSync adds the same entries again.
            LinkedHashMap<String, String> paramsMap = ApiUrls.getCommonParamMap();
            ArrayList<SubscribeEntity> list = SubscribeManager.getInstance().getSubscribes();
            // An empty subscription list triggers one reload before the request is built.
            if (list.size() == 0) {
                Logger.debug(logTag, "requestNews subs.size() == 0");
                SubscribeManager.getInstance().reloadSubscribes();
                list = SubscribeManager.getInstance().getSubscribes();
            }
            // If the list is still empty after the reload, the request is posted with neither
            // "appids" nor "lastindex".
            if (list.size() > 0) {
                String array = "[";
                for (SubscribeEntity se : list) {
                    array = array + se.getSubAppid() + ",";
                }
                array = array.substring(0, array.length() - 1) + "]";
                paramsMap.put("\"appids\"", array);
                // A lastIndex of 0 means the key is left out, presumably asking for the first
                // page; any other value, including a negative one, is sent.
                if (lastIndex != 0) {
                    paramsMap.put("\"lastindex\"", String.valueOf(lastIndex));
                }
            }
            re = postDataSync(ApiUrls.DATA_URL, paramsMap, null);
        } catch (Exception e) {
			Logger.error("MainActivity",
					"postEx newsList crach "+e.getStackTrace());
			e.printStackTrace();
			re = null;
		}
        return re;
    }
    
    /**
     * Sends nothing, and never calls the callback, for a null or empty id list. For example [3,7]
     * with lastIndex 0 posts appids=[3,7] and no lastindex.
     */
    public static void postNewsByAppIds(ArrayList<Integer> appIds, int lastIndex, AjaxCallBack callBack) {
        if (appIds == null || appIds.size() == 0)
            return;
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        String idsString = "[";
        for (Integer i : appIds) {
            idsString = idsString + i + ",";
        }
        idsString = idsString.substring(0, idsString.length() - 1) + "]";
        paramsMap.put("\"appids\"", idsString);
        if (lastIndex != 0) {
            paramsMap.put("\"lastindex\"", String.valueOf(lastIndex));
        }
        postData(ApiUrls.DATA_URL, paramsMap, null, callBack);
    }
    
    /**
     * Unlike postSubscribeIds, an empty list is still posted, as dataids=[]; only null is
     * rejected.
     */
    public static void postDataIds(ArrayList<Integer> dataids, AjaxCallBack callBack) {
        if (dataids == null)
            return;
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        String array = "[";
        // When there are ids, array is replaced by the comma-trimmed text, so [4,9] gives "[4,9"
        // and then "[4,9]". With no ids the initial "[" is kept and becomes "[]".
        if (dataids.size() > 0) {
            String arrayStr = "[";
            for (Integer i : dataids) {
                arrayStr = arrayStr + i + ",";
            }
            array = arrayStr.substring(0, arrayStr.length() - 1);
        }
        array = array + "]";
        paramsMap.put("\"dataids\"", array);
        // String concatenation turns a null uid into the text "null" rather than throwing.
        paramsMap.put("\"userid\"", "" + AccountManager.getUid());
        postData(ApiUrls.FAV_UPDATE_URL, paramsMap, null, callBack);
    }
    
    /**
     * The early return rules out an empty list, so the size check below is always true here and
     * the result is never "[]".
     */
    public static void postSubscribeIds(ArrayList<Integer> appids, AjaxCallBack callBack) {
        if (appids == null || appids.size() == 0)
            return;
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        String array = "[";
        if (appids.size()>0) {
        	String arrayStr = "[";
        	for (Integer i : appids) {
        		arrayStr = arrayStr + i +",";
        	}
        	array = arrayStr.substring(0, arrayStr.length()-1);
        }
        array = array + "]";
        paramsMap.put("\"appids\"", array);
        paramsMap.put("\"userid\"", "" + AccountManager.getUid());
        postData(ApiUrls.SUB_UPDATE_URL, paramsMap, null, callBack);
    }
    
    /**
     * Moves favorites from oldUid to the current uid; an empty list is still posted as "[]", and a
     * null oldUid is sent as the text "null".
     */
    public static void postFavoriteList(ArrayList<Integer> dataids, String oldUid, AjaxCallBack callBack) {
        if (dataids == null)
            return;
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        String array = "[";
        if (dataids.size() > 0) {
            String arrayStr = "[";
            for (Integer i : dataids) {
                arrayStr = arrayStr + i + ",";
            }
            array = arrayStr.substring(0, arrayStr.length() - 1);
        }
        array = array + "]";
        Logger.error("MainActivity", "postFavListSync" + array);
        paramsMap.put("\"dataids\"", array);
        paramsMap.put("\"newuid\"", "" + AccountManager.getUid());
        paramsMap.put("\"olduid\"", "" + oldUid);
        postData(ApiUrls.FAVORITE_SYNC_URL, paramsMap, null, callBack);
    }
    
    /**
     * Same shape as postFavoriteList, but for subscription ids and the subscribe sync url.
     */
    public static void postSubscribeList(ArrayList<Integer> appids, String oldUid, AjaxCallBack callBack) {
        if (appids == null)
            return;
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        String array = "[";
        if (appids.size() > 0) {
            String arrayStr = "[";
            for (Integer i : appids) {
                arrayStr = arrayStr + i + ",";
            }
            array = arrayStr.substring(0, arrayStr.length() - 1);
        }
        array = array + "]";
        Logger.error("MainActivity", "postSubListSync" + array);
        paramsMap.put("\"appids\"", array);
        paramsMap.put("\"newuid\"", "" + AccountManager.getUid());
        paramsMap.put("\"olduid\"", "" + oldUid);
        postData(ApiUrls.SUBSCRIBE_SYNC_URL, paramsMap, null, callBack);
        
    }

    /**
     * Any url passes through sendGet, which appends the common query parameters to it, so the url
     * must not already end in a way that breaks that suffix.
     */
    public static void fetchUrl(String url, AjaxCallBack callBack) {
        sendGet(url, callBack);
    }

    public static void searchByKeyword(String keyword, AjaxCallBack callBack) {
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        // The keyword is wrapped in quotes, its own quotes and backslashes escaped.
        paramsMap.put("\"keyword\"", JSONObject.quote(keyword));
        postData(ApiUrls.SEARCH_URL, paramsMap, null, callBack);
    }
    
    /**
     * Paged variant of the keyword search; as elsewhere, lastIndex 0 means the "lastindex" key is
     * omitted.
     */
    public static void searchContent(String keyword, int lastIndex, AjaxCallBack callBack) {
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        paramsMap.put("\"keyword\"", JSONObject.quote(keyword));
        if (lastIndex != 0) {
            paramsMap.put("\"lastindex\"", String.valueOf(lastIndex));
        }
        postData(ApiUrls.SEARCH_CONTENT_URL, paramsMap, null, callBack);
    }
    
    public static void searchApps(String keyword, AjaxCallBack callBack) {
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        paramsMap.put("\"keyword\"", JSONObject.quote(keyword));
        postData(ApiUrls.SEARCH_APP_URL, paramsMap, null, callBack);
    }
    
    /**
     * Returns true only when "msg" equals "OK". Any other msg returns false after logging its
     * "code", a null object logs and returns false, and a missing "msg" or "code" key ends in the
     * JSONException branch with false.
     */
    public static boolean isResponseOk(JSONObject jObject) {
    	boolean retbool = false;
        try {
            if (null != jObject) {
				if (jObject.getString("msg").equals("OK")) {
					retbool = true;
				} else {
					// Code 0 only changes the log text; the result is still false.
					int errCode = jObject.getInt("code");
					switch (errCode) {
						case 0:
							Logger.error("MainActivity", "Normal Handler Web Data!");
							break;
						default:
							Logger.error("MainActivity", "HandlerWebData errorCode =" + jObject.getInt("code"));
							break;
					}
				}
            } else {
        		Logger.error("MainActivity", "get data terrible error!");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return retbool;
    }
    
    public static void fetchSettings(AjaxCallBack callBack) {
        sendGet(ApiUrls.GET_CONFIG_URL, callBack);
    }
    
    public static void requestFavorites(AjaxCallBack callBack) {
    	sendGet(ApiUrls.FAVORITE_GET_URL, callBack);
    }

    /**
     * Uses the application context, so it can be called without an Activity.
     */
    public static boolean isNetworkAvailable() {
        Context context = App.getInstance();
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo aNet = cm.getActiveNetworkInfo();
        // No active network gives false; a network that is still connecting counts as available.
        return aNet != null && aNet.isConnectedOrConnecting();
    }

    /**
     * The phone number and the country fill the two format slots of SEND_SMS_URL, in that order.
     */
    public static void sendSmsCode(String phoneNumber, String country, AjaxCallBack callBack) {
        String sms_url = String.format(ApiUrls.SEND_SMS_URL, phoneNumber, country);
        sendGet(sms_url, callBack);
    }
    
    /**
     * Unlike the other posts, this sends plain form fields with unquoted keys, with no common
     * parameters and no time headers, through FastHttp.ajax.
     */
    public static void submitVerifyCode(String pnum, String country, String vcode,
            AjaxCallBack callBack) {
        InternetConfig config = new InternetConfig();
        config.setCharset("utf-8");
        config.setContent_type_web("application/x-www-form-urlencoded");
        config.setRequest_type(0);
        config.setTimeout(NetworkUtils.defaultTimeout);
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        paramsMap.put("pnum", pnum);
        paramsMap.put("country", country);
        paramsMap.put("vcode", vcode);
        FastHttp.ajax(ApiUrls.PHONE_REG_URL, paramsMap, config, callBack);
    }

    public static void fetchShareList(AjaxCallBack callBack) {
        sendGet(ApiUrls.SHARE_LIST_URL, callBack);
    }

    /**
     * The map is empty here, so the body holds only the common parameters that postData adds.
     */
    public static void fetchAppCategories(AjaxCallBack callBack) {
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        postData(ApiUrls.APP_TYPES_URL, paramsMap, null, callBack);
    }
    
    public static void fetchByCategory(String catId, AjaxCallBack callBack) {
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        // catId is inserted as given, unquoted, so it must already be valid JSON text such as a
        // number.
        paramsMap.put("\"categoryId\"", catId);
        postData(ApiUrls.APP_BY_TYPE_URL, paramsMap, null, callBack);
    }
    
    public static void postDeviceId(AjaxCallBack callBack) {
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        // The device id is wrapped in quotes without escaping, unlike the keyword searches, which
        // use JSONObject.quote.
        paramsMap.put("\"deviceId\"", "\"" + AccountManager.getDeviceId() + "\"");
        postData(ApiUrls.LOGIN_URL, paramsMap, null, callBack);
    }

    public static void postPhoneNumber(String phoneNO, AjaxCallBack callBack) {
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        paramsMap.put("\"phonenumber\"", "\"" + phoneNO + "\"");
        postData(ApiUrls.BIND_PHONE_URL, paramsMap, null, callBack);
    }

    /**
     * Both values come from AccountManager at call time, so a null phone number is sent as the
     * quoted text "null".
     */
    public static void postPhoneAndDevice(AjaxCallBack callBack) {
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        paramsMap.put("\"phonenumber\"", "\"" + AccountManager.getPhoneNumber() + "\"");
        paramsMap.put("\"deviceId\"", "\"" + AccountManager.getDeviceId() + "\"");
        postData(ApiUrls.UNBIND_PHONE_URL, paramsMap, null, callBack);
    }

    /**
     * Like fetchAppCategories, it posts only the common parameters.
     */
    public static void postLoginTime(AjaxCallBack callBack) {
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        postData(ApiUrls.UPDATE_LOGIN_TIME_URL, paramsMap, null, callBack);
    }

    public static void fetchServerTime(AjaxCallBack callBack) {
        sendGet(ApiUrls.SYSTIME_URL, callBack);
    }
}
