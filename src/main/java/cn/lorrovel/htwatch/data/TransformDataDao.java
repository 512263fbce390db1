/*
 * Stores and reads TransformData rows for whichever user is logged in, each user having a separate
 * table named from TRANSFORM_DATA_TABLE_PREFIX plus the user's guest id. A single shared instance
 * holds the database helper, and every public method first calls getDao. getDao creates the table
 * if needed and caches a DAO until the guest id changes. When no user is logged in or the DAO
 * cannot be built, writes do nothing and reads return null. SQL errors are printed and not passed
 * on to callers.
 */
package cn.lorrovel.htwatch.data;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.db.SQLiteHelper;
import cn.lorrovel.htwatch.db.SQLiteRawUtil;
import cn.lorrovel.htwatch.db.UnlimitDaoManager;

import com.j256.ormlite.android.DatabaseTableConfigUtil;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

class TransformDataDao {
    /**
     * Guest id of the user whose table mCacheDao points at; it only means something while
     * mCacheDao is non-null.
     */
    private int mUserId;
    private Dao<TransformData, Integer> mCacheDao;

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private volatile static TransformDataDao instance;

    public static TransformDataDao getInstance() {
        if (instance == null) {
            synchronized (TransformDataDao.class) {
                if (instance == null) {
                    instance = new TransformDataDao();
                }
            }
        }
        return instance;
    }

    private SQLiteHelper mHelper;

    /**
     * Takes a reference-counted helper from OpenHelperManager; finalize hands it back with
     * releaseHelper.
     */
    private TransformDataDao() {
        mHelper = OpenHelperManager.getHelper(MyApplication.getInstance(), SQLiteHelper.class);
    }

    /**
     * Synchronized so two threads cannot build DAOs for different users' tables at once. Example:
     * a user with guest id 42 gets table "transform_42", and that DAO is reused until a user with
     * another guest id logs in.
     */
    private synchronized Dao<TransformData, Integer> getDao() {
        User user = MyApplication.getInstance().getLoginUser();
        if (user == null) {
            return null;
        }
        if (mCacheDao != null && (mUserId == user.getGuestId())) {
            return mCacheDao;
        }
        mUserId = user.getGuestId();
        String tableName = SQLiteRawUtil.TRANSFORM_DATA_TABLE_PREFIX + mUserId;
        // Cleared first, so if building the new DAO fails, callers get null rather than the
        // previous user's DAO.
        mCacheDao = null;
        try {
            DatabaseTableConfig config = DatabaseTableConfigUtil.fromClass(mHelper.getConnectionSource(), TransformData.class);
            // The table name from the class annotations is replaced so the DAO targets the
            // per-user table, and the table is created with raw SQL before the DAO is built.
            config.setTableName(tableName);
            SQLiteRawUtil.createTableIfNotExist(mHelper.getWritableDatabase(), tableName, SQLiteRawUtil.createTableSql_TransformData(tableName));
            mCacheDao = UnlimitDaoManager.createDao(mHelper.getConnectionSource(), config);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return mCacheDao;
    }


    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        OpenHelperManager.releaseHelper();
    }

    /**
     * 清除无效数据
     */
    public void clearExpireData(int time) {
        Dao<TransformData, Integer> dao = getDao();
        if (dao == null) {
            return;
        }
        DeleteBuilder<TransformData, Integer> deleteBuilder = dao.deleteBuilder();
        try {
            // Strict less-than: with time 1000, a row stamped 999 is deleted and one stamped 1000
            // is kept.
            deleteBuilder.where().lt("timeStamp", time);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public void createOrUpdate(TransformData data) {
        Dao<TransformData, Integer> dao = getDao();
        if (dao == null) {
            return;
        }
        try {
            dao.createOrUpdate(data);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty list returns before any database work; otherwise the whole list is written
     * inside one callBatchTasks call.
     */
    public void createOrUpdate(final List<TransformData> datas) {
        final Dao<TransformData, Integer> dao = getDao();
        if (dao == null) {
            return;
        }

        if (datas == null || datas.size() <= 0) {
            return;
        }

        try {
            // callBatchTasks declares Exception, so the outer catch also takes the SQLException
            // rethrown from inside the callable.
            dao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // An SQLException stops the loop at the first failing row and is rethrown, so
                    // the batch does not commit the rows written before it.
                    try {
                        for (TransformData data : datas) {
                            dao.createOrUpdate(data);
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                        throw e;
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the rows whose id column is 0. Null means no user or a failed query, while an empty
     * list means no row matched.
     */
    public List<TransformData> getUnUploadData() {
        Dao<TransformData, Integer> dao = getDao();
        if (dao == null) {
            return null;
        }
        QueryBuilder<TransformData, Integer> builder = dao.queryBuilder();
        try {
            builder.where().eq("id", 0);
            return builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Looks up one row by primary key, passing time as the id value. It returns null when no row
     * matches, on error, or when no user is logged in.
     */
    public TransformData getDataByTime(int time) {
        Dao<TransformData, Integer> dao = getDao();
        if (dao == null) {
            return null;
        }
        try {
            return dao.queryForId(time);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
}
