package com.nd.analytics.core;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传库中的会话、事件、累计事件与异常，服务器收下后删除已上传的记录
 */
final class Uploader extends ProtocolRequest
{
    private static final int ACTION_UPLOAD = 6;
    private ResultBatch<RelaySession> sessions;
    private ResultBatch<EventRecord> events;
    private ResultBatch<AccumulatedEventRecord> counters;
    private ResultBatch<ExceptionRecord> errors;

    Uploader(Context context)
    {
        super(context);
        this.action = ACTION_UPLOAD;
        this.protocolVersion = 2;
        this.url = DeviceInfoRequest.serverUrl();
    }

    @Override
    protected String buildBody()
    {
        sessions = AnalyticsStore.loadSessions();
        events = AnalyticsStore.loadEvents();
        counters = AnalyticsStore.loadAccumulatedEvents();
        errors = AnalyticsStore.loadExceptions();
        if (sessions.records.isEmpty() && events.records.isEmpty() && counters.records.isEmpty() && errors.records.isEmpty())
        {
            return null;
        }

        JSONObject body = new JSONObject();
        try
        {
            JSONArray list = new JSONArray();
            for (RelaySession s : sessions.records)
            {
                list.put(new JSONObject().put("Begin", s.beginMillis).put("End", s.endMillis).put("Uid", s.uid));
            }
            body.put("Sessions", list);

            list = new JSONArray();
            for (EventRecord e : events.records)
            {
                list.put(new JSONObject().put("Id", e.eventId).put("Module", e.moduleId).put("Uid", e.uid)
                        .put("NetMode", e.netMode).put("Time", e.time).put("Session", e.sessionStartMillis)
                        .put("Label", e.label).put("Params", e.paramsJson).put("Extra", e.extra));
            }
            body.put("Events", list);

            list = new JSONArray();
            for (AccumulatedEventRecord c : counters.records)
            {
                list.put(new JSONObject().put("Id", c.eventId).put("Module", c.moduleId).put("Label", c.label)
                        .put("Time", c.time).put("Count", c.accumulated));
            }
            body.put("Counters", list);

            list = new JSONArray();
            for (ExceptionRecord x : errors.records)
            {
                list.put(new JSONObject().put("Log", x.exception).put("Time", x.milli).put("VersionName", x.versionName));
            }
            body.put("Exceptions", list);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return body.toString();
    }

    @Override
    protected void onResponseText(String text)
    {
        AnalyticsStore.deleteSessionsUpTo(sessions.batchId);
        AnalyticsStore.deleteEventsUpTo(events.batchId);
        AnalyticsStore.deleteAccumulatedEventsUpTo(counters.batchId);
        AnalyticsStore.deleteExceptionsUpTo(errors.batchId);
    }

    /**
     * 有一批取满时还有剩余记录未上传
     */
    boolean isDone()
    {
        return sessions.records.size() < AnalyticsStore.MAX_BATCH_SIZE && events.records.size() < AnalyticsStore.MAX_BATCH_SIZE
                && counters.records.size() < AnalyticsStore.MAX_BATCH_SIZE && errors.records.size() < AnalyticsStore.MAX_ERROR_BATCH_SIZE;
    }
}
