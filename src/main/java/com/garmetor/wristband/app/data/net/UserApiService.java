/*
 * Declares the server endpoints as full URL constants, plus a Retrofit service whose methods each
 * send one form-encoded POST and return an RxJava Observable of the parsed reply. Plain
 * acknowledgements come back as BaseResult, lists as ListResult and single objects as
 * ObjectResult. Every method keys its request by the integer guestId except getEcgDetail, which
 * uses an ecgId. Retrofit builds the implementation at runtime from the annotations, so the field
 * names here must match what the server reads.
 */
package com.garmetor.wristband.app.data.net;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.garmetor.wristband.app.data.entity.BaseResult;
import com.garmetor.wristband.app.data.entity.EcgJsonEntity;
import com.garmetor.wristband.app.data.entity.EcgSimpleEntity;
import com.garmetor.wristband.app.data.entity.ListResult;
import com.garmetor.wristband.app.data.entity.ObjectResult;
import com.garmetor.wristband.app.data.entity.SportEntity;
import com.garmetor.wristband.app.data.entity.SportGoalEntity;
import com.garmetor.wristband.app.data.entity.SportTotalEntity;

import io.reactivex.Observable;

import java.util.UUID;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The interface is package-private, so only code in this net package can name it. A Retrofit
 * instance must create the implementation before any method can be called.
 */
interface UserApiService {

    String BASE_URL = "http://api.wristband.example:8380/open/";

    /**
     * Changing the prefix changes every endpoint at once, since each constant is built from it at
     * compile time.
     */
    String URL_BIND_VERSION = BASE_URL + "bindHardwareVersion.action";
    String URL_DATA_UPLOAD = BASE_URL + "updateEnergy.action";
    String URL_DATA_DOWNLOAD = BASE_URL + "getEnergy.action";
    String URL_HEART_RATE_UPLOAD = BASE_URL + "updateHeart.action";
    String URL_HEART_RATE_DOWNLOAD = BASE_URL + "findHeartRate.action";
    String URL_BLOOD_PRESSURE_UPLOAD = BASE_URL + "updatePressure.action";
    String URL_BLOOD_PRESSURE_DOWNLOAD = BASE_URL + "findBloodPressure.action";
    String URL_OXYGEN_UPLOAD = BASE_URL + "updateOxygen.action";
    String URL_OXYGEN_DOWNLOAD = BASE_URL + "findBloodOxygen.action";
    String URL_RESPIRATORY_RATE_UPLOAD = BASE_URL + "updateBreathRate.action";
    String URL_RESPIRATORY_RATE_DOWNLOAD = BASE_URL + "findBreathRate.action";
    /**
     * Used by feedback(). Its nullable parameters, such as the four image strings, are left out of
     * the form body when passed null, while contact and content are marked as required.
     */
    String URL_FEEDBACK = BASE_URL + "feedBack.action";
    String URL_GET_VERSION = BASE_URL + "updateVersion.action";
    String URL_GET_QR_CODE = BASE_URL + "getQrCode.action";
    /**
     * Used by getEcgTotal(), which posts only guestId and expects a list wrapped in ListResult.
     */
    String URL_GET_ECG_TOTAL = BASE_URL + "findEcgTotal.action";
    /**
     * Used by getEcgDetail(), the one method keyed by a UUID instead of guestId; it expects a
     * single EcgJsonEntity.
     */
    String URL_GET_ECG_DETAIL = BASE_URL + "findEcgDetail.action";
    /**
     * Used by saveEcgDetail(); messageInfo is posted as one ready-made string, with no encoding
     * done here.
     */
    String URL_SAVE_ECG_DETAIL = BASE_URL + "updateEcg.action";
    /**
     * Used by getSportHistory(), which sends startTime and endTime as long values, with no check
     * here that the start comes before the end.
     */
    String URL_GET_SPORT_HISTORY = BASE_URL + "getRun.action";
    /**
     * Used by uploadSportRecord(), which posts one record as the runInfo string for the given
     * guestId.
     */
    String URL_UPLOAD_SPORT_RECORD = BASE_URL + "uploadRun.action";
    String URL_GET_WEATHER = BASE_URL + "findWeatherInfo.action";
    /**
     * Used by getSportGoal(); the goal is looked up for each pair of guestId and sportType.
     */
    String URL_GET_SPORT_GOAL = BASE_URL + "goalGet.action";
    /**
     * Used by setSportGoal(), which always sends goalType, goalDistance and goalTime together for
     * one sportType.
     */
    String URL_SET_SPORT_GOAL = BASE_URL + "goalSet.action";
    /**
     * Used by getSportTotal(), which posts only guestId and expects one SportTotalEntity.
     */
    String URL_GET_SPORT_TOTAL = BASE_URL + "getRunTotal.action";


