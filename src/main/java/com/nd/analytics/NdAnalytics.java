/*
 * Static entry point for the analytics engine. initialize creates one shared SessionListener and
 * stores the application context, app id and app key in AppContext. The event, session and startup
 * calls check that the engine exists and the context is non-null, then forward to the engine. The
 * setters write directly into AppContext fields that the core classes read. initialize must run
 * before any forwarding call, or that call throws NullPointerException; getVersion, getCUID and
 * the setters do not need it.
 */
package com.nd.analytics;

import android.content.Context;
import android.util.Log;

import com.baidu.android.bba.common.util.CommonParam;
import com.nd.analytics.core.AppContext;
import com.nd.analytics.core.SessionListener;

import java.util.Map;

public final class NdAnalytics
{
    /**
     * Returned unchanged by getVersion.
     */
    private static final String VERSION = "V2.3";
    ///<summary>
    /// 设置会话能够连续的时间。
    ///</summary>
    public static final long DEFAULT_CONTINUOUS_SESSION_MILLIS = 30 * 1000;
    /**
     * Bounds that setContinuousSessionMillis clamps to: 5 000 ms and 86 400 000 ms (one day).
     */
    public static final long MIN_CONTINUOUS_SESSION_MILLIS = 5 * 1000;
    public static final long MAX_CONTINUOUS_SESSION_MILLIS = 24 * 60 * 60 * 1000;  //1天

    /**
     * Created once by initialize and shared by every call; null means not yet initialized.
     */
    private static SessionListener engine;

    private NdAnalytics()
    {
    }

    /**
     * The engine is checked before the context, so an uninitialized call with a null context
     * reports the initialization message.
     */
    private static void ensureInitialized(Context context)
    {
        if (null == engine)
        {
            throw new NullPointerException("9Analytics : hasn't been initialized.");
        }
        if (null == context)
        {
            throw new NullPointerException("9Analytics : Null context");
        }
    }

    public static String getCUID(Context context){
    	// Stays "" when CommonParam.getCUID throws, because any exception is printed and
    	// swallowed.
    	String cuid = "";
    	try {
    		cuid = CommonParam.getCUID(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return cuid;
    }
    
    ///<summary>
    /// 获取渠道。
    ///</summary>
    public static String getChannel(Context context)
    {

        // Only the engine is checked here; the context is neither checked nor used.
        if (null == engine)
        {
            throw new NullPointerException("9Analytics : hasn't been initialized.");
        }

        return engine.getChannel();
    }

    ///<summary>
    /// 获取9Analytics版本。
    ///</summary>
    public static String getVersion()
    {
        return VERSION;
    }

    ///<summary>
    /// 初始化应用程序的统计。
    ///</summary>
    public static void initialize(Context context, NdAnalyticsSettings settings)
    {
        if (null == context)
        {
            throw new NullPointerException("9Analytics : Null context");
        }

        // The application context is stored before settings is checked, so it is already set even
        // if the call then throws on null settings.
        AppContext.context = context.getApplicationContext();

        if (null == settings)
        {
            throw new NullPointerException("9Analytics : settings hasn't been initialized.");
        }

        // Later calls keep the first engine and the first app id and key, so their settings are
        // ignored, but engine.init still runs on every call.
        if (null == engine)
        {
            engine = new SessionListener();

            AppContext.appId = settings.getAppId();
            AppContext.appKey = settings.getAppKey();
        }

        engine.init();
    }

    /**
     * Counter类型统计
     */
    public static void onAccumulatedEvent(Context context, int eventId)
    {
        // Uses module 0 and no label.
        onSubModuleAccumulatedEvent(context, 0, eventId);
    }

    public static void onAccumulatedEvent(Context context, int eventId, String label)
    {
        onSubModuleAccumulatedEvent(context, 0, eventId, label);
    }

    public static void onSubModuleAccumulatedEvent(Context context, int moduleId, int eventId)
    {
        ensureInitialized(context);

        engine.postEvent(context, moduleId, eventId, null);
    }

    public static void onSubModuleAccumulatedEvent(Context context, int moduleId, int eventId, String label)
    {
        ensureInitialized(context);

        engine.postEvent(context, moduleId, eventId, label);
    }

    /**
     * 一般计数事件
     */
    public static void onEvent(Context context, int eventId)
    {
        // Every onEvent overload goes through onSubModuleEvent with module 0 and passes null for
        // each part it lacks.
        onSubModuleEvent(context, 0, eventId, null, null, null);
    }

    public static void onEvent(Context context, int eventId, String label)
    {
        onSubModuleEvent(context, 0, eventId, label, null, null);
    }

    public static void onEvent(Context context, int eventId, String label, Map<String, String> params, String extra)
    {
        onSubModuleEvent(context, 0, eventId, label, params, extra);
    }

    public static void onSubModuleEvent(Context context, int moduleId, int eventId)
    {
        onSubModuleEvent(context, moduleId, eventId, null, null, null);
    }

    public static void onSubModuleEvent(Context context, int moduleId, int eventId, String label, Map<String, String> params, String extra)
    {
        ensureInitialized(context);

        engine.postEventWithParams(context, moduleId, eventId, label, params, extra);
    }

    /**
     * 当用户进入app时调用。
     */
    public static void onStartSession(Context context)
    {
        ensureInitialized(context);

        engine.startSession(context);
    }

    /**
     * 当用户退出app时调用。(可选)
     */
    public static void onStopSession(Context context)
    {
        ensureInitialized(context);

        engine.stopSession(context);
    }

    /**
     * 每次应用程序进入时将执行的方法。
     * 统计当前产生的用户登录
     */
    public static void startup(Context context)
    {
        ensureInitialized(context);

        engine.startup(context);
    }

    /**
     * 变量设置
     */
    public static void setContinuousSessionMillis(long millis)
    {
        // Out-of-range values are clamped, not rejected: 2 000 becomes 5 000, 100 000 000 becomes
        // 86 400 000, and 60 000 is stored as given.
        if (millis < MIN_CONTINUOUS_SESSION_MILLIS)
        {
            Log.d("9Analytics", "Session continue millis too short.");
            millis = MIN_CONTINUOUS_SESSION_MILLIS;
        }
        else if (millis > MAX_CONTINUOUS_SESSION_MILLIS)
        {
            Log.d("9Analytics", "Session continue millis too long.");
            millis = MAX_CONTINUOUS_SESSION_MILLIS;
        }
        AppContext.continuousSessionMillis = millis;
    }

    /**
     * 用户ID(可选)
     */
    public static void setUid(String uid)
    {
        AppContext.uid = uid;
    }

    /**
     * 每天仅上报首次登录事件
     */
    public static void setReportStartupOnlyOnceADay(boolean reportStartupOnlyOnceADay)
    {
        // Read by DailyStartupTask and DeviceInfoRequest to drop repeated same-day login reports.
        AppContext.reportStartupOnlyOnceADay = reportStartupOnlyOnceADay;
    }

    /**
     * 设置自定义参数
     */
    public static void setCustomParamBuilder(CustomParamBuilder customParamBuilder)
    {
        // Null installs a new default builder instead of storing null; otherwise the result of the
        // argument's clone() is stored.
        if (null == customParamBuilder)
        {
            AppContext.customParamBuilder = new CustomParamBuilder();
        }
        else
        {
            AppContext.customParamBuilder = (CustomParamBuilder) customParamBuilder.clone();
        }
    }
}
