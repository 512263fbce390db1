/*
 * Stand-in for Google Fit's DataSet (play-services-fitness is not served): the data points of one
 * data source.
 */
package com.google.android.gms.fitness.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DataSet {

    private final DataSource mDataSource;
    private final List<DataPoint> mDataPoints = new ArrayList<>();

    private DataSet(DataSource dataSource) {
        mDataSource = dataSource;
    }

    public static DataSet create(DataSource dataSource) {
        return new DataSet(dataSource);
    }

    public DataPoint createDataPoint() {
        return new DataPoint(mDataSource);
    }

    public void add(DataPoint dataPoint) {
        // Sources are compared here by identity; the library compares stream identifiers, so an
        // equal but separate source passes there.
        if (dataPoint.getDataSource() != mDataSource) {
            throw new IllegalArgumentException("data point of another data source");
        }
        mDataPoints.add(dataPoint);
    }

    public List<DataPoint> getDataPoints() {
        return Collections.unmodifiableList(mDataPoints);
    }

    public DataSource getDataSource() {
        return mDataSource;
    }
}
