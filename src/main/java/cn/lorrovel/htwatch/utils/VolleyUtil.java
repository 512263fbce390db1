/*
 * Holds the server endpoint URLs, the result status constants and the table mapping server error
 * codes to string resources. It turns failed results and thrown errors into user-facing messages.
 * getErrorMsg classifies a Throwable. parserResultToast, parserResult and parserRequestError check
 * a GenericResult the same way: null is a data error and STATUS_SUCCESS is success; otherwise the
 * message is the mapped error string, then the server's own message, then the generic data error.
 * They differ only in whether they show a toast, show a PromptDialog failure or return a
 * RequestError.
 */
package cn.lorrovel.htwatch.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;

import cn.lorrovel.basic.utils.ToastSingle;
import cn.lorrovel.dialog.iostyle.PromptDialog;
import cn.lorrovel.fastvolley.custom.GenericResult;
import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.data.exception.NetResultStatusException;

import java.io.IOException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.HttpException;

public class VolleyUtil {
    /**
     * Every endpoint below is this base plus an action name, so changing it moves all of them
     * together.
     */
    public static final String SERVER_URL = "http://api.watchcloud.example:8380/open/";

    /**
     * Compared against GenericResult.getStatus(); any value other than STATUS_SUCCESS is treated
     * as failure.
     */
    public static final int STATUS_FAILED   = 0;
    public static final int STATUS_SUCCESS  = 1;

    public static final String URL_REGISTER =  SERVER_URL + "registUser2.action";
    public static final String URL_SEND_CODE = SERVER_URL + "sendCode.action";
    public static final String URL_LOGINUSER = SERVER_URL + "loginUser2.action";
    public static final String URL_OTHERLOGIN = SERVER_URL + "otherLogin.action";
    public static final String URL_DATA_UPLOAD = SERVER_URL + "updateEnergy.action";
    public static final String URL_DATA_DOWNLOAD = SERVER_URL + "getEnergy.action";
    public static final String URL_HR_DATA_UPLOAD = SERVER_URL + "updateHeart.action";
    public static final String URL_HR_DATA_DOWNLOAD = SERVER_URL + "findHeartRate.action";
    public static final String URL_BLOOD_PRESSURE_DATA_UPLOAD = SERVER_URL + "updatePressure.action";
    public static final String URL_BLOOD_PRESSURE_DATA_DOWNLOAD = SERVER_URL + "findBloodPressure.action";
    public static final String URL_OXYGEN_DATA_UPLOAD = SERVER_URL + "updateOxygen.action";
    public static final String URL_OXYGEN_DATA_DOWNLOAD = SERVER_URL + "findBloodOxygen.action";
    public static final String URL_BREATH_RATE_DATA_UPLOAD = SERVER_URL + "updateBreathRate.action";
    public static final String URL_BREATH_RATE_DATA_DOWNLOAD = SERVER_URL + "findBreathRate.action";
    public static final String URL_UPDATE_INFO = SERVER_URL + "updatePersonInfo.action";
    public static final String URL_UPDATE_PWD = SERVER_URL + "updateUserPwd.action";
    public static final String URL_AID_SMS = SERVER_URL + "firstAidSms.action";
    public static final String URL_FIND_AID_PHONES = SERVER_URL + "findAidPhones.action";
    public static final String URL_BIND_AID_PHONES = SERVER_URL + "bindAidPhones.action";
    public static final String URL_CHECK_REGIST = SERVER_URL + "checkRegist.action";
    public static final String URL_SEND_MAIL = SERVER_URL + "sendMail.action";
    public static final String URL_VERSION_INFO = SERVER_URL + "updateVersionNew.action";
    public static final String URL_BIND_VERSION = SERVER_URL + "bindHardwareVersionNew.action";
    public static final String URL_FIND_WEATHER_INFO = SERVER_URL + "findWeatherInfo.action";
    public static final String URL_OVER_SEA_WEATHER = SERVER_URL + "overSeaWeather.action";
    public static final String URL_GET_QR_CODE = SERVER_URL + "getQrCode.action";

    /**
     * Maps server error codes 0 to 7 to string resource ids and is filled once when the class
     * loads. SparseIntArray.get returns 0 for an unmapped code, and every caller here reads 0 as
     * "no mapping".
     */
    public static final SparseIntArray sErrCodes = new SparseIntArray();
    static {
        sErrCodes.put(0,R.string.err_code_0);
        sErrCodes.put(1,R.string.err_code_1);
        sErrCodes.put(2,R.string.err_code_2);
        sErrCodes.put(3,R.string.err_code_3);
        sErrCodes.put(4,R.string.err_code_4);
        sErrCodes.put(5,R.string.err_code_5);
        sErrCodes.put(6,R.string.err_code_6);
        sErrCodes.put(7,R.string.err_code_7);
    }

