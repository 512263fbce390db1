/*
 * Stand-in for Google Fit's DataPoint (play-services-fitness is not served): a time or time span
 * of one data source with a value per field of its data type.
 */
package com.google.android.gms.fitness.data;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class DataPoint {

    private final DataSource mDataSource;
    private final Map<Field, Value> mValues = new LinkedHashMap<>();
    private long mStartNanos;
    private long mEndNanos;

    DataPoint(DataSource dataSource) {
        mDataSource = dataSource;
        for (Field field : dataSource.getDataType().getFields()) {
            mValues.put(field, new Value(field));
        }
    }

    public DataPoint setTimeInterval(long startTime, long endTime, TimeUnit timeUnit) {
        mStartNanos = timeUnit.toNanos(startTime);
        mEndNanos = timeUnit.toNanos(endTime);
        return this;
    }

    public DataPoint setTimestamp(long timestamp, TimeUnit timeUnit) {
        mStartNanos = mEndNanos = timeUnit.toNanos(timestamp);
        return this;
    }

    public Value getValue(Field field) {
        Value value = mValues.get(field);
        if (value == null) {
            throw new IllegalArgumentException(field + " is not a field of " + mDataSource.getDataType());
        }
        return value;
    }

    public DataSource getDataSource() {
        return mDataSource;
    }

    /**
     * The time is returned here in nanoseconds with no unit argument, while the library's
     * getStartTime and getEndTime take a TimeUnit.
     */
    public long getStartTime() {
        return mStartNanos;
    }

    public long getEndTime() {
        return mEndNanos;
    }

    @Override
    public String toString() {
        return "DataPoint{" + mDataSource.getDataType() + " " + mStartNanos + "-" + mEndNanos + " " + mValues + "}";
    }
}
