package cn.lorrovel.fastvolley;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;

/**
 * base on FvStringRequest get a List<T> object request
 */
public class FvArrayRequest<T> extends FvStringRequest {

    private FvListener<T> mListener;
    private Class<T> mClazz;

    /**
     * Make a POST request and return a List<T> object.
     *
     * @param url           URL of the request to make
     * @param errorListener Error listener, or null to ignore errors
     * @param listener      Listener to receive the List<T> response
     * @param clazz         need parse List<T> object class
     */
    public FvArrayRequest(String url, FvErrorListener errorListener, FvListener<T> listener,
                          Class<T> clazz, Map<String, String> params) {
        this(Method.POST, url, errorListener, listener, clazz, params);
    }

    /**
     * Creates a new request with the given method.
     *
     * @param method        the request {@link Method} to use
     * @param url           URL to fetch the String at
     * @param errorListener Error listener, or null to ignore errors
     * @param listener      Listener to receive the List<T> response
     * @param clazz         need parse List<T> object class
     */
    public FvArrayRequest(int method, String url, FvErrorListener errorListener,
                          FvListener<T> listener, Class<T> clazz, Map<String, String> params) {
        super(method, url, errorListener, params);
        mListener = listener;
        mClazz = clazz;
    }


    @Override
    protected void deliverResponse(String response) {
        // The parent only logs, so this order does not change what the listener gets.
        super.deliverResponse(response);
        // cancel clears the listener, so a response arriving after cancel is dropped here.
        if (mListener == null) {
            return;
        }
        // Void.class means the body is not wanted; the listener still gets called, with null.
        if (TextUtils.isEmpty(response) || mClazz.equals(Void.class)) {
            mListener.onResponse(null);
        } else {
            List<T> arrT;
            try {
                arrT = JSON.parseArray(response, mClazz);
            } catch (Exception e) {
                e.printStackTrace();
                arrT = null;
            }
            mListener.onResponse(arrT);
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        mListener = null;
    }

    public interface FvListener<T> {
        // Receives the parsed list, or null if the response is empty or could not be parsed.
        void onResponse(List<T> response);
    }

}
