/*
 * Records loaded in one batch, plus the batchId that later deletes them after upload.
 */
package com.nd.analytics.core;

import java.util.ArrayList;
import java.util.List;

public final class ResultBatch<T>
{
    public long batchId = 0;
    public List<T> records = new ArrayList<T>();
}
