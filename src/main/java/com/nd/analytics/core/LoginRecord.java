/*
 * One login row: time, user id, network mode and reinstall flag.
 */
package com.nd.analytics.core;

public final class LoginRecord
{
    public long time;
    public String uid;
    public int netMode;
    public boolean reInstall;
}
