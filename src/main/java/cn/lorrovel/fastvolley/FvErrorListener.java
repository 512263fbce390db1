package cn.lorrovel.fastvolley;

import com.android.volley.VolleyError;

/**
 * Receives Volley errors for an FvStringRequest; cancel clears it, so no error arrives after
 * cancel.
 */
public interface FvErrorListener {


    /**
     * Callback method that an error has been occurred with the
     * provided error code and optional user-readable message.
     */
    public void onErrorResponse(VolleyError error);
}
