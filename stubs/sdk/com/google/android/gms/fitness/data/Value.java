/*
 * Stand-in for Google Fit's Value (play-services-fitness is not served): one field's value in a
 * data point, checked against the field's format.
 */
package com.google.android.gms.fitness.data;

public final class Value {

    private final Field mField;
    private boolean mSet;
    private int mInt;
    private float mFloat;
    private String mActivity;

    Value(Field field) {
        mField = field;
    }

    public void setInt(int value) {
        if (mField.getFormat() != Field.FORMAT_INT32) {
            throw new IllegalStateException(mField + " does not hold an int");
        }
        mInt = value;
        mSet = true;
    }

    public void setFloat(float value) {
        if (mField.getFormat() != Field.FORMAT_FLOAT) {
            throw new IllegalStateException(mField + " does not hold a float");
        }
        mFloat = value;
        mSet = true;
    }

    /**
     * Activities are stored by name (for example "walking" or "sleep.deep").
     */
    public void setActivity(String activity) {
        if (mField != Field.FIELD_ACTIVITY) {
            throw new IllegalStateException(mField + " does not hold an activity");
        }
        mActivity = activity;
        mSet = true;
    }

    @Override
    public String toString() {
        if (!mSet) {
            return "unset";
        }
        if (mActivity != null) {
            return mActivity;
        }
        return mField.getFormat() == Field.FORMAT_INT32 ? String.valueOf(mInt) : String.valueOf(mFloat);
    }
}
