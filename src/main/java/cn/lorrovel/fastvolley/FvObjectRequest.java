package cn.lorrovel.fastvolley;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.Map;

/**
 * base on FvStringRequest get a object request
 */
public class FvObjectRequest<T> extends FvStringRequest {

    private FvListener<T> mListener;
    private Class<T> mClazz;


    /**
     * Make a POST request and return a T object.
     *
     * @param url      URL of the request to make
     * @param listener Listener to receive the T response
     * @param clazz    need parse T object class
     */
    public FvObjectRequest(String url, FvErrorListener errorListener, FvListener<T> listener,
                           Class<T> clazz, Map<String, String> params) {
        this(Method.POST, url, errorListener, listener, clazz, params);
    }


    /**
     * Creates a new request with the given method.
     *
     * @param method        the request {@link Method} to use
     * @param url           URL to fetch the String at
     * @param errorListener Error listener, or null to ignore errors
     * @param listener      Listener to receive the T response
     * @param clazz         need parse T object class
     */
    public FvObjectRequest(int method, String url, FvErrorListener errorListener,
                           FvListener<T> listener, Class<T> clazz, Map<String, String> params) {
        super(method, url, errorListener, params);
        mListener = listener;
        mClazz = clazz;
    }


    @Override
    protected void deliverResponse(String response) {
        super.deliverResponse(response);
        // A cancelled request has a null listener and its response is dropped.
        if (mListener == null) {
            return;
        }
        // An empty body, or a Void class, gives the listener null without parsing.
        if (TextUtils.isEmpty(response) || mClazz.equals(Void.class)) {
            mListener.onResponse(null);
        } else {
            T t;
            try {
                t = JSON.parseObject(response, mClazz);
            } catch (Exception e) {
                e.printStackTrace();
                t = null;
            }
            mListener.onResponse(t);
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        mListener = null;
    }

    public interface FvListener<T> {
        // Receives the parsed object, or null if the response is empty or could not be parsed.
        void onResponse(T response);
    }
}
