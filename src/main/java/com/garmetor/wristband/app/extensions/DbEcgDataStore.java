/*
 * Stores ECG records in a local SQLite table through an ORMLite DAO keyed by UUID. Reads and
 * writes are RxJava Observables whose database work runs only on subscription. getEcgTotal and
 * saveEcgTotal share one raw query that lists a user's records as uuid and date pairs, and
 * saveEcgTotal reruns it after merging a caller-supplied list. Each row carries an upload flag:
 * saveEcgTotal and setUploaded set it to 1, and getUnUploads returns rows where it is not 1. Some
 * failures are printed and swallowed, giving empty or partial results, while others thrown inside
 * subscribe reach the subscriber as onError.
 */
package com.garmetor.wristband.app.extensions;

import android.content.Context;
import android.text.TextUtils;

import cn.lorrovel.htwatch.db.SQLiteHelper;

import com.garmetor.wristband.app.data.entity.EcgJsonEntity;
import com.garmetor.wristband.app.data.entity.EcgSimpleEntity;
import com.garmetor.wristband.app.domain.ecg.LocalEcgDataStore;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DbEcgDataStore implements LocalEcgDataStore {

    /**
     * Left unset when createDao throws in the constructor, because that exception is only printed.
     */
    private Dao<EcgJsonEntity, UUID> ecgDao;

    public DbEcgDataStore(Context context) {
        try {
            // The getHelper call here is paired with releaseHelper in finalize, since
            // OpenHelperManager counts the users of its shared helper.
            ecgDao = DaoManager.createDao(OpenHelperManager.getHelper(context, SQLiteHelper.class).getConnectionSource(), EcgJsonEntity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Gives back the helper reference taken in the constructor, but only when the garbage
     * collector finalizes this object, so the release time cannot be predicted.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        OpenHelperManager.releaseHelper();
    }

    /**
     * Emits exactly one list, possibly empty, then completes; query errors are already absorbed by
     * queryEcgTotal.
     */
    @Override
    public Observable<List<EcgSimpleEntity>> getEcgTotal(final int userId) {
        return Observable.create(new ObservableOnSubscribe<List<EcgSimpleEntity>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<EcgSimpleEntity>> e) throws Exception {
                e.onNext(queryEcgTotal(userId));
                e.onComplete();
            }
        });
    }

    /**
     * Raw results come back as strings, so the UUID and the date are parsed per row. Any
     * exception, such as a malformed UUID or a non-numeric date, stops the loop and returns the
     * rows converted so far: rows [valid, 1] and [bad, 2] give a one-element list.
     */
    private List<EcgSimpleEntity> queryEcgTotal(int userId) {
        List<EcgSimpleEntity> data = new ArrayList<>();
        try {
            GenericRawResults<String[]> result = ecgDao.queryRaw("select uuid,date from EcgJsonEntity where userId = ?", String.valueOf(userId));
            List<String[]> totals = result.getResults();//每一个元素为uuid,date,
            if (totals != null && totals.size() > 0) {
                EcgSimpleEntity simpleEntity;
                for (String[] array : totals) {
                    // Skips any row whose shape differs from the two selected columns.
                    if (array != null && array.length == 2) {//uuid,date
                        simpleEntity = new EcgSimpleEntity();
                        simpleEntity.setUuid(UUID.fromString(array[0]));
                        simpleEntity.setDate(Long.parseLong(array[1]));
                        data.add(simpleEntity);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Each incoming summary is looked up by UUID. A known row only has its flag raised to 1 if
     * needed, and a new row is inserted. Then the user's full list is re-read and emitted. Null or
     * empty input goes straight to the re-read.
     */
    @Override
    public Observable<List<EcgSimpleEntity>> saveEcgTotal(final int userId, final List<EcgSimpleEntity> ecgSimpleEntities) {
        return Observable.create(new ObservableOnSubscribe<List<EcgSimpleEntity>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<EcgSimpleEntity>> e) throws Exception {
                if (ecgSimpleEntities != null && ecgSimpleEntities.size() > 0) {
                    for (EcgSimpleEntity entity : ecgSimpleEntities) {
                        // A summary with a null UUID throws here, which ends the stream with
                        // onError.
                        GenericRawResults<String[]> result = ecgDao.queryRaw("select uploadFlag from EcgJsonEntity where uuid = ?", entity.getUuid().toString());
                        List<String[]> data = result.getResults();
                        boolean exits = false;
                        boolean uploaded = false;
                        if (data != null && data.size() > 0) {
                            exits = true;
                            String[] array = data.get(0);
                            // uploaded is true only when the single column parses to exactly 1; a
                            // null or non-numeric flag counts as not uploaded, so that row is
                            // marked again.
                            if (array != null && array.length == 1) {//uploadFlag
                                try {
                                    uploaded = Integer.parseInt(array[0]) == 1;
                                } catch (NumberFormatException nfe) {
                                    nfe.printStackTrace();
                                }
                            }
                        }
                        if (exits) {
                            //UUID已经存在
                            if (!uploaded) {
                                setUploaded(entity.getUuid());
                            }
                            // An existing row keeps its userId and date; only the flag may change.
                            continue;//已经存在 继续下一次
                        }
                        EcgJsonEntity ecgJsonEntity = new EcgJsonEntity();
                        ecgJsonEntity.setUserId(userId);
                        // Rows inserted here start with flag 1, so getUnUploads never returns
                        // them, and they have no ECG JSON yet.
                        ecgJsonEntity.setUploadFlag(1);
                        ecgJsonEntity.setUuid(entity.getUuid());
                        ecgJsonEntity.setDate(entity.getDate());
                        ecgDao.createIfNotExists(ecgJsonEntity);
                    }
                }
                //保存后再次查询
                e.onNext(queryEcgTotal(userId));
                e.onComplete();
            }
        });
    }

    @Override
    public Observable<EcgJsonEntity> getEcgDetail(final UUID ecgId) {
        return Observable.create(new ObservableOnSubscribe<EcgJsonEntity>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<EcgJsonEntity> e) throws Exception {
                // A row with empty JSON, such as one inserted by saveEcgTotal, is treated as
                // absent.
                EcgJsonEntity ecgJsonEntity = ecgDao.queryForId(ecgId);
                if (ecgJsonEntity != null && TextUtils.isEmpty(ecgJsonEntity.getEcgJson())) {
                    ecgJsonEntity = null;
                }
                // RxJava 2 emitters reject null, so a missing or JSON-less record ends the stream
                // with a NullPointerException error instead of a value.
                e.onNext(ecgJsonEntity);
                e.onComplete();
            }
        });
    }

    /**
     * createOrUpdate inserts or replaces by UUID.
     */
    @Override
    public Observable<EcgJsonEntity> saveEcgDetail(final EcgJsonEntity ecgEntity) {
        return Observable.create(new ObservableOnSubscribe<EcgJsonEntity>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<EcgJsonEntity> e) throws Exception {
                try {
                    ecgDao.createOrUpdate(ecgEntity);
                } catch (SQLException e1) {
                    e1.printStackTrace();
                }
                // Runs even after a printed SQL failure, so subscribers cannot tell whether the
                // entity was stored.
                e.onNext(ecgEntity);
                e.onComplete();
            }
        });
    }

    /**
     * Runs synchronously on the caller's thread. Inside saveEcgTotal, that is the subscription
     * thread.
     */
    @Override
    public void setUploaded(UUID uuid) {
        try {
            ecgDao.executeRaw("update EcgJsonEntity set uploadFlag = '1'  where uuid = ?", uuid.toString());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Observable<List<EcgJsonEntity>> getUnUploads(final int userId) {
        return Observable.create(new ObservableOnSubscribe<List<EcgJsonEntity>>() {
            @Override
            public void subscribe(ObservableEmitter<List<EcgJsonEntity>> e) throws Exception {
               QueryBuilder<EcgJsonEntity, UUID> queryBuilder = ecgDao.queryBuilder();
               // In SQL a NULL uploadFlag does not satisfy the not-equal test, so such rows are
               // not returned.
               queryBuilder.where().eq("userId",userId).and().ne("uploadFlag",1);
               List<EcgJsonEntity> ecgJsonEntities = queryBuilder.query();
               e.onNext(ecgJsonEntities);
               e.onComplete();
            }
        });
    }

}
