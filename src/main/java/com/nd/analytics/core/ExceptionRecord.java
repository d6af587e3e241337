/*
 * One crash log row, with its time and app version name.
 */
package com.nd.analytics.core;

public final class ExceptionRecord
{
    public String exception;
    public long milli;
    public String versionName;
}
