/*
 * Core engine that owns a dedicated handler thread. Public calls build records on the caller's
 * thread and post tasks (event, startup, ended-session), so storage and network work run one at a
 * time on that thread. trySendEvents and trySendOnStartup apply the AnalyticsConfig send policy
 * and call uploadAll, which repeats Uploader sends until the stored data is done. The class also
 * holds the daily-login markers used by DailyStartupTask and resolves the channel.
 */
package com.nd.analytics.core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;

public final class SessionListener
{
    private ConfigStore configStore;

    private Handler handler;
    private SessionTracker sessionTracker;
    /**
     * Local-midnight times of the last reported and the last saved login; -1 matches no computed
     * day start, so the first daily check always proceeds.
     */
    long lastLoginDay = -1;
    long lastLoginSavedDay = -1;

    public SessionListener(){
    	Logger.init();
        HandlerThread handlerThread = new HandlerThread("9Analytics Thread");
        handlerThread.start();

        handler = new Handler(handlerThread.getLooper());

        // Config and store are loaded synchronously before InitTask is posted, so every task
        // queued later finds them ready.
        AnalyticsConfig.load();
        AnalyticsStore.init();
        sessionTracker = new SessionTracker(this);

        // Posted before any other task from this engine, so it runs first on the thread.
        handler.post(new InitTask(this));
    }

    /**
     * Same day truncation as in DeviceInfoRequest: 14:30 local time gives that day's local 00:00,
     * and the input is returned if parsing fails.
     */
    static long toDayStart(long millis)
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

    private AccumulatedEventRecord buildAccumulatedRecord(int moduleId, int eventId, String label)
    {
        AccumulatedEventRecord eventRecord = new AccumulatedEventRecord();
        
        eventRecord.moduleId = moduleId;

        eventRecord.eventId = eventId;
        
        eventRecord.label = label;
        // A null label is stored as "".
        if (null == eventRecord.label)
        {
            eventRecord.label = "";
        }
        eventRecord.time = System.currentTimeMillis();
        
        return eventRecord;
    }

    private EventRecord buildEventRecord(int moduleId, int eventId, String label, Map<String, String> paramMap, String extra)
    {
        EventRecord eventRecord = new EventRecord();
        
        eventRecord.moduleId = moduleId;
        eventRecord.eventId = eventId;
        
        
        eventRecord.label = label;
        if (null == eventRecord.label)
        {
            eventRecord.label = "";
        }
        eventRecord.uid = AppContext.uid;
        eventRecord.netMode = DeviceInfo.getNetworkType();
        eventRecord.time = System.currentTimeMillis();
        // Ties the event to the session start that SessionTracker currently holds.
        eventRecord.sessionStartMillis = sessionTracker.getSessionStartMillis();
        eventRecord.extra = extra;
        // extra is cut to 200 characters.
        if (null != eventRecord.extra && eventRecord.extra.length() > 200)
        {
            eventRecord.extra = eventRecord.extra.substring(0, 200);
        }

        // 最多支持10个参数
        if (null != paramMap && paramMap.size() > 10)
        {
            // Removes entries from the passed map itself, taking the first size−10 keys in
            // iteration order. For example, 13 entries lose their first 3, leaving 10.
            int count = paramMap.size() - 10;
            for(Iterator<String> iterator = paramMap.keySet().iterator(); iterator.hasNext(); )
            {
            	iterator.next();
                iterator.remove();

                count--;
                if (count <= 0)
                {
                    break;
                }
            }
        }
        eventRecord.params = paramMap;
        
        return eventRecord;
    }

    final boolean saveLoginRecord(int netMode, boolean reInstall)
    {
        LoginRecord record = new LoginRecord();
        record.time = System.currentTimeMillis();
        record.uid = AppContext.uid;
        record.netMode = netMode;
        record.reInstall = reInstall;

        // Returns whatever insertLogin reports.
        if (AnalyticsStore.insertLogin(record))
        {
            return true;
        }

        return false;
    }

    private String getFallbackChannel()
    {
        String channel = ChannelProvider.readChannel(AppContext.context);
        return null == channel ? "" : channel;
    }

