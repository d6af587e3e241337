/*
 * Builds one upload request from the four stored record kinds and, once the server replies,
 * deletes the batches it sent. buildBody loads each batch into a field. onResponseText deletes by
 * those batches' ids, and isDone checks their sizes, so buildBody must run before either of them.
 * The same fields are overwritten on every build, so one instance describes only its latest
 * request.
 */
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
        // Protocol version 2 goes into the packet header next to the action.
        this.protocolVersion = 2;
        // Uploads go to the same server URL as DeviceInfoRequest.
        this.url = DeviceInfoRequest.serverUrl();
    }

    @Override
    protected String buildBody()
    {
        sessions = AnalyticsStore.loadSessions();
        events = AnalyticsStore.loadEvents();
        counters = AnalyticsStore.loadAccumulatedEvents();
        errors = AnalyticsStore.loadExceptions();
        // When all four batches are empty there is nothing to upload, and the body is null.
        if (sessions.records.isEmpty() && events.records.isEmpty() && counters.records.isEmpty() && errors.records.isEmpty())
        {
            return null;
        }

        JSONObject body = new JSONObject();
        try
        {
            JSONArray list = new JSONArray();
            for (RelaySession session : sessions.records)
            {
                // These JSON keys form the wire format; renaming any of them changes what the
                // server receives.
                list.put(new JSONObject().put("Begin", session.beginMillis).put("End", session.endMillis).put("Uid", session.uid));
            }
            body.put("Sessions", list);

            list = new JSONArray();
            for (EventRecord event : events.records)
            {
                // Session carries the event's sessionStartMillis, and Params carries paramsJson as
                // a string, not as a nested object.
                list.put(new JSONObject().put("Id", event.eventId).put("Module", event.moduleId).put("Uid", event.uid)
                        .put("NetMode", event.netMode).put("Time", event.time).put("Session", event.sessionStartMillis)
                        .put("Label", event.label).put("Params", event.paramsJson).put("Extra", event.extra));
            }
            body.put("Events", list);

            list = new JSONArray();
            for (AccumulatedEventRecord counter : counters.records)
            {
                list.put(new JSONObject().put("Id", counter.eventId).put("Module", counter.moduleId).put("Label", counter.label)
                        .put("Time", counter.time).put("Count", counter.accumulated));
            }
            body.put("Counters", list);

            list = new JSONArray();
            for (ExceptionRecord error : errors.records)
            {
                list.put(new JSONObject().put("Log", error.exception).put("Time", error.milli).put("VersionName", error.versionName));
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
        // Deletes by the batch ids captured in buildBody, so the fields must come from the request
        // this reply answers.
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
        // With a MAX_BATCH_SIZE of N, loading exactly N events fails N < N, so isDone is false and
        // another round is needed. Errors are checked against their own limit,
        // MAX_ERROR_BATCH_SIZE.
        return sessions.records.size() < AnalyticsStore.MAX_BATCH_SIZE && events.records.size() < AnalyticsStore.MAX_BATCH_SIZE
                && counters.records.size() < AnalyticsStore.MAX_BATCH_SIZE && errors.records.size() < AnalyticsStore.MAX_ERROR_BATCH_SIZE;
    }
}
