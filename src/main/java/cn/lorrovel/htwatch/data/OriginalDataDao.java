/*
 * Stores timestamped readings for the logged-in user in their own SQLite table and offers range
 * queries, a batch insert, flag updates and deletes over it through ORMLite. A lazily created
 * singleton holds one helper and a cached DAO. Every operation first asks getDao, which binds the
 * DAO to the table original_<guestId> of the current login user and rebuilds it when that user
 * changes. Operations return null, false or 0, or do nothing, when no user is logged in, the DAO
 * can't be built, or an SQLException occurs; errors are printed, not thrown. createOrUpdate treats
 * (timeStamp, type) as the identity of a reading, flag marks rows as transformed and uploadFlag
 * marks them as uploaded.
 */
package cn.lorrovel.htwatch.data;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.db.SQLiteHelper;
import cn.lorrovel.htwatch.db.SQLiteRawUtil;
import cn.lorrovel.htwatch.db.UnlimitDaoManager;
import cn.lorrovel.htwatch.ui.v4.VirtualManager;
import cn.lorrovel.htwatch.utils.Utils;

import com.j256.ormlite.android.DatabaseTableConfigUtil;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 原始的数据库操作
 */

class OriginalDataDao {
    private static final String TAG = "OriginalDataDao";

    private static volatile OriginalDataDao instance;  //利用 volatile 禁止指令重排序优化
    /**
     * Obtained once from OpenHelperManager in the constructor; every DAO built here shares its
     * connection source and writable database.
     */
    private SQLiteHelper mHelper;

    /**
     * DAO bound to the current user's table; getDao replaces it whenever mUserId no longer matches
     * the logged-in user's guestId.
     */
    private Dao<OriginalData, Integer> mCacheDao;
    /**
     * Guest id the cached DAO was built for; it only means something while mCacheDao is non-null.
     */
    private int mUserId;

    /**
     * The unsynchronized first check skips the lock once the instance exists, and the second check
     * inside the lock stops two threads that both saw null from each creating one.
     */
    public static OriginalDataDao getInstance() {
        if (instance == null) {
            synchronized (OriginalDataDao.class) {
                if (instance == null) instance = new OriginalDataDao();
            }
        }
        return instance;
    }

    private OriginalDataDao() {
        // The helper is taken from the application context and held for the life of this object;
        // finalize gives it back.
        mHelper = OpenHelperManager.getHelper(MyApplication.getInstance(), SQLiteHelper.class);
    }

    /**
     * Synchronized so concurrent callers can't rebuild the cached DAO at the same time or see it
     * half-replaced. Returns null when nobody is logged in. A user with guestId 42 gets table
     * original_42, and switching to guestId 7 rebuilds the DAO for original_7.
     */
    private synchronized Dao<OriginalData, Integer> getDao() {
        User user = MyApplication.getInstance().getLoginUser();
        if (user == null) {
            return null;
        }
        if (mCacheDao == null || mUserId != user.getGuestId()) {
            mUserId = user.getGuestId();
            String tableName = "original_" + mUserId;
            // Clearing first means a failed rebuild returns null instead of the previous user's
            // DAO, and the null check retries the build on the next call.
            mCacheDao = null;
            try {
                // The config is read from the OriginalData annotations and then renamed, so one
                // entity class serves every per-user table.
                DatabaseTableConfig<OriginalData> tableConfig = DatabaseTableConfigUtil
                        .fromClass(mHelper.getConnectionSource(), OriginalData.class);
                tableConfig.setTableName(tableName);
                SQLiteDatabase database=mHelper.getWritableDatabase();
                // These two log lines run at error level on every rebuild, not only on failure.
                Log.e("DbDebug", database.toString());
                Log.e("DbDebug", "database.isReadOnly" + database.isReadOnly());
                // The per-user table is set up through raw SQL before the DAO bound to that name
                // is created.
                SQLiteRawUtil.createTableIfNotExist(mHelper.getWritableDatabase(), tableName,
                        SQLiteRawUtil.createTableSql_OriginalData(tableName));
                mCacheDao = UnlimitDaoManager.createDao(mHelper.getConnectionSource(), tableConfig);
            } catch (SQLException e) {
                // On failure mCacheDao stays null and is returned, so callers take their no-DAO
                // path.
                e.printStackTrace();
            }
        }
        return mCacheDao;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Releases the helper obtained in the constructor, keeping OpenHelperManager's usage count
        // balanced.
        OpenHelperManager.releaseHelper();
    }

