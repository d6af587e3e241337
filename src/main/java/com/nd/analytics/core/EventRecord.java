/*
 * One stored event row. The upload body takes its parameters from paramsJson, not from the params
 * map, so the two must be kept in step.
 */
package com.nd.analytics.core;

import java.util.Map;

public final class EventRecord
{
    public int moduleId;
    public int eventId;
    public String label;
    public String uid;
    public int netMode;
    public long time;
    public long sessionStartMillis;
    public String extra;
    public Map<String, String> params;
    /** params 的 JSON 文本，即存库与上报的内容 */
    public String paramsJson;
}
