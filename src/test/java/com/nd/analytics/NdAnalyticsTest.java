package com.nd.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nd.analytics.core.AnalyticsStore;
import com.nd.analytics.stub.AnalyticsServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NdAnalyticsTest
{
    private AnalyticsServer server;

    @After
    public void tearDown()
    {
        server.stop();
    }

    @Test
    public void storesRecordsThenUploadsThemToTheServer() throws Exception
    {
        server = new AnalyticsServer(new JSONObject("{Revision:1, SendPolicy:0, SendDelay:0, SendNetwork:0, CollectSwitch:7}"));
        System.setProperty("nd.analytics.server", server.url());
        Context context = RuntimeEnvironment.getApplication();
        ShadowConnectivityManager net = shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo online = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        NdAnalytics.initialize(context, new NdAnalyticsSettings(1, "key"));
        NdAnalytics.setContinuousSessionMillis(NdAnalytics.MIN_CONTINUOUS_SESSION_MILLIS);

        // 离线启动：登录记录存库
        net.setActiveNetworkInfo(null);
        NdAnalytics.startup(context);
        await(() -> AnalyticsStore.loadLogins().records.size() == 1);

        // 新会话的启动上报带上存下的登录，服务器下发配置后删除
        net.setActiveNetworkInfo(online);
        NdAnalytics.onStartSession(context);
        await(() -> AnalyticsStore.loadLogins().records.isEmpty());
        assertEquals(1, server.logins.size());

        Map<String, String> params = new HashMap<>();
        params.put("k", "v");
        NdAnalytics.onEvent(context, 7, "lbl", params, "x");
        NdAnalytics.onAccumulatedEvent(context, 8);
        NdAnalytics.onAccumulatedEvent(context, 8);
        await(() -> AnalyticsStore.loadEvents().records.size() == 1
                && AnalyticsStore.loadAccumulatedEvents().records.size() == 1
                && AnalyticsStore.loadAccumulatedEvents().records.get(0).accumulated == 2);

        // 窗口内恢复同一会话，窗口外开始新会话并上报上一个
        NdAnalytics.onStopSession(context);
        NdAnalytics.onStartSession(context);
        NdAnalytics.onStopSession(context);
        Thread.sleep(NdAnalytics.MIN_CONTINUOUS_SESSION_MILLIS + 100);
        assertTrue(server.sessions.isEmpty());
        NdAnalytics.onStartSession(context);

        await(() -> server.counters.size() == 1 && AnalyticsStore.loadAccumulatedEvents().records.isEmpty());
        assertEquals(1, server.sessions.size());
        assertEquals(server.events.get(0).getLong("Session"), server.sessions.get(0).getLong("Begin"));
        assertEquals("lbl", server.events.get(0).getString("Label"));
        assertEquals("v", new JSONObject(server.events.get(0).getString("Params")).getString("k"));
        assertEquals(2, server.counters.get(0).getInt("Count"));
        assertTrue(AnalyticsStore.loadSessions().records.isEmpty());
        assertTrue(AnalyticsStore.loadEvents().records.isEmpty());
    }

    private static void await(Callable<Boolean> done) throws Exception
    {
        for (int i = 0; i < 100 && !done.call(); i++)
        {
            Thread.sleep(100);
        }
        assertTrue(done.call());
    }
}
