package cn.lorrovel.fastvolley.custom;

import com.alibaba.fastjson.JSONObject;

/**
 * The common envelope of a server answer: status (1 = success), errCode, msg and a data field.
 */
public class GenericResult {

    private static final String FIELD_STATUS = "status";
    private static final String FIELD_ERR_CODE = "errCode";
    private static final String FIELD_MSG = "msg";
    private static final String FIELD_DATA = "data";

    private int status;
    private int errCode;
    private String msg;

    /**
     * Fills status, errCode and msg of the result from the answer's JSON; missing fields stay 0/null.
     */
    public static void fillNormalField(GenericResult result, JSONObject json) {
        if (result == null || json == null) {
            return;
        }
        result.status = json.getIntValue(FIELD_STATUS);
        result.errCode = json.getIntValue(FIELD_ERR_CODE);
        result.msg = json.getString(FIELD_MSG);
    }

    public static String getDataField() {
        return FIELD_DATA;
    }

    public int getStatus() {
        return status;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getMsg() {
        return msg;
    }
}
