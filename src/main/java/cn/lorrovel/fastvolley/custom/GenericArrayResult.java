package cn.lorrovel.fastvolley.custom;

import java.util.List;

/**
 * A server answer whose data field is an array.
 */
public class GenericArrayResult<T> extends GenericResult {

    private List<T> data;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
