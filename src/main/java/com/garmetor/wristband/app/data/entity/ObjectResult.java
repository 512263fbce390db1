package com.garmetor.wristband.app.data.entity;

/**
 * A server answer whose data is one object.
 */
public class ObjectResult<T> extends BaseResult {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