    /**
     * 反馈
     *
     * @param guestId       客户Id
     * @param contact       联系方式
     * @param content       反馈内容
     * @param imgBase64str1 图片1
     * @param imgBase64str2 图片2
     * @param imgBase64str3 图片3
     * @param imgBase64str4 图片4
     * @param os            操作系统
     * @param phoneModel    手机型号
     * @param osVersion     操作系统的版本
     * @param appVersion    APP版本号
     * @param hardwareInfo  固件信息
     */
    @FormUrlEncoded
    @POST(URL_FEEDBACK)
    Observable<BaseResult> feedback(@Field("guestId") int guestId,
                                    @Field("contact") @NonNull String contact,
                                    @Field("content") @NonNull String content,
                                    @Field("imgBase64str1") @Nullable String imgBase64str1,
                                    @Field("imgBase64str2") @Nullable String imgBase64str2,
                                    @Field("imgBase64str3") @Nullable String imgBase64str3,
                                    @Field("imgBase64str4") @Nullable String imgBase64str4,
                                    @Field("os") @Nullable String os,
                                    @Field("phoneModel") @Nullable String phoneModel,
                                    @Field("osVersion") @Nullable String osVersion,
                                    @Field("appVersion") @Nullable String appVersion,
                                    @Field("hardwareInfo") @Nullable String hardwareInfo);


    /**
     * 测量历史记录
     */
    @FormUrlEncoded
    @POST(URL_GET_ECG_TOTAL)
    Observable<ListResult<EcgSimpleEntity>> getEcgTotal(@Field("guestId") int guestId);

    /**
     * 测量历史详情
     */
    @FormUrlEncoded
    @POST(URL_GET_ECG_DETAIL)
    Observable<ObjectResult<EcgJsonEntity>> getEcgDetail(@Field("ecgId") @NonNull UUID ecgId);


    /**
     * 上传测量结果
     * <p>
     * params :
     * guestId：客户Id（后台）(int)
     * messageInfo：测量信息
     */
    @FormUrlEncoded
    @POST(URL_SAVE_ECG_DETAIL)
    Observable<BaseResult> saveEcgDetail(@Field("guestId") int guestId, @Field("messageInfo") String messageInfo);


    /**
     * 获取运动历史
     * <p>
     * params:
     * guestId：客户Id（后台）(int)
     * startTime：运动开始时间 (Long)
     * endTime：运动结束时间 (Long)
     */
    @FormUrlEncoded
    @POST(URL_GET_SPORT_HISTORY)
    Observable<ListResult<SportEntity>> getSportHistory(@Field("guestId") int guestId,
                                                        @Field("startTime") long startTime,
                                                        @Field("endTime") long endTime);

    /**
     * 上传一条运动记录至服务器
     * <p>
     * params:
     * guestId：客户Id（后台）(int)
     * runInfo：运动信息
     */
    @FormUrlEncoded
    @POST(URL_UPLOAD_SPORT_RECORD)
    Observable<BaseResult> uploadSportRecord(@Field("guestId") int guestId,
                                             @Field("runInfo") String runInfo);


    /**
     * 获取运动目标
     * <p>
     * params:
     * guestId：客户Id（后台）(int)
     * sportType：运动类型
     */
    @FormUrlEncoded
    @POST(URL_GET_SPORT_GOAL)
    Observable<ObjectResult<SportGoalEntity>> getSportGoal(@Field("guestId") int guestId,
                                                           @Field("sportType") int sportType);

    /**
     * 设置运动目标
     * <p>
     * params:
     * guestId：客户Id（后台）(int)
     * sportType：运动类型
     * goalType：目标类型
     * goalDistance：目标距离
     * goalTime： 目标时间
     */
    @FormUrlEncoded
    @POST(URL_SET_SPORT_GOAL)
    Observable<BaseResult> setSportGoal(@Field("guestId") int guestId,
                                        @Field("sportType") int sportType,
                                        @Field("goalType") int goalType,
                                        @Field("goalDistance") double goalDistance,
                                        @Field("goalTime") int goalTime);

    /**
     * 获取上次运动的历史记录
     * <p>
     * params:
     * guestId：客户Id（后台）(int)
     */
    @FormUrlEncoded
    @POST(URL_GET_SPORT_TOTAL)
    Observable<ObjectResult<SportTotalEntity>> getSportTotal(@Field("guestId") int guestId);
}
