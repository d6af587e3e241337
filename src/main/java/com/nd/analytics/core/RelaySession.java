/*
 * One session row: begin and end times and the user id.
 */
package com.nd.analytics.core;

public final class RelaySession
{
    public long beginMillis;
    public long endMillis;
    public String uid;
}
