package com.garmetor.wristband.app.data.entity;

import java.util.List;

/**
 * A server answer whose data is a list.
 */
public class ListResult<T> extends BaseResult {

    private List<T> data;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
