package cn.lorrovel.fastvolley.custom;

import android.text.TextUtils;

import cn.lorrovel.fastvolley.FvErrorListener;
import cn.lorrovel.fastvolley.FvStringRequest;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * base on FvStringRequest get a object request
 * <p>
 * Supports the application to uniformly package the structure of the return field, including code, message,
 * necessary fields such as data field indicates the status cached data
 * </p>
 */
public class FvGenericArrayRequest<T> extends FvStringRequest {

    private FvListener<T> mListener;
    private Class<T> mClazz;


    /**
     * Make a POST request and return a GenericArrayResult<T> object.
     *
     * @param url           URL of the request to make
     * @param errorListener Error listener, or null to ignore errors
     * @param listener      Listener to receive the GenericArrayResult<T> response
     * @param clazz         need parse List<T> object class
     */
    public FvGenericArrayRequest(String url, FvErrorListener errorListener, FvListener<T> listener,
                                 Class<T> clazz, Map<String, String> params) {
        this(Method.POST, url, errorListener, listener, clazz, params);
    }


    /**
     * Creates a new request with the given method.
     *
     * @param method        the request {@link Method} to use
     * @param url           URL to fetch the String at
     * @param errorListener Error listener, or null to ignore errors
     * @param listener      Listener to receive the GenericArrayResult<T> response
     * @param clazz         need parse List<T> object class
     */
    public FvGenericArrayRequest(int method, String url, FvErrorListener errorListener,
                                 FvListener<T> listener, Class<T> clazz, Map<String, String> params) {
        super(method, url, errorListener, params);
        mListener = listener;
        mClazz = clazz;
    }


    @Override
    protected void deliverResponse(String response) {
        super.deliverResponse(response);
        if (mListener == null) {
            return;
        }
        // An empty body, or one that cannot be parsed, gives null.
        if (TextUtils.isEmpty(response)) {
            mListener.onResponse(null);
        } else {
            GenericArrayResult<T> result = new GenericArrayResult<>();
            try {
                JSONObject resultJson = JSON.parseObject(response);
                GenericResult.fillNormalField(result, resultJson);
                String dataField = GenericResult.getDataField();
                // For Void the data field is skipped, but code and message are still filled.
                if (!mClazz.equals(Void.class)) {
                    String dataContent = resultJson.getString(dataField);
                    if (!TextUtils.isEmpty(dataContent)) {
                        result.setData(JSON.parseArray(dataContent, mClazz));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                mListener.onResponse(null);
                return;
            }
            mListener.onResponse(result);
        }
    }

    public interface FvListener<T> {
        // Receives the parsed result, or null if the response is empty or cannot be parsed.
        void onResponse(GenericArrayResult<T> response);
    }

}
