/*
 * Builds the startup request (action 5, protocol version 2). Its JSON body holds app, device, SIM,
 * network and locale values plus any stored login records. buildBody sets pendingBatchId when it
 * includes stored logins. onResponseText then deletes those logins and applies the send policy
 * from the server reply to AnalyticsConfig. For the deletion to happen, buildBody must run before
 * the response is handled.
 */
package com.nd.analytics.core;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoRequest extends ProtocolRequest
{
    private static final int ACTION_STARTUP = 5;
    /**
     * -1 means no stored logins were put in the body, so onResponseText deletes nothing.
     */
    private long pendingBatchId = -1L;
    private boolean reInstall = false;
    private Context appContext;
    /**
     * Shared by all instances and filled on the first build, or set to "" when the Wi-Fi manager
     * or connection info is null, so later builds skip the lookup.
     */
    private static String cachedMacAddress = null;

    public DeviceInfoRequest(Context context)
    {
        super(context);
        this.action = ACTION_STARTUP;
        this.protocolVersion = 2;
        this.url = serverUrl();
        this.appContext = context.getApplicationContext();
    }

    static String serverUrl()
    {
        // The server address can be overridden with the nd.analytics.server system property.
        return System.getProperty("nd.analytics.server", "http://appuse.analytics.example/api2.ashx");
    }

    @Override
    protected String buildBody()
    {
        JSONObject body = new JSONObject();

        try
        {
            body.put("IMEI", DeviceInfo.getDeviceId());
            String cuid = DeviceInfo.getCuid();
            // The CUID key is left out when the value is null or empty.
            if(!TextUtils.isEmpty(cuid))
            {
            	body.put("CUID", cuid);
            }
            body.put("AppVersion", DeviceInfo.getAppVersion());
            body.put("Revision", AnalyticsConfig.getRevision());

            addSimInfo(body);

            body.put("OsVersion", DeviceInfo.getSdkVersion());
            body.put("RomVersion", DeviceInfo.getOsVersion());
            // A model from the custom builder takes precedence; the device model is used only when
            // it is empty.
            String model = AppContext.customParamBuilder.getModel();
            if(!TextUtils.isEmpty(model)){
            	body.put("Model",model);
            }else{
            	body.put("Model", DeviceInfo.getModel());
            }
            
            body.put("Jailbroken", AnalyticsConfig.isRooted() ? 1 : 0);
            
            // The channel comes from the custom builder first, then AppContext.fallbackChannel,
            // which SessionListener.init fills; the key is left out if both are empty.
            String channel = AppContext.customParamBuilder.getChannel();
            if(TextUtils.isEmpty(channel)){
            	channel = AppContext.fallbackChannel;
            }
            if (!TextUtils.isEmpty(channel))
            {
                body.put("Channel", channel);
                
                Logger.info("9Analytics", "Channel:"+channel);
            }
            
            String uid = AppContext.uid;
            if (!TextUtils.isEmpty(uid))
            {
                body.put("Uid", uid);
            }

            body.put("ReInstall", reInstall ? 1 : 0);

            if(cachedMacAddress==null)
            {
            WifiManager wifiManager = (WifiManager) AppContext.context.getSystemService( Context.WIFI_SERVICE);
            if( wifiManager != null ){
                   WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                   if( wifiInfo != null )
                   {
                       cachedMacAddress = wifiInfo.getMacAddress();
                   }else{
                       cachedMacAddress=""; 
                   }
                }else{
                    cachedMacAddress="";    
                }
            }

            if(!TextUtils.isEmpty(cachedMacAddress)){
            	body.put("MAC",cachedMacAddress);
            }
            body.put("Language", DeviceInfo.getLanguage());
            body.put("SendTime", System.currentTimeMillis());
            body.put("TimeZone", DeviceInfo.getTimeZoneOffsetMinutes());

            //上报使用
            ResultBatch batch = AnalyticsStore.loadLogins();
            List<LoginRecord> logList = batch.records;
            if (logList != null && logList.size() > 0)
            {
                pendingBatchId = batch.batchId;
                JSONArray logBody = new JSONArray();
                
                Map<Long, Boolean> daySet = new HashMap<Long, Boolean>(logList.size());
                long todayStart = toDayStart(System.currentTimeMillis());
                for (LoginRecord record : logList)
                {
                    // In once-a-day mode, records from the current local day are skipped and only
                    // the first record met for each earlier day is sent. For example, records at
                    // 09:00 and 18:00 yesterday plus 08:00 today send just the 09:00 one.
                    if (AppContext.reportStartupOnlyOnceADay)
                    {
                        long dayStart = toDayStart(Math.abs(record.time));
                        if (dayStart == todayStart || null != daySet.get(dayStart))
                        {
                            continue;
                        }
                        daySet.put(dayStart, true);
                    }

                    JSONObject loginData = new JSONObject();
                    loginData.put("Time", record.time);

                    if (!TextUtils.isEmpty(record.uid))
                    {
                        loginData.put("Uid", record.uid);
                    }

                    loginData.put("NetMode", record.netMode);
                    loginData.put("ReInstall", record.reInstall ? 1 : 0);
                    logBody.put(loginData);
                }
                body.put("Logins", logBody);
            }
        }
        catch (JSONException ex)
        {
            // A JSONException stops filling the body early, but the JSON built so far is still
            // returned and sent.
            ex.printStackTrace();
        }

        return body.toString();
    }

    /**
     * Formatting to yyyy-MM-dd and parsing back in the default time zone drops the time of day.
     * For example, 14:30 local time becomes that day's 00:00 in milliseconds. If this fails, the
     * input is returned unchanged.
     */
    private static long toDayStart(long millis)
    {
        try
        {
            Date d = new Date(millis);
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            day.setTimeZone(TimeZone.getDefault());
            Date today = day.parse(day.format(d));
            return today.getTime();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return millis;
        }
    }

    private void addSimInfo(JSONObject body) throws JSONException
    {
        // Without a telephony service nothing is added; ICCID and IMSI are each added only when
        // non-empty.
        TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (null != tm)
        {
            String ICCID = tm.getSimSerialNumber();
            String IMSI = tm.getSubscriberId();
            if (!TextUtils.isEmpty(ICCID))
            {
                body.put("ICCID", ICCID);
            }

            if (!TextUtils.isEmpty(IMSI))
            {
                body.put("IMSI", IMSI);
            }
        }
    }

    public void setReInstall(boolean reInstall)
    {
        this.reInstall = reInstall;
    }

    @Override
    protected void onResponseText(String text)
    {
        super.onResponseText(text);
        // handleResponse calls this only for result code 0, so stored logins are deleted on any
        // accepted reply, even one with empty text.
        if (pendingBatchId >= 0)
        {
            AnalyticsStore.deleteLoginsUpTo(pendingBatchId);
        }

        if (!TextUtils.isEmpty(text))
        {
            try
            {
                JSONObject config = new JSONObject(text);
                int revision = config.optInt("Revision", 0);
                // Settings are applied only when Revision is above 0. Missing keys default to 0
                // for SendNetwork, SendPolicy and CollectSwitch, and to 1440 minutes for
                // SendInterval.
                if (revision > 0)
                {
                    AnalyticsConfig.setRevision(revision);

                    AnalyticsConfig.setWifiEnabled(config.optInt("SendNetwork", 0) != 0);
                    AnalyticsConfig.setSendPolicy(config.optInt("SendPolicy", 0));

                    // The policy set just above decides which extra value is read: SendDelay for
                    // send-on-start, SendInterval for the interval policy, neither otherwise.
                    if (AnalyticsConfig.isSendOnAppStart())
                    {
                        AnalyticsConfig.setSendDelaySeconds(config.optLong("SendDelay", 0));
                    }
                    else if (AnalyticsConfig.isIntervalSendPolicy())
                    {
                        AnalyticsConfig.setIntervalMinutes(config.optInt("SendInterval", 1440));
                    }

                    AnalyticsConfig.setSwitches(config.optInt("CollectSwitch", 0));
                }
            }
            catch (JSONException e)
            {
            	e.printStackTrace();
            }
        }
    }
}