    /**
     * A server status exception prefers its mapped resource string and otherwise uses the
     * exception's own message. HTTP and I/O failures give the network message. JSON, parse and all
     * other errors give the data message.
     */
    public static String getErrorMsg(Context context, Throwable throwable) {
        if (throwable instanceof NetResultStatusException) {
            NetResultStatusException ex = (NetResultStatusException) throwable;
            int strId = sErrCodes.get(ex.getErrorCode());
            if (strId != 0) {
                return context.getString(strId);
            }else {
                return ex.getErrorMsg();
            }
        } else if (throwable instanceof HttpException) {
            return context.getString(R.string.err_network);
        } else if (throwable instanceof IOException) {
            return context.getString(R.string.err_network);
        } else if (throwable instanceof JSONException
                || throwable instanceof ParseException){
            return context.getString(R.string.err_data);
        }
        return context.getString(R.string.err_data);
    }

    /**
     * Returns true only for a successful result. A null context suppresses the toast but not the
     * false result.
     */
    public static boolean parserResultToast(GenericResult result, Context context){
        if (result == null){
            if (context != null)
            ToastSingle.show(context,R.string.err_data);
            return false;
        }

        if (result.getStatus() == STATUS_SUCCESS) return true;

        // 0 means the code is not in sErrCodes, so the server's message, or else the data message,
        // is shown instead.
        int toastId = sErrCodes.get(result.getErrCode());
        if (context != null){
            if (toastId != 0){
                ToastSingle.show(context,toastId);
            }else {
                if (!TextUtils.isEmpty(result.getMsg())){
                    ToastSingle.show(context,result.getMsg());
                }else {
                    ToastSingle.show(context,R.string.err_data);
                }
            }
        }

        return false;
    }

    /**
     * Same decision as parserResultToast, shown through dialog.showFailed instead. A null dialog
     * only suppresses the display.
     */
    public static boolean parserResult(GenericResult result, PromptDialog dialog) {
        if (result == null){
            if (dialog != null)
                dialog.showFailed(R.string.err_data);
            return false;
        }

        if (result.getStatus() == STATUS_SUCCESS) return true;

        // The int from SparseIntArray is autoboxed, so an unmapped code arrives as 0 and falls
        // through to the server message.
        Integer toastId = sErrCodes.get(result.getErrCode());
        if (dialog != null){
            if (toastId != null && toastId != 0){
                dialog.showFailed(toastId);
            }else {
                if (!TextUtils.isEmpty(result.getMsg())){
                    dialog.showFailed(result.getMsg());
                }else {
                    dialog.showFailed(R.string.err_data);
                }
            }
        }

        return false;
    }

    /**
     * Immutable pair of an error category and a display message, built only through the three
     * factories. The network and data types take fixed resource strings, while the normal type
     * carries the caller's text.
     */
    public static class RequestError{
        public static final int TYPE_NETWORK = 0;
        public static final int TYPE_DATA = 1;
        public static final int TYPE_NORMAL = 2;

        private int type;
        private String msg;

        private RequestError(int type, String msg) {
            this.type = type;
            this.msg = msg;
        }

        public int getType() {
            return type;
        }

        public String getMsg() {
            return msg;
        }

        public static RequestError newNetWorkError(Context context){
            return new RequestError(TYPE_NETWORK,context.getString(R.string.err_network));
        }

        public static RequestError newDataError(Context context){
            return new RequestError(TYPE_DATA,context.getString(R.string.err_data));
        }

        public static RequestError newNormalError(String msg){
            return new RequestError(TYPE_NORMAL,msg);
        }

    }

    /**
     * 解析请求结果中的错误，请求成功时返回 null
     */
    public static RequestError parserRequestError(Context context, GenericResult result){
        // A mapped code or a non-empty server message gives TYPE_NORMAL. A null result or an empty
        // message gives TYPE_DATA. TYPE_NETWORK is never produced here.
        if (result == null) return RequestError.newDataError(context);

        if (result.getStatus() == STATUS_SUCCESS) return null;

        Integer toastId = sErrCodes.get(result.getErrCode());
        if (toastId != null && toastId != 0){
            return RequestError.newNormalError(context.getString(toastId));
        }else {
            if (!TextUtils.isEmpty(result.getMsg())){
                return RequestError.newNormalError(result.getMsg());
            }else {
                return RequestError.newDataError(context);
            }
        }
    }

}
