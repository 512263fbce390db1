/*
 * Stand-in for Google Fit's FitnessOptions (play-services-fitness is not served): the set of data
 * types and access modes an app asks for.
 */
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.DataType;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class FitnessOptions {

    public static final int ACCESS_READ = 0;
    public static final int ACCESS_WRITE = 1;

    private final Map<DataType, Integer> mAccess;

    private FitnessOptions(Map<DataType, Integer> access) {
        mAccess = Collections.unmodifiableMap(new HashMap<>(access));
    }

    public static Builder builder() {
        return new Builder();
    }

    public Set<DataType> getDataTypes() {
        return mAccess.keySet();
    }

    public static final class Builder {
        private final Map<DataType, Integer> mAccess = new HashMap<>();

        public Builder addDataType(DataType dataType, int access) {
            if (access != ACCESS_READ && access != ACCESS_WRITE) {
                throw new IllegalArgumentException("access must be ACCESS_READ or ACCESS_WRITE");
            }
            // Write access includes read access, so a write request is never narrowed again.
            Integer old = mAccess.get(dataType);
            mAccess.put(dataType, old == null ? access : Math.max(old, access));
            return this;
        }

        public FitnessOptions build() {
            return new FitnessOptions(mAccess);
        }
    }
}
