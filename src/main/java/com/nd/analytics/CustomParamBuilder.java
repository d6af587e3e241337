/*
 * Holds channel and model strings for the analytics core, which starts with one default instance,
 * and copies itself with Object.clone.
 */
package com.nd.analytics;

public class CustomParamBuilder implements Cloneable
{
    private String channel;
    private String model;

    public String getChannel()
    {
        return channel;
    }

    public String getModel()
    {
        return model;
    }

    @Override
    public Object clone()
    {
        try
        {
            return super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            // Cannot be reached, because the class implements Cloneable; the copy is shallow and
            // shares the same String references.
            throw new AssertionError(e);
        }
    }
}
