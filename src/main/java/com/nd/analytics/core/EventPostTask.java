/*
 * Runs on the engine's handler thread. It turns the event's parameter map into a JSON string on
 * the record, stores the record, then tries an upload; if an upload succeeded it updates the
 * last-send tick.
 */
package com.nd.analytics.core;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

final class EventPostTask implements Runnable
{
	final SessionListener engine;
    private EventRecord record;

    public EventPostTask(SessionListener engine, EventRecord record)
    {
    	this.engine = engine;
        this.record = record;
    }

    @Override
    public void run()
    {
        // Keys and values are cut to 20 characters before the empty check, so a 25-character key
        // keeps its first 20. Two keys that share their first 20 characters collapse into one, and
        // the later put wins. A pair is dropped if either side is null or "".
        if (null != record.params && record.params.size() > 0)
        {
            Set<Map.Entry<String, String>> set = record.params.entrySet();
            JSONObject json = new JSONObject();

            for (Iterator<Map.Entry<String, String>> it = set.iterator(); it.hasNext();)
            {
                try
                {
                    Map.Entry<String, String> entry = it.next();

                    String key = entry.getKey();
                    String value = entry.getValue();

                    // Key与value限制20个字符
                    if (null != key && key.length() > 20)
                    {
                        key = key.substring(0, 20);
                    }

                    if (null != value && value.length() > 20)
                    {
                        value = value.substring(0, 20);
                    }

                    // 如果key与value任意一个为空字符串，该键值对不上报
                    if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value))
                    {
                    	json.put(key, value);
                    }
                }
                catch (JSONException e)
                {
                	e.printStackTrace();
                }
            }

            // paramsJson is left untouched when the map is null or empty.
            record.paramsJson = json.toString();
        }

        AnalyticsStore.insertEvent(record);

        // trySendEvents returns true only when an upload succeeded.
        if (engine.trySendEvents())
        {
            AnalyticsConfig.updateLastTick();
        }
    }
}
