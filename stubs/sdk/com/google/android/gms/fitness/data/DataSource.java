/*
 * Stand-in for Google Fit's DataSource (play-services-fitness is not served): which app, stream
 * and data type a data set comes from.
 */
package com.google.android.gms.fitness.data;

import android.content.Context;

public final class DataSource {

    public static final int TYPE_RAW = 0;
    public static final int TYPE_DERIVED = 1;

    private final String mAppPackageName;
    private final DataType mDataType;
    private final String mStreamName;
    private final int mType;

    private DataSource(Builder builder) {
        mAppPackageName = builder.mAppPackageName;
        mDataType = builder.mDataType;
        mStreamName = builder.mStreamName;
        mType = builder.mType;
    }

    public DataType getDataType() {
        return mDataType;
    }

    public int getType() {
        return mType;
    }

    public static final class Builder {
        private String mAppPackageName;
        private DataType mDataType;
        private String mStreamName = "";
        private int mType = -1;

        public Builder setAppPackageName(Context context) {
            mAppPackageName = context.getPackageName();
            return this;
        }

        public Builder setDataType(DataType dataType) {
            mDataType = dataType;
            return this;
        }

        public Builder setStreamName(String streamName) {
            mStreamName = streamName;
            return this;
        }

        public Builder setType(int type) {
            mType = type;
            return this;
        }

        public DataSource build() {
            if (mDataType == null) {
                throw new IllegalStateException("a data source needs a data type");
            }
            // Only TYPE_RAW and TYPE_DERIVED pass here; the library only requires that a type was
            // set.
            if (mType != TYPE_RAW && mType != TYPE_DERIVED) {
                throw new IllegalStateException("a data source needs TYPE_RAW or TYPE_DERIVED");
            }
            return new DataSource(this);
        }
    }
}
