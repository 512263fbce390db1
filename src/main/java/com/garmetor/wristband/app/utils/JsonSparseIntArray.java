/*
 * Extends the int-to-int sparse array with a JSON text form and uses that same text to send the
 * array through a Parcel. toJson writes an array with one object per entry, holding keys k and v.
 * fromJson reads that form back and merges it into the current contents.
 */
package com.garmetor.wristband.app.utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseIntArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonSparseIntArray extends SparseIntArray implements Parcelable {

    public JsonSparseIntArray() {
        super();
    }

    public JsonSparseIntArray(int initialCapacity) {
        super(initialCapacity);
    }

    public JsonSparseIntArray(String json) {
        this(json, 10);
    }

    public JsonSparseIntArray(String json, int initialCapacity) {
        super(initialCapacity);
        fromJson(json);
    }

    /**
     * Reads the single string written by writeToParcel, so both sides must stay in step; capacity
     * stays at the default here.
     */
    protected JsonSparseIntArray(Parcel in) {
        String json = in.readString();
        fromJson(json);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toJson());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<JsonSparseIntArray> CREATOR = new Creator<JsonSparseIntArray>() {
        @Override
        public JsonSparseIntArray createFromParcel(Parcel in) {
            return new JsonSparseIntArray(in);
        }

        @Override
        public JsonSparseIntArray[] newArray(int size) {
            return new JsonSparseIntArray[size];
        }
    };

    public String toJson() {
        if (size() <= 0) {
            return "{}";
        }

        JSONArray jsonArray = new JSONArray();
        // Entries come out in ascending key order, so 5→2 and 3→7 give an array whose first object
        // has k 3 and v 7.
        for (int i = 0; i < size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("k", keyAt(i));
                jsonObject.put("v", valueAt(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }
        return jsonArray.toString();
    }

    public void fromJson(String json) {
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                int k = object.getInt("k");
                int v = object.getInt("v");
                // Nothing is cleared first, so keys absent from the JSON are kept, existing keys
                // are overwritten, and a key repeated in the array keeps its last value.
                put(k, v);
            }
        } catch (JSONException e) {
            // Entries put before a malformed element remain.
            e.printStackTrace();
        }
    }
}