    //查询
    public List<OriginalData> getDataBetween(int type, int startTime, int endTime) {
        // Rows of one type with timeStamp in [startTime, endTime], both ends included by SQL
        // BETWEEN, oldest first. An empty list means no match; null means no login user, no DAO or
        // an SQLException.
        Dao<OriginalData, Integer> dao = getDao();
        if (dao == null) return null;
        QueryBuilder<OriginalData, Integer> queryBuilder = dao.queryBuilder();
        //构造查询语句

        try {
            Where<OriginalData, Integer> where = queryBuilder
                    .where()
                    .eq("type", type)
                    .and()
                    .between("timeStamp", startTime, endTime);
            queryBuilder.orderBy("timeStamp", true);
            PreparedQuery<OriginalData> preparedQuery = queryBuilder.prepare();
            return dao.query(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Counts rows instead of loading them, over the same inclusive range as getDataBetween; false
     * covers both no match and failure.
     */
    public boolean hasDataBetween(int type, int start, int end) {
        Dao<OriginalData, Integer> dao = getDao();
        if (dao == null) return false;
        QueryBuilder<OriginalData, Integer> queryBuilder = dao.queryBuilder();
        try {
            queryBuilder
                    .where()
                    .eq("type", type)
                    .and()
                    .between("timeStamp", start, end);
            return queryBuilder.countOf() > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    //查询睡眠的起始位置
    public OriginalData getSleepStart(int startTime, int endTime) {
        // Earliest type-2 row in the window whose value is not 3, found by ascending order plus
        // queryForFirst; null when there is none.
        Dao<OriginalData, Integer> dao = getDao();
        if (dao == null) return null;
        QueryBuilder<OriginalData, Integer> queryBuilder = dao.queryBuilder();
        try {
            // 睡眠类型，排除清醒状态
            Where<OriginalData, Integer> where = queryBuilder.where()
                    .eq("type", 2)
                    .and()
                    .between("timeStamp", startTime, endTime)
                    .and()
                    .ne("value", 3);
            queryBuilder.orderBy("timeStamp", true);
            PreparedQuery<OriginalData> preparedQuery = queryBuilder.prepare();
            return dao.queryForFirst(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    //查询睡眠的结束位置
    public OriginalData getSleepEnd(int startTime, int endTime) {
        // Same filter as getSleepStart but in descending order, so queryForFirst yields the latest
        // non-awake sleep row.
        Dao<OriginalData, Integer> dao = getDao();
        if (dao == null) return null;
        QueryBuilder<OriginalData, Integer> queryBuilder = dao.queryBuilder();
        try {
            // 睡眠类型，排除清醒状态
            Where<OriginalData, Integer> where = queryBuilder.where()
                    .eq("type", 2)
                    .and()
                    .between("timeStamp", startTime, endTime)
                    .and()
                    .ne("value", 3);
            queryBuilder.orderBy("timeStamp", false);
            PreparedQuery<OriginalData> preparedQuery = queryBuilder.prepare();
            return dao.queryForFirst(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

// 插入或者修改
    public void createOrUpdate(final List<OriginalData> datas) {
        // Writes the batch inside dao.callBatchTasks. A reading is written only if no row has the
        // same timeStamp and type, so re-sent readings are skipped and existing rows are left
        // unchanged. Does nothing for a null or empty list.
        final Dao<OriginalData, Integer> dao = getDao();
        if (dao == null) return;
        if (datas != null && datas.size() > 0) {
            try {
                dao.callBatchTasks(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        try {
                            boolean flagOxygen = false;
                            boolean flagBloodPressure = false;
                            boolean flagRespiratoryRate = false;
                            boolean flagPrivacy = false;

                            int age = 0;
                            int sex = 0;
                            int height = 0;
                            int weight = 0;

                            int systolicNum = 0;
                            int diastolicNum = 0;
                            // Switches and profile values are read once per batch; with no login
                            // user, all flags stay false and no extra rows are made.
                            User user = MyApplication.getInstance().getLoginUser();
                            if (user != null) {
                                flagOxygen = user.isFlagOxygen();
                                flagBloodPressure = user.isFlagBloodPressure();
                                flagRespiratoryRate = user.isFlagRespiratoryRate();
                                // Privacy counts as on only when its switch is set and privacyTag
                                // is non-zero.
                                flagPrivacy = user.isFlagPrivacyTag() && user.getPrivacyTag() != 0;

                                age = Utils.getUserAge(user);
                                height = (int) user.getHeight();
                                weight = (int) user.getWeight();
                                sex = user.getSex();
                                systolicNum = user.getSystolicNum();
                                diastolicNum = user.getDiastolicNum();
                            }
                            // One builder serves every lookup; each use starts with reset() so the
                            // previous where clause does not carry into the next query.
                            QueryBuilder<OriginalData, Integer> queryBuilder = dao.queryBuilder();
                            Where<OriginalData, Integer> where;
                            for (OriginalData data : datas) {
                                queryBuilder.reset();
                                where = queryBuilder.where()
                                        .eq("timeStamp", data.getTimeStamp())
                                        .and().eq("type", data.getType());

                              // Existence test by (timeStamp, type); only new readings go on to be
                              // written.
                              if (queryBuilder.queryForFirst() == null) {
                                    dao.createOrUpdate(data);

                                    // 心率数据，同时生成血氧、血压、呼吸频率数据
                                    if (data.getType() == 3) {
                                        // A newly written type-3 reading can add rows at the same
                                        // timestamp: type 4 when flagOxygen is set, type 5 when
                                        // flagBloodPressure is set, and type 6 when
                                        // flagRespiratoryRate is set. Each is added only if that
                                        // type has no row there yet.
                                        if (flagOxygen) {
                                            queryBuilder.reset();
                                            where = queryBuilder.where()
                                                    .eq("timeStamp", data.getTimeStamp())
                                                    .and().eq("type", 4);
                                            if (queryBuilder.queryForFirst() == null) {
                                                OriginalData oxygen = VirtualManager.createOxygen(data.getTimeStamp());
                                                dao.createOrUpdate(oxygen);
                                            }
                                        }
                                        if (flagBloodPressure) {
                                            queryBuilder.reset();
                                            where = queryBuilder.where()
                                                    .eq("timeStamp", data.getTimeStamp())
                                                    .and().eq("type", 5);
                                            if (queryBuilder.queryForFirst() == null) {
                                                // The blood pressure row is built from this
                                                // reading's value and the profile values read above,
                                                // so it depends on both.
                                                OriginalData bloodPressure = VirtualManager.createBloodPressure(data.getTimeStamp(),
                                                        flagPrivacy, data.getValue(), age, height, weight, sex, systolicNum, diastolicNum);
                                                dao.createOrUpdate(bloodPressure);
                                            }
                                        }
                                        if (flagRespiratoryRate) {
                                            queryBuilder.reset();
                                            where = queryBuilder.where()
                                                    .eq("timeStamp", data.getTimeStamp())
                                                    .and().eq("type", 6);
                                            if (queryBuilder.queryForFirst() == null) {
                                                OriginalData respiratoryRate = VirtualManager.createRespiratoryRate(data.getTimeStamp());
                                                dao.createOrUpdate(respiratoryRate);
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (SQLException e) {
                            // An SQL error ends the loop early and is rethrown so the rows already
                            // written in the batch are rolled back.
                            e.printStackTrace();
                            throw e;
                        }
                        return null;
                    }
                });
            } catch (Exception e) {
                // Anything thrown from the batch, including the rethrown SQLException, ends here,
                // so callers get no signal that the write failed.
                e.printStackTrace();
            }
        }
    }

    //  清除过期的数据
    public void clearExpireData(int expireTime) {
        // Deletes rows of every type with timeStamp strictly below expireTime; a row exactly at
        // expireTime stays.
        Dao<OriginalData, Integer> dao = getDao();
        if (dao == null) return;
        DeleteBuilder<OriginalData, Integer> deleteBuilder = dao.deleteBuilder();
        try {
            deleteBuilder.where()
                    .lt("timeStamp", expireTime);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    //  清除某时间之后的指定类型数据
    public void clearDataAfterTime(int startTime, int[] types) {
        // Deletes rows at or after startTime whose type is in types. types must be non-null
        // because the loop below iterates it directly.
        Dao<OriginalData, Integer> dao = getDao();
        if (dao == null) return;
        DeleteBuilder<OriginalData, Integer> deleteBuilder = dao.deleteBuilder();
        // 5 is only the starting capacity; the list grows for longer arrays.
        List<Integer> typeList = new ArrayList<>(5);
        for (int i : types) {
            typeList.add(i);
        }
        try {
            deleteBuilder.where()
                    .ge("timeStamp", startTime)
                    .and()
                    .in("type", typeList);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    //查询满足某时间结束的，未转换的数据中，查询 TIME_STAMP 最小的
    public OriginalData getFirstUnTransformData(int endTime) {
        // Oldest row of any type with timeStamp below endTime and flag 0, or null when every such
        // row already has flag 1.
        Dao<OriginalData, Integer> dao = getDao();
        if (dao == null) return null;
        QueryBuilder<OriginalData, Integer> queryBuilder = dao.queryBuilder();
        try {
            queryBuilder.where()
                    .lt("timeStamp", endTime)
                    .and()
                    .eq("flag", 0);
            queryBuilder.orderBy("timeStamp", true);
            return queryBuilder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sets flag to 1 on every flag-0 row of any type before endTime, the same set
     * getFirstUnTransformData searches, so that query then returns null for the same endTime.
     */
    public void setDataFlagTransformed(int endTime) {
        Dao<OriginalData, Integer> dao = getDao();
        if (dao == null) return;
        UpdateBuilder<OriginalData, Integer> updateBuilder = dao.updateBuilder();
        try {
            updateBuilder.updateColumnValue("flag", 1);
            updateBuilder.where()
                    .lt("timeStamp", endTime)
                    .and()
                    .eq("flag", 0);
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    //获取第一个未上传的，在健康数据表中查找
    public OriginalData getFirstUnUploadHealthyData(int endTime, int type) {
        // Oldest row of the type before endTime with uploadFlag 0. The bound is exclusive here,
        // unlike the inclusive range in getUnUploadHealthyData.
        Dao<OriginalData, Integer> dao = getDao();
        if (dao == null) return null;
        QueryBuilder<OriginalData, Integer> queryBuilder = dao.queryBuilder();
        //构造查询语句
        try {
            Where<OriginalData, Integer> where = queryBuilder.where()
                    .eq("type", type)
                    .and()
                    .lt("timeStamp", endTime)
                    .and()
                    .eq("uploadFlag", 0);
            queryBuilder.orderBy("timeStamp", true);
            return queryBuilder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Rows of one type with uploadFlag 0 and timeStamp in [startTime, endTime], inclusive, oldest
     * first; null on no user, no DAO or an SQLException.
     */
    public List<OriginalData> getUnUploadHealthyData(int startTime, int endTime, int type) {
        Dao<OriginalData, Integer> dao = getDao();
        if (dao == null) return null;
        QueryBuilder<OriginalData, Integer> queryBuilder = dao.queryBuilder();
        //构造查询语句
        try {
            queryBuilder
                    .where()
                    .eq("type", type)
                    .and()
                    .between("timeStamp", startTime, endTime)
                    .and()
                    .eq("uploadFlag", 0);
            queryBuilder.orderBy("timeStamp", true);
            PreparedQuery<OriginalData> preparedQuery = queryBuilder.prepare();
            return dao.query(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sets uploadFlag to 1 on the type's uploadFlag-0 rows strictly before endTime, matching the
     * set getFirstUnUploadHealthyData searches.
     */
    public void setHealthyDataFlagUnUpload(int endTime, int type) {
        Dao<OriginalData, Integer> dao = getDao();
        if (dao == null) return;
        UpdateBuilder<OriginalData, Integer> updateBuilder = dao.updateBuilder();
        try {
            updateBuilder.updateColumnValue("uploadFlag", 1);
            updateBuilder.where()
                    .eq("type", type)
                    .and()
                    .lt("timeStamp", endTime)
                    .and()
                    .eq("uploadFlag", 0);
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    //查询 time 大于 timeStamp 的 数据
    public List<OriginalData> getDataAfter(int type, int time) {
        // Rows of one type strictly after time, oldest first; a row exactly at time is left out.
        Dao<OriginalData, Integer> dao = getDao();
        if (dao == null) return null;
        QueryBuilder<OriginalData, Integer> queryBuilder = dao.queryBuilder();
        //构造查询语句

        try {
            Where<OriginalData, Integer> where = queryBuilder
                    .where()
                    .eq("type", type)
                    .and()
                    .gt("timeStamp", time);
            queryBuilder.orderBy("timeStamp", true);
            PreparedQuery<OriginalData> preparedQuery = queryBuilder.prepare();
            return dao.query(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    //查询最新的时间
    public int getLastDataTime(int type) {
        // Newest timeStamp for the type. It returns 0 when there are no rows, no user, no DAO or
        // an SQLException, so 0 can't be told apart from a missing result.
        Dao<OriginalData, Integer> dao = getDao();
        if (dao == null) return 0;
        QueryBuilder<OriginalData, Integer> queryBuilder = dao.queryBuilder();
        //构造查询语句
        try {
            queryBuilder
                    .where()
                    .eq("type", type);
            // Descending order with limit 1 loads only the newest row.
            queryBuilder.limit(1l);
            queryBuilder.orderBy("timeStamp", false);

            List<OriginalData> list = queryBuilder.query();
            if (list != null && list.size() > 0) {
                return list.get(0).getTimeStamp();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }


}
