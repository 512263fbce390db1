/*
 * Keeps notification on/off statuses for whichever user is logged in, in a separate table for each
 * guest id. Every public method first asks getDao for the current user's DAO. With no logged-in
 * user, or a failed setup, it gets null and the method does nothing, returns null, or returns
 * false. The DAO is cached with the id it was built for and rebuilt when the login changes.
 */
package cn.lorrovel.htwatch.db.dao;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.ancs.NoticeStatus;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.db.SQLiteHelper;
import cn.lorrovel.htwatch.db.SQLiteRawUtil;
import cn.lorrovel.htwatch.db.UnlimitDaoManager;

import com.j256.ormlite.android.DatabaseTableConfigUtil;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.List;

public class NoticeStatusDao {
    private static volatile NoticeStatusDao instance;

    public static NoticeStatusDao getInstance() {
        if (instance == null) {
            synchronized (NoticeStatusDao.class) {
                if (instance == null) {
                    instance = new NoticeStatusDao();
                }
            }
        }
        return instance;
    }

    /**
     * Guest id that the cached DAO belongs to; it only matters while mCacheDao is non-null, so its
     * initial 0 never matches by accident.
     */
    private int mUserId;
    private SQLiteHelper mHelper;
    private Dao<NoticeStatus, String> mCacheDao;

    private NoticeStatusDao() {
        mHelper = OpenHelperManager.getHelper(MyApplication.getInstance(), SQLiteHelper.class);
    }

    private Dao<NoticeStatus, String> getDao() {
        User user = MyApplication.getInstance().getLoginUser();
        if (user != null) {
            if (mCacheDao == null || mUserId != user.getGuestId()) {
                mUserId = user.getGuestId();
                // For guest id 42 the table is notice_42.
                String tableName = "notice_" + user.getGuestId();
                // Cleared before rebuilding, so a failure returns null instead of the previous
                // user's DAO.
                mCacheDao = null;
                try {
                    // Column layout comes from NoticeStatus's annotations; only the table name is
                    // swapped for the per-user one.
                    DatabaseTableConfig<NoticeStatus> tableConfig = DatabaseTableConfigUtil.fromClass(mHelper.getConnectionSource(), NoticeStatus.class);
                    tableConfig.setTableName(tableName);
                    // The table must exist before the DAO is used, so it is created here if
                    // absent.
                    SQLiteRawUtil.createTableIfNotExist(mHelper.getWritableDatabase(), tableName, SQLiteRawUtil.createTableSql_NoticeStatus(tableName));

                    mCacheDao = UnlimitDaoManager.createDao(mHelper.getConnectionSource(), tableConfig);
                } catch (SQLException e) {
                    e.printStackTrace();
                }

            }
        } else {
            return null;
        }
        return mCacheDao;
    }

    public void createOrUpdate(NoticeStatus status) {
        Dao<NoticeStatus, String> dao = getDao();
        if (dao == null) {
            return;
        }
        try {
            dao.createOrUpdate(status);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void createOrUpdate(List<NoticeStatus> statusList) {
        if (statusList == null) {
            return;
        }
        // Each status is saved in its own call with no shared transaction; one failure is printed
        // and the rest continue.
        for (NoticeStatus status : statusList) {
            createOrUpdate(status);
        }
    }

    public List<NoticeStatus> getAll() {
        Dao<NoticeStatus, String> dao = getDao();
        if (dao == null) {
            return null;
        }
        List<NoticeStatus> list = null;
        try {
            list = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    public void delete(NoticeStatus status) {
        Dao<NoticeStatus, String> dao = getDao();
        if (dao == null) {
            return;
        }
        try {
            dao.delete(status);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteById(String id) {
        Dao<NoticeStatus, String> dao = getDao();
        if (dao == null) {
            return;
        }
        try {
            dao.deleteById(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public boolean isOpen(String id) {
        Dao<NoticeStatus, String> dao = getDao();
        if (dao == null) {
            return false;
        }
        try {
            NoticeStatus status = dao.queryForId(id);
            // True only when a row exists and is marked open; a missing row or a query error
            // counts as closed.
            if (status != null && status.isOpen()) {
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        OpenHelperManager.releaseHelper();
    }

}
