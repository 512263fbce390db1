/*
 * Turns a Volley response body into a String and prepares outgoing requests. GET params are
 * spliced into the URL when the request is built, and POST/PUT params are sent as the form body.
 * Optional session-cookie and gzip flags add headers and change how the body is decoded.
 * Subclasses override deliverResponse to parse the string after calling this version, which only
 * logs. The session steps go through the FastVolley singleton, so FastVolley.init must have run
 * before a request with a session flag is sent or its response is parsed.
 */
package cn.lorrovel.fastvolley;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * <pre>
 * 精简Volley请求框架
 *
 * 主打快速发布一个请求
 * 提供几个精简的接口，实现单个Object对象的请求封装
 * </pre>
 *
 */
public abstract class FvStringRequest extends Request<String> {

    private Map<String, String> mParams;
    private boolean mGzipEnable = false;
    /**
     * When set, parseNetworkResponse stores the session id from the response's Set-Cookie header.
     */
    private boolean mGetSession = false;
    /**
     * When set, getHeaders sends the stored session id in the Cookie header.
     */
    private boolean mSetSession = false;
    private FvErrorListener mFvErrorListener;
    /**
     * Stays null until spliceGetUrl builds a query URL; getUrl prefers it over the URL given to
     * the constructor.
     */
    private String mUrl;

    /**
     * Creates a new request with the given method.
     *
     * @param method        the request {@link Method} to use
     * @param url           URL to fetch the String at
     * @param errorListener Error listener, or null to ignore errors
     * @param params        the request  params
     */
    public FvStringRequest(int method, String url, FvErrorListener errorListener, Map<String, String> params) {
        // Volley's own error listener is null; errors reach mFvErrorListener through the
        // deliverError override instead.
        super(method, url, null);
        mFvErrorListener = errorListener;
        mParams = params;
        // This is the only place params are spliced, so for GET the map is read once here and
        // later changes to it do not reach the URL.
        if (method == Method.GET) {
            spliceGetUrl();
        }
    }

    /**
     * Affects both the request headers and the decoding of the response, so set it before the
     * request is queued.
     */
    public void setGzipEnable(boolean gzipEnable) {
        mGzipEnable = gzipEnable;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // For any other method null is returned, so Volley builds no form body from mParams.
        if (getMethod() == Method.POST || getMethod() == Method.PUT) {
            if (FastVolley.DEBUG) {
                Log.i(FastVolley.TAG, "url:" + getUrl());
                if (mParams != null) {
                    for (String key : mParams.keySet()) {
                        Log.d(FastVolley.TAG, "key:" + key + " ------  value:" + mParams.get(key));
                    }
                }
            }
            return mParams;
        }
        return null;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // With neither flag set, the base headers are returned as they are.
        if (!mSetSession && !mGzipEnable) {
            return super.getHeaders();
        }
        Map<String, String> headers = super.getHeaders();
        // Any empty map, including the base's immutable empty map, is replaced so the puts below
        // can succeed.
        if (headers == null
                || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<>();
        }
        if (mSetSession) {
            // Adds the stored session id ahead of any Cookie value already in the map.
            FastVolley.getInstance().addSessionCookie(headers);
        }
        if (mGzipEnable) {
            headers.put("Charset", "UTF-8");
            headers.put("Content-Type", "application/x-javascript");
            headers.put("Accept-Encoding", "gzip,deflate");
        }

        return headers;
    }

    @Override
    public void deliverError(VolleyError error) {
        // With no listener, or after cancel, errors are dropped.
        if (mFvErrorListener != null) {
            mFvErrorListener.onErrorResponse(error);
        }
    }

    private void spliceGetUrl() {
        if (mParams != null && mParams.size() > 0) {
            if (FastVolley.DEBUG) {
                Log.i(FastVolley.TAG, "url:" + getUrl());
                if (mParams != null) {
                    for (String key : mParams.keySet()) {
                        Log.d(FastVolley.TAG, "key:" + key + " ------  value:" + mParams.get(key));
                    }
                }
            }
            String url = getUrl();
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // An existing '?' is kept; a URL already holding a query and no trailing '&' gets
            // one before the new params.
            if (!url.contains("?")) {
                url += "?";
            } else if (!url.endsWith("?") && !url.endsWith("&")) {
                url += "&";
            }
            String splice = "";
            String value;
            for (String key : mParams.keySet()) {
                try {
                    value = URLEncoder.encode(mParams.get(key), "UTF-8");
                    splice += key + "=" + value + "&";
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    splice += key + "=" + URLEncoder.encode(mParams.get(key)) + "&";
                }
            }
            // Drops the trailing '&'. splice is never empty here because the map has at least one
            // entry.
            url += splice.substring(0, splice.length() - 1);
            setUrl(url);
        }
    }

    private void setUrl(String url) {
        mUrl = url;
    }

    /**
     * The URL with the GET params spliced in, once spliceGetUrl has set it.
     */
    @Override
    public String getUrl() {
        return mUrl != null ? mUrl : super.getUrl();
    }

    public void enableGetSession() {
        mGetSession = true;
    }

    public void enableSetSession() {
        mSetSession = true;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        if (mGetSession) {
            // Runs before the body is decoded, so the session id is stored even if decoding later
            // fails.
            FastVolley.getInstance().checkSessionCookie(response.headers);
        }
        try {
            if (mGzipEnable) {
                parsed = getRealString(response.data);
                if (parsed == null) {
                    // A body that cannot be read is reported through deliverError as a ParseError.
                    return Response.error(new ParseError(response));
                }
            } else {
                // Decodes with the charset that HttpHeaderParser takes from the response headers.
                parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            }

        } catch (UnsupportedEncodingException e) {
            // Used when the header names a charset the platform does not support; this falls back
            // to the platform default charset.
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        if (FastVolley.DEBUG) {
            Log.d(FastVolley.TAG, "FvStringRequest deliverResponse:"
                    + response);
        }
    }

    private int getShort(final byte[] data) {
        // Builds a big-endian 16-bit value. For bytes 0x1f and 0x8b: (0x1f << 8) | 0x8b = 0x1f8b.
        return (data[0] << 8) | data[1] & 0xFF;
    }

    /**
     * Bodies shorter than two bytes are read as plain text. Decoding uses the platform default
     * charset, and line breaks are kept. Returns null when the body cannot be read.
     */
    private String getRealString(final byte[] byteData) {
        boolean isGzip = false;
        byte[] shortByte = new byte[2];
        // For shorter bodies shortByte stays {0, 0}, which gives 0, so the body is never treated
        // as gzip.
        if (byteData.length >= 2) {
            shortByte[0] = byteData[0];
            shortByte[1] = byteData[1];
        }
        int short1 = getShort(shortByte);
        // 0x1f8b is the gzip magic number
        if (short1 == 0x1f8b) {
            isGzip = true;
        }
        StringBuilder builder = new StringBuilder();
        try {
            InputStream is = new ByteArrayInputStream(byteData);
            if (isGzip) {
                is = new GZIPInputStream(is);
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(is), 1000);
            char[] buf = new char[1000];
            int n;
            // Reads in chunks of up to 1000 chars until the end of the stream.
            while ((n = reader.read(buf)) != -1) {
                builder.append(buf, 0, n);
            }
            is.close();
        } catch (Exception e1) {
            e1.printStackTrace();
            // A null result makes parseNetworkResponse return a ParseError.
            return null;
        }
        return builder.toString();
    }

    @Override
    public void cancel() {
        super.cancel();
        // Clearing the listener means a cancelled request reports no errors.
        mFvErrorListener = null;
    }

}
