package cn.lorrovel.fastvolley.custom;

import android.text.TextUtils;

import cn.lorrovel.fastvolley.FvErrorListener;
import cn.lorrovel.fastvolley.FvStringRequest;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

/**
 * base on FvStringRequest get a object request
 * <p>
 * Supports the application to uniformly package the structure of the return field, including code, message,
 * necessary fields such as data field indicates the status cached data
 * </p>
 */
public class FvGenericObjectRequest<T> extends FvStringRequest {

    private FvListener<T> mListener;
    private Class<T> mClazz;


    /**
     * Make a POST request and return a GenericObjectResult<T> object.
     *
     * @param url           URL of the request to make
     * @param errorListener Error listener, or null to ignore errors
     * @param listener      Listener to receive the GenericObjectResult<T> response
     * @param clazz         need parse T object class
     */
    public FvGenericObjectRequest(String url, FvErrorListener errorListener, FvListener<T> listener,
                                  Class<T> clazz, Map<String, String> params) {
        this(Method.POST, url, errorListener, listener, clazz, params);
    }


    /**
     * Creates a new request with the given method.
     *
     * @param method        the request {@link Method} to use
     * @param url           URL to fetch the String at
     * @param errorListener Error listener, or null to ignore errors
     * @param listener      Listener to receive the GenericObjectResult<T> response
     * @param clazz         need parse T object class
     */
    public FvGenericObjectRequest(int method, String url, FvErrorListener errorListener,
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
        if (TextUtils.isEmpty(response)) {
            mListener.onResponse(null);
        } else {
            GenericObjectResult<T> result = new GenericObjectResult<>();
            try {
                JSONObject resultJson = JSON.parseObject(response);
                GenericResult.fillNormalField(result, resultJson);
                String dataField = GenericResult.getDataField();
                if (!mClazz.equals(Void.class)) {
                    String dataContent = resultJson.getString(dataField);
                    if (!TextUtils.isEmpty(dataContent)) {
                        // String and classes whose direct superclass is Number, such as Integer or
                        // Long, are built from the raw text rather than parsed as JSON.
                        // getSuperclass is null for interfaces and Object, which throws here and
                        // is caught below.
                        if (mClazz.equals(String.class) || mClazz.getSuperclass().equals(Number.class)) {
                            // For Integer and data "42" this calls new Integer("42"). Text that is
                            // not a number throws NumberFormatException inside the constructor,
                            // which arrives wrapped as InvocationTargetException.
                            result.setData(castValue(mClazz, dataContent));
                        } else {
                            T t = JSON.parseObject(dataContent, mClazz);
                            result.setData(t);
                        }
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

    /**
     * change a String to T object
     */
    private T castValue(Class<T> clazz, String data) {
        try {
            Constructor<T> constructor = clazz.getConstructor(new Class[]{String.class});
            return constructor.newInstance(data);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            throw new IllegalArgumentException(e.getCause());
        }
        return null;
    }

    public interface FvListener<T> {
        // Receives the parsed result, or null if the response is empty or cannot be parsed.
        void onResponse(GenericObjectResult<T> response);
    }

}
