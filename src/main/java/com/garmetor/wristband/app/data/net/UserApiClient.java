/*
 * Exposes user-data calls (feedback, sport totals, goals, history, uploads and ECG records) as
 * RxJava observables over the UserApiService proxy. Each method calls the service and passes the
 * raw reply through NetResultTransformer. It picks executeBoolean, executeObject or executeList
 * according to what the caller gets back. Record lists are first turned into a JSON string with
 * fastjson.
 */
package com.garmetor.wristband.app.data.net;

import com.alibaba.fastjson.JSON;
import com.garmetor.wristband.app.data.entity.EcgJsonEntity;
import com.garmetor.wristband.app.data.entity.EcgSimpleEntity;
import com.garmetor.wristband.app.data.entity.SportEntity;
import com.garmetor.wristband.app.data.entity.SportGoalEntity;
import com.garmetor.wristband.app.data.entity.SportTotalEntity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

import okhttp3.Interceptor;
import okhttp3.logging.HttpLoggingInterceptor;

public class UserApiClient extends AbstractApiClient<UserApiService> {

    /**
     * Injection constructor; it uses the default logging level NONE.
     */
    @Inject
    public UserApiClient() {
        super();
    }

    public UserApiClient(HttpLoggingInterceptor.Level level) {
        super(level);
    }

    @Override
    protected Class<UserApiService> getServiceClass() {
        return UserApiService.class;
    }

    /**
     * Returns no extra interceptors, so this client adds nothing beyond optional logging.
     */
    @Override
    protected List<Interceptor> extraInterceptors() {
        return null;
    }

    public Observable<Boolean> feedback(int userId, String model, String content, String contactInfo, String uid,
                                        String pushToken, String phoneSystem, String appVersion, String appLang,
                                        String wristId, String wristProId, String wristVer) {
        return NetResultTransformer.executeBoolean(getService().feedback(userId, model, content, contactInfo, uid,
                pushToken, phoneSystem, appVersion, appLang, wristId, wristProId, wristVer));
    }

    /**
     * executeObject fails with DATA_EMPTY if the reply carries no data.
     */
    public Observable<SportTotalEntity> getSportTotal(int userId) {
        return NetResultTransformer.executeObject(getService().getSportTotal(userId));
    }

    public Observable<SportGoalEntity> getSportGoal(int userId, int sportType) {
        return NetResultTransformer.executeObject(getService().getSportGoal(userId, sportType));
    }

    public Observable<Boolean> setSportGoal(int userId, int sportType, SportGoalEntity sportGoalEntity) {
        // Sends the goal fields one by one, taking sportType from the argument and not from
        // sportGoalEntity. A null entity throws NullPointerException before any request is made.
        return NetResultTransformer.executeBoolean(getService().setSportGoal(userId, sportType, sportGoalEntity.getGoalType(),
                sportGoalEntity.getGoalDistance(), sportGoalEntity.getGoalTime()));
    }

    public Observable<List<SportEntity>> getSportHistory(int userId, long startDate, long endDate) {
        return NetResultTransformer.executeList(getService().getSportHistory(userId, startDate, endDate));
    }

    public Observable<Boolean> uploadSportRecord(int userId, List<SportEntity> sportEntities) {
        // fastjson writes the latLngs and heartRates lists of each record but skips latLngsJson
        // and heartRatesJson, which are marked serialize=false.
        String sports = JSON.toJSONString(sportEntities);
        return NetResultTransformer.executeBoolean(getService().uploadSportRecord(userId, sports));
    }

    public Observable<List<EcgSimpleEntity>> getEcgTotal(int userId) {
        return NetResultTransformer.executeList(getService().getEcgTotal(userId));
    }

    public Observable<EcgJsonEntity> getEcgDetail(UUID uuid) {
        return NetResultTransformer.executeObject(getService().getEcgDetail(uuid));
    }

    public Observable<Boolean> saveEcgDetail(int userId, EcgJsonEntity ecgJsonEntity) {
        // Wrapped in a one-element list so the JSON sent is an array, the same shape that
        // uploadSportRecord sends.
        List<EcgJsonEntity> list = new ArrayList<>(1);
        list.add(ecgJsonEntity);
        String ecgInfos = JSON.toJSONString(list);
        return NetResultTransformer.executeBoolean(getService().saveEcgDetail(userId, ecgInfos));
    }

}
