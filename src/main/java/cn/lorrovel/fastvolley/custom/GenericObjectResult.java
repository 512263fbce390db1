package cn.lorrovel.fastvolley.custom;

/**
 * A server answer whose data field is one object.
 */
public class GenericObjectResult<T> extends GenericResult {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
