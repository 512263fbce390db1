package cn.lorrovel.fastvolley;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.Volley;

import java.util.Map;

/**
 * Holds one shared request queue and the stored session id. init must run before any request that
 * enables session get or set, since those call getInstance without a null check.
 */
public class FastVolley {
    static final String TAG = "FastVolley";
    static final boolean DEBUG = true;
    private static final String SESSION_COOKIE = "JSESSIONID";
    private static final String SET_COOKIE_KEY = "Set-Cookie";
    private static final String COOKIE_KEY = "Cookie";

    private static FastVolley sInstance;
    private RequestQueue mRequestQueue;
    private SharedPreferences mShared;

    /**
     * init the FastVolley instance
     * @param appContext app context
     */
    public static void init(Context appContext) {
        // Later init calls are ignored, so the first context passed is the one kept for the whole
        // process.
        if (sInstance == null) {
            sInstance = new FastVolley(appContext);
        }
    }

    public static FastVolley getInstance() {
        return sInstance;
    }

    private FastVolley(Context appContext) {
        mRequestQueue = Volley.newRequestQueue(appContext);
        mShared = PreferenceManager.getDefaultSharedPreferences(appContext);
        // Starting again after Volley.newRequestQueue is harmless here; stop can later pause
        // dispatch and start resume it.
        start();
    }

    /**
     * Starts the dispatchers in this queue.
     */
    public void start() {
        mRequestQueue.start();
    }

    /**
     * Stops the cache and network dispatchers.
     */
    public void stop() {
        mRequestQueue.stop();
    }

    /**
     * normal requests, timeout 5s, 2 retries, backoff multiplier 1
     * @param request FvStringRequest
     */
    public void defaultRequest(Request<?> request) {
        request(request, newDefaultRetryPolicy());
    }

    /**
     * short connect requests, give up retry.
     * @param request FvStringRequest
     */
    public void shortRequest(Request<?> request) {
        request(request, newShortRetryPolicy());
    }

    /**
     * requests includes upload and download, need more time, timeout 30s, no retry
     * @param request FvStringRequest
     */
    public void oneShotRequest(Request<?> request) {
        request(request, newOneShotRetryPolicy());
    }

    /**
     * add request to wait execute, if policy null, use new short
     * @param request FvStringRequest
     * @param policy RetryPolicy
     */
    public void request(Request<?> request, RetryPolicy policy) {
        if (request == null) {
            return;
        }
        // A null policy falls back to the short policy, so a request never keeps Volley's own
        // default.
        request.setRetryPolicy(policy == null ? newShortRetryPolicy() : policy);
        mRequestQueue.add(request);
    }

    /**
     * Cancels all waiting and in-flight requests that match the specified tag.
     */
    public void cancelAll(Object tag) {
        mRequestQueue.cancelAll(tag);
    }

    /**
     * Cancels all waiting and in-flight requests match the specified RequestFilter.
     */
    public void cancelAll(RequestQueue.RequestFilter filter) {
        mRequestQueue.cancelAll(filter);
    }

    private static DefaultRetryPolicy newDefaultRetryPolicy() {
        // Timeout 5000 ms, 2 retries, multiplier 1: each retry adds its timeout, giving 5000, then
        // 10000, then 15000 ms.
        return new DefaultRetryPolicy(5000, 2, 1f);
    }

    private static DefaultRetryPolicy newShortRetryPolicy() {
        // Zero retries, so a timeout fails at once after 5000 ms.
        return new DefaultRetryPolicy(5000, 0, 0f);
    }

    private static DefaultRetryPolicy newOneShotRetryPolicy() {
        return new DefaultRetryPolicy(30 * 1000, 0, 0f);
    }

    /**
     * Only a Set-Cookie header that starts with the session cookie name is stored. For
     * "JSESSIONID=abc; Path=/" the part before the first ';' is split on '=' and "abc" is saved. A
     * header of "JSESSIONID" with no '=' makes splitSessionId[1] throw.
     */
    final void checkSessionCookie(Map<String, String> headers) {
        // Volley gives a single value per header name here, so a session cookie that is not the
        // one kept for Set-Cookie is missed.
        if (headers.containsKey(SET_COOKIE_KEY) && headers.get(SET_COOKIE_KEY).startsWith(SESSION_COOKIE)) {
            String cookie = headers.get(SET_COOKIE_KEY);
            if (cookie.length() > 0) {
                String[] splitCookie = cookie.split(";");
                String[] splitSessionId = splitCookie[0].split("=", -1);
                cookie = splitSessionId[1];
                SharedPreferences.Editor prefEditor = mShared.edit();
                prefEditor.putString(SESSION_COOKIE, cookie);
                prefEditor.apply();
            }
        }
    }

    final void addSessionCookie(Map<String, String> headers) {
        // An empty stored id means no session yet, and the headers are left unchanged.
        String sessionId = mShared.getString(SESSION_COOKIE, "");
        if (sessionId.length() > 0) {
            StringBuilder builder = new StringBuilder();
            builder.append(SESSION_COOKIE);
            builder.append("=");
            builder.append(sessionId);
            // The session cookie goes first and any existing Cookie value is appended after "; ",
            // so "a=1" becomes "JSESSIONID=abc; a=1".
            if (headers.containsKey(COOKIE_KEY)) {
                builder.append("; ");
                builder.append(headers.get(COOKIE_KEY));
            }
            headers.put(COOKIE_KEY, builder.toString());
        }
    }
}
