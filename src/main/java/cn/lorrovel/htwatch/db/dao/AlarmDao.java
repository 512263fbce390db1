/*
 * Stores and reads a user's alarms through one ORMLite DAO built over the app's SQLiteHelper.
 * Reads filter on the userId column. updateAlarmList replaces a user's whole set inside one
 * transaction, so the table holds either the old list or the new one.
 */
package cn.lorrovel.htwatch.db.dao;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.bean.Alarm;
import cn.lorrovel.htwatch.db.SQLiteHelper;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.DeleteBuilder;

import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class AlarmDao {
    private static volatile AlarmDao instance;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two threads from creating two.
     */
    public static AlarmDao getInstance() {
        if (instance == null) {
            synchronized (AlarmDao.class) {
                if (instance == null) {
                    instance = new AlarmDao();
                }
            }
        }
        return instance;
    }

    private Dao<Alarm, Integer> dao;

    private AlarmDao() {
        try {
            // If building the DAO throws, the error is only printed and dao stays null for the
            // life of the singleton.
            SQLiteHelper mHelper = OpenHelperManager.getHelper(MyApplication.getInstance(), SQLiteHelper.class);
            dao = DaoManager.createDao(mHelper.getConnectionSource(), Alarm.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Releases the helper that the constructor acquired.
        OpenHelperManager.releaseHelper();
    }

    public List<Alarm> getAlarmListByUserId(int userId) {
        try {
            // Returns every matching row, an empty list when none match, or null when the query
            // throws.
            return dao.queryBuilder().where().eq("userId", userId).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void updateAlarmList(final int userId, final List<Alarm> alarmList) {
        try {
            TransactionManager.callInTransaction(dao.getConnectionSource(), new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // Rows for userId are removed first, so alarms missing from the new list
                    // disappear; a null list just clears the user.
                    DeleteBuilder<Alarm, Integer> builder = dao.deleteBuilder();
                    builder.where().eq("userId", userId);
                    builder.delete();
                    if (alarmList != null) {
                        for (Alarm alarm : alarmList) {
                            // The delete and these writes share one transaction, so a failure
                            // partway rolls back and keeps the user's previous alarms.
                            dao.createOrUpdate(alarm);
                        }
                    }
                    return null;
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
