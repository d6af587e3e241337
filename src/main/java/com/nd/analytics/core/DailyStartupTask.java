/*
 * Runs on the engine's handler thread to report a login. When a report is due, it sends a
 * DeviceInfoRequest if the network is connected. If nothing was sent, it saves a LoginRecord for
 * later instead. After a successful send it may upload stored data and update the last-send tick.
 * It reads and updates the engine's lastLoginDay and lastLoginSavedDay.
 */
package com.nd.analytics.core;

import android.content.Context;

/**
 * 由startup触发的启动上报任务
 */
final class DailyStartupTask implements Runnable
{
	final SessionListener engine;
	DailyStartupTask(SessionListener engine){
		this.engine = engine;
	}
	@Override
	public void run()
	{
		//一天只登录一次(以本地登录时间为对)
        long todayStart = SessionListener.toDayStart(System.currentTimeMillis()); 
        // Proceeds if no report has succeeded yet today, or on every run when the once-a-day flag
        // is off.
        if (todayStart != engine.lastLoginDay || !AppContext.reportStartupOnlyOnceADay)  
        {
            final Context context = AppContext.context;
            final int netMode = DeviceInfo.getNetworkType();
            final boolean reInstall = DeviceInfo.isReinstall();
            boolean reported = false;

            if (DeviceInfo.isNetworkConnected())
            {
                DeviceInfoRequest request = new DeviceInfoRequest(context);
                request.setReInstall(reInstall);

                if (NetworkSender.send(request))
                {
                    engine. lastLoginDay = todayStart;
                    reported = true;
                }
            }

            if (!reported)
            {
                if (AppContext.reportStartupOnlyOnceADay)
                {
                    // In once-a-day mode at most one record is saved per day, and
                    // lastLoginSavedDay only advances when the insert succeeds.
                    if (engine.lastLoginSavedDay != todayStart && engine.saveLoginRecord(netMode, reInstall))
                    {
                    	engine. lastLoginSavedDay = todayStart;
                    }
                }
                else
                {
                    engine.saveLoginRecord(netMode, reInstall);
                }
            }

            if (reported && engine. trySendOnStartup())
            {
                AnalyticsConfig.updateLastTick();
            }
        }
    }

}
