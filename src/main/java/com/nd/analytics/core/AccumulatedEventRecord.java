/*
 * One counted event row; accumulated is uploaded as its Count field.
 */
package com.nd.analytics.core;

public final class AccumulatedEventRecord
{
    public int moduleId;
    public int eventId;
    public String label;
    public long time;
    public int accumulated;
}