    /**
     * 该方法返回事件发送成功、失败情况。
     * @return 事件是否发送 true：上传成功 false：上传失败
     */
    final boolean trySendEvents()
    {
        // Interval policy uploads only after the interval has elapsed. Send-on-start with a delay
        // uploads once the delay has passed and clears the startup mark on success. Send-on-start
        // without a delay returns false here, because that case uploads in trySendOnStartup.
        if (AnalyticsConfig.isIntervalSendPolicy())
        {
            if (AnalyticsConfig.isIntervalElapsed())
            {
                return uploadAll();
            }
        }
        else if (AnalyticsConfig.isSendOnAppStart())
        {
            // Send delay feature is enabled.
            if (AnalyticsConfig.hasSendDelay())
            {
                if (AnalyticsConfig.isSendDelayPassed())
                {
                    boolean sent = uploadAll();
                    if(sent)
                    {
                    	AnalyticsConfig.clearStartupMillis();
                    }
                    return sent;
                }
            }
        }

        return false;
    }

    /**
     * Under send-on-start with no delay, uploads at once. With a delay, the first call records the
     * startup time and returns false, and a later call that finds it recorded uploads and clears
     * it on success. Other policies return false.
     */
    final boolean trySendOnStartup()
    {
        if (AnalyticsConfig.isSendOnAppStart())
        {
            // No send delay feature.
            if (!AnalyticsConfig.hasSendDelay())
            {
                return uploadAll();
            }

            // Send delay feature is enabled.
            if (AnalyticsConfig.isStartupRecorded())
            {
                boolean sent = uploadAll();
                if(sent)
                {
                	AnalyticsConfig.clearStartupMillis();
                }
                return sent;
            }
            else
            {
                AnalyticsConfig.recordStartupMillis();
            }
        }

        return false;
    }

    /**
     * 主要的上报逻辑，包括wifi开关
     * @return true：上传成功 false：上传失败
     */
    private boolean uploadAll()
    {
    	boolean uploaded = false;

        // Needs a network, and Wi-Fi as well when the Wi-Fi-only flag is on. Each Uploader sends
        // one part, and new ones are created while sends succeed and isDone is false. The loop
        // stops at the first failure. The result is true if any send succeeded, so two successes
        // followed by a failure still return true.
        if (DeviceInfo.isNetworkConnected() && (!AnalyticsConfig.isWifiEnabled() || DeviceInfo.isWifiConnected()))
        {
            while (true)
            {
                Uploader uploader = new Uploader(AppContext.context);
                if (NetworkSender.send(uploader))
                {
                	uploaded = true;
                    if (!uploader.isDone())
                    {
                        continue;
                    }
                }
                break;
            }
        }
        
        return uploaded;
    }

    public String getChannel()
    {
        // The channel falls back to ChannelProvider when there is no custom builder or it gives an
        // empty channel.
        if (null == AppContext.customParamBuilder)
        {
            return getFallbackChannel();
        }

        String channel = AppContext.customParamBuilder.getChannel();
        if (TextUtils.isEmpty(channel))
        {
        	channel = getFallbackChannel();
        }
        return channel;
    }

    public void startSession(Context context)
    {
        sessionTracker.startSession(context);
    }

    public void postEvent(Context context, int moduleId, int eventId, String label)
    {
        // The record is built on the calling thread, so its time is the call time, not the time
        // the task runs.
        handler.post(new SimpleEventTask(this, buildAccumulatedRecord(moduleId, eventId, label)));
    }

    public void postEventWithParams(Context context, int moduleId, int eventId, String label, Map<String, String> paramMap, String extra)
    {
        handler.post(new EventPostTask(this, buildEventRecord(moduleId, eventId, label, paramMap, extra)));
    }
    
    public void postEndedSession(RelaySession session){
    	handler.post(new EndedSessionTask(this, session));
    }

    public void init()
    {
        // The config store is loaded only once, and fallbackChannel is read only while it is
        // empty, so repeated initialize calls do not reread them.
        if (null == configStore)
        {
            configStore = new ConfigStore();
            configStore.load();
        }

        if (TextUtils.isEmpty(AppContext.fallbackChannel))
        {
            AppContext.fallbackChannel = ChannelProvider.readChannel(AppContext.context);
        }
    }

    public void stopSession(Context context)
    {
        sessionTracker.stopSession(context);
    }
    
    public void startupAsync(){
    	// Queues StartupTask, which has no once-a-day check, unlike startup's DailyStartupTask.
    	handler.post(new StartupTask(this));
    }
    
    /**
     * 程序被唤醒时会执行到这里，这个startup就是触发的
     */
    public void startup(Context context)
    {
        handler.post(new DailyStartupTask(this));
    }
}
