/*
 * Holds the server base address and the full address of each account action as string constants,
 * and declares no methods. BASE_URL is a separate copy of AbstractApiClient.BASE_URL, so a host
 * change has to update both.
 */
package com.garmetor.wristband.app.data.net;

interface GlobalApiService {

    String BASE_URL = "http://dl.vendor.example:8380/open/";

    String URL_REGISTER = "http://dl.vendor.example:8380/open/registUser2.action";
    String URL_LOGIN = "http://dl.vendor.example:8380/open/loginUser2.action";
    String URL_SEND_EMAIL = "http://dl.vendor.example:8380/open/sendMail.action";
    String URL_SEND_AUTH_CODE = "http://dl.vendor.example:8380/open/sendCode.action";
    String URL_UPDATE_PWD = "http://dl.vendor.example:8380/open/updateUserPwd.action";
    String URL_UPDATE_INFO = "http://dl.vendor.example:8380/open/updatePersonInfo.action";
    String URL_CHECK_REGISTED = "http://dl.vendor.example:8380/open/checkRegist.action";
    String URL_OTHER_LOGIN = "http://dl.vendor.example:8380/open/otherLogin.action";

}
