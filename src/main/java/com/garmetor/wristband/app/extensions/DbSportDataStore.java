/*
 * Keeps a user's sport sessions in a local SQLite table through an ORMLite DAO keyed by integer,
 * storing each session's track points and heart-rate samples as JSON text columns. runServiceSave
 * and syncDataSave serialize those lists to JSON before createOrUpdate. The two history reads
 * parse them back into the entity's lists, so both sides depend on the SportLatLng and
 * SportHeartRate shapes. Reads, totals and deletes are deferred Observables that emit one value
 * and complete, while the two save methods run at once on the caller's thread. Query failures are
 * printed and give empty lists or partial totals rather than errors.
 */
package com.garmetor.wristband.app.extensions;

import android.content.Context;
import android.text.TextUtils;

import cn.lorrovel.htwatch.db.SQLiteHelper;

import com.alibaba.fastjson.JSON;
import com.garmetor.wristband.app.data.entity.SportEntity;
import com.garmetor.wristband.app.data.entity.SportHeartRate;
import com.garmetor.wristband.app.data.entity.SportLatLng;
import com.garmetor.wristband.app.data.entity.SportTotalEntity;
import com.garmetor.wristband.app.domain.sport.LocalSportDataStore;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class DbSportDataStore implements LocalSportDataStore {

    /**
     * Left unset when createDao throws in the constructor, because that exception is only printed.
     */
    private Dao<SportEntity, Integer> sportDao;

    public DbSportDataStore(Context context) {
        try {
            // The getHelper call here is paired with releaseHelper in finalize, since
            // OpenHelperManager counts the users of its shared helper.
            sportDao = DaoManager.createDao(OpenHelperManager.getHelper(context, SQLiteHelper.class).getConnectionSource(), SportEntity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the helper only when the garbage collector finalizes this object, so the timing
     * cannot be predicted.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        OpenHelperManager.releaseHelper();
    }

    /**
     * count covers sessions of every type inside the window, but distance sums only rows with
     * sportType above 4. Example: three sessions in range, of types 5, 6 and 2 with distances 1.5,
     * 2.0 and 4.0, give count 3 and distance 3.5.
     */
    @Override
    public Observable<SportTotalEntity> getSportTotal(final int userId) {
        return Observable.create(new ObservableOnSubscribe<SportTotalEntity>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<SportTotalEntity> e) throws Exception {
                SportTotalEntity sportTotal = new SportTotalEntity();
                GregorianCalendar calendar = new GregorianCalendar();
                //该日期之前一年到现在的运动数据
                long endTime = calendar.getTimeInMillis();
                // Lowering only YEAR keeps month, day and time. In lenient mode, a leap-day start
                // in a non-leap year rolls to the next day.
                calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 1);
                long startTime = calendar.getTimeInMillis();

                try {
                    QueryBuilder<SportEntity, Integer> queryBuilder = sportDao.queryBuilder();
                    // between is inclusive at both ends, and date is compared with epoch
                    // milliseconds.
                    Where<SportEntity, Integer> where = queryBuilder.where();
                    where.eq("userId", userId).and().between("date", startTime, endTime);
                    sportTotal.setCount((int) queryBuilder.countOf());
                    // The sum query is skipped when no row matches, which leaves distance at the
                    // entity's default.
                    if (sportTotal.getCount() != 0) {
                        //查询距离总和
                        GenericRawResults<String[]> result = sportDao.queryRaw("SELECT SUM(distance) FROM SportEntity WHERE userId = ? AND date BETWEEN ? AND ? AND sportType>4", String.valueOf(userId), String.valueOf(startTime), String.valueOf(endTime));
                        // SUM gives NULL when every matching row has sportType 4 or less.
                        // parseDouble then throws NullPointerException, which is caught below, so
                        // count is kept and distance stays unset.
                        String[] array = result.getResults().get(0);
                        String distance = array[0];
                        sportTotal.setDistance(Double.parseDouble(distance));
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                e.onNext(sportTotal);
                e.onComplete();
            }
        });

    }

    /**
     * Loads every session of the user with no date bound, then expands the JSON columns into lists
     * as getSportHistory does.
     */
    @Override
    public Observable<List<SportEntity>> getUploadSportHistory(final int userId) {
        return Observable.create(new ObservableOnSubscribe<List<SportEntity>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<SportEntity>> e) throws Exception {
                List<SportEntity> sportHistory = null;
                try {
                    QueryBuilder<SportEntity, Integer> queryBuilder = sportDao.queryBuilder();
                    Where<SportEntity, Integer> where = queryBuilder.where();
                    where.eq("userId", userId);
                    sportHistory = queryBuilder.query();
                } catch (Exception sqle) {
                    sqle.printStackTrace();
                }
                if (sportHistory != null) {
                    for (SportEntity sportEntity : sportHistory) {
                        String latLngJson = sportEntity.getLatLngsJson();
                        // Null or empty JSON leaves the list as loaded. Malformed JSON is printed,
                        // and only that field stays unset while the loop moves on.
                        if (!TextUtils.isEmpty(latLngJson)) {
                            try {
                                List<SportLatLng> latLngs = JSON.parseArray(latLngJson, SportLatLng.class);
                                sportEntity.setLatLngs(latLngs);
                            } catch (Exception ne) {
                                ne.printStackTrace();
                            }
                        }
                        String heartRateJson = sportEntity.getHeartRatesJson();
                        if (!TextUtils.isEmpty(heartRateJson)) {
                            try {
                                List<SportHeartRate> heartRates = JSON.parseArray(heartRateJson, SportHeartRate.class);
                                sportEntity.setHeartRates(heartRates);
                            } catch (Exception nfe) {
                                nfe.printStackTrace();
                            }
                        }
                    }
                } else {
                    // A failed query yields an empty list, because RxJava 2 would reject a null
                    // onNext.
                    sportHistory = new ArrayList<>(1);
                }
                e.onNext(sportHistory);
                e.onComplete();
            }
        });
    }

    /**
     * The range filter is inclusive, and startTime and endTime must use the same unit as the
     * stored date column.
     */
    @Override
    public Observable<List<SportEntity>> getSportHistory(final int userId, final long startTime, final long endTime) {
        return Observable.create(new ObservableOnSubscribe<List<SportEntity>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<SportEntity>> e) throws Exception {
                List<SportEntity> sportHistory = null;
                try {
                    QueryBuilder<SportEntity, Integer> queryBuilder = sportDao.queryBuilder();
                    Where<SportEntity, Integer> where = queryBuilder.where();
                    where.eq("userId", userId).and().between("date", startTime, endTime);
                    sportHistory = queryBuilder.query();
                } catch (Exception sqle) {
                    sqle.printStackTrace();
                }
                if (sportHistory != null) {
                    for (SportEntity sportEntity : sportHistory) {
                        String latLngJson = sportEntity.getLatLngsJson();
                        if (!TextUtils.isEmpty(latLngJson)) {
                            try {
                                List<SportLatLng> latLngs = JSON.parseArray(latLngJson, SportLatLng.class);
                                sportEntity.setLatLngs(latLngs);
                            } catch (Exception ne) {
                                ne.printStackTrace();
                            }
                        }
                        String heartRateJson = sportEntity.getHeartRatesJson();
                        if (!TextUtils.isEmpty(heartRateJson)) {
                            try {
                                List<SportHeartRate> heartRates = JSON.parseArray(heartRateJson, SportHeartRate.class);
                                sportEntity.setHeartRates(heartRates);
                            } catch (Exception nfe) {
                                nfe.printStackTrace();
                            }
                        }
                    }
                } else {
                    // A failed query yields an empty list rather than null.
                    sportHistory = new ArrayList<>(1);
                }
                e.onNext(sportHistory);
                e.onComplete();
            }
        });
    }

    /**
     * Deletes by the entities' ids. It emits true even for a null list, and a SQL failure is not
     * caught here, so it reaches the subscriber as onError.
     */
    @Override
    public Observable<Boolean> deleteSportEntity(final List<SportEntity> sportEntities) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws Exception {
                if (sportEntities != null) {
                    sportDao.delete(sportEntities);
                }
                e.onNext(true);
                e.onComplete();
            }
        });
    }

    /**
     * Writes the JSON fields back onto the given entity. Empty lists are stored as null rather
     * than "[]", which the reads skip in the same way. createOrUpdate then inserts or updates by
     * integer id.
     */
    public void runServiceSave(SportEntity entity) {
        try {
            List<SportLatLng> latLngs = entity.getLatLngs();
            if (latLngs != null && latLngs.size() > 0) {
                String json = JSON.toJSONString(latLngs);
                entity.setLatLngsJson(json);
            } else {
                entity.setLatLngsJson(null);
            }
            List<SportHeartRate> heartRates = entity.getHeartRates();
            if (heartRates != null && heartRates.size() > 0) {
                String json = JSON.toJSONString(heartRates);
                entity.setHeartRatesJson(json);
            } else {
                entity.setHeartRatesJson(null);
            }
            sportDao.createOrUpdate(entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does the same serialization per entity after stamping userId on it, so every saved row
     * belongs to that user. A SQL failure on one entity is printed and the loop continues; a null
     * or empty list does nothing.
     */
    public void syncDataSave(List<SportEntity> sportEntityList,int userId){
        if(sportEntityList!=null&&sportEntityList.size()>0) {
            for (SportEntity entity : sportEntityList) {
                entity.setUserId(userId);
                try {
                    List<SportLatLng> latLngs = entity.getLatLngs();
                    if (latLngs != null && latLngs.size() > 0) {
                        String json = JSON.toJSONString(latLngs);
                        entity.setLatLngsJson(json);
                    } else {
                        entity.setLatLngsJson(null);
                    }
                    List<SportHeartRate> heartRates = entity.getHeartRates();
                    if (heartRates != null && heartRates.size() > 0) {
                        String json = JSON.toJSONString(heartRates);
                        entity.setHeartRatesJson(json);
                    } else {
                        entity.setHeartRatesJson(null);
                    }
                    sportDao.createOrUpdate(entity);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
