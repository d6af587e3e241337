/*
 * Runs on the handler thread and sends one startup DeviceInfoRequest when the network is
 * connected, then tries the send-on-start upload. If the device is offline or the send fails, it
 * saves a LoginRecord instead. There is no once-a-day check.
 */
package com.nd.analytics.core;

import android.util.Log;

final class StartupTask implements Runnable
{
	final SessionListener engine;
	StartupTask(SessionListener engine){
		this.engine = engine;
	}
	
	@Override
	public void run()
	{
		 Log.d("9Analytics", AppContext.context.getPackageName() + ": startup.");
	        int netMode = DeviceInfo.getNetworkType();
	        boolean reInstall = DeviceInfo.isReinstall();
	        if (DeviceInfo.isNetworkConnected())
	        {
	            DeviceInfoRequest request = new DeviceInfoRequest(AppContext.context);
	            request.setReInstall(reInstall);

	            if (NetworkSender.send(request))
	            {
	                if (engine.trySendOnStartup())
	                {
	                    AnalyticsConfig.updateLastTick();
	                }
	                // Returning here skips saving a login record after a successful send.
	                return;
	            }
	        }

	        // 未能上报时保存登录记录
	        engine.saveLoginRecord(netMode, reInstall);
	}
}
