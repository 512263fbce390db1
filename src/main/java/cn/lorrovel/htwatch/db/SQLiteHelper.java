/*
 * Opens the app's SQLite database "ht.db" through ORMLite and creates or migrates its schema. A
 * fresh database gets the User, Alarm, DeviceConfig, EcgJsonEntity and SportEntity tables in
 * onCreate; the prefixed transform and original tables are not created here. onUpgrade applies
 * numbered steps in ascending order, each run only when the stored version is below that step's
 * number, so any older schema catches up to version 17. The two static listing methods find the
 * prefixed tables by name so that step 2 can alter each of them.
 */
package cn.lorrovel.htwatch.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import cn.lorrovel.htwatch.bean.Alarm;
import cn.lorrovel.htwatch.bean.DeviceConfig;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.data.OriginalData;
import cn.lorrovel.htwatch.data.TransformData;

import com.garmetor.wristband.app.data.entity.EcgJsonEntity;
import com.garmetor.wristband.app.data.entity.SportEntity;
import com.j256.ormlite.android.DatabaseTableConfigUtil;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SQLiteHelper extends OrmLiteSqliteOpenHelper {

    public final static String DATABASE_NAME = "ht.db";
    /**
     * A path under the external storage root; the helper itself opens the database by
     * DATABASE_NAME.
     */
    public final static String DATABASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/HtWatchV3/" + DATABASE_NAME;
    /**
     * Raising this number makes Android call onUpgrade on existing databases, so a new step
     * guarded by oldVersion below the new number has to be added with it.
     */
    private final static int DATABASE_VERSION = 17;

    public SQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Write-ahead logging is enabled before the first open. getWritableDatabase then opens the
        // file at once, which runs onCreate or onUpgrade during construction; any failure from
        // that call is ignored here.
        setWriteAheadLoggingEnabled(true);
        try {
            getWritableDatabase();
        } catch (Exception e) {

        }

    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // createTableIfNotExists leaves existing tables untouched, so running this against tables
        // that already exist changes nothing.
        try {
            TableUtils.createTableIfNotExists(connectionSource, User.class);
            TableUtils.createTableIfNotExists(connectionSource, Alarm.class);
            TableUtils.createTableIfNotExists(connectionSource, DeviceConfig.class);
            TableUtils.createTableIfNotExists(connectionSource, EcgJsonEntity.class);
            TableUtils.createTableIfNotExists(connectionSource, SportEntity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        Log.w("SQLiteHelper", "SQLiteHelper onUpgrade oldVersion:" + oldVersion + "---->newVersion:" + newVersion);
        // Steps run top to bottom. Example: an upgrade from 5 to 17 skips every step up to the one
        // for below 5, then runs 6 through 17, adding hardwareInfo first and flagHidePageConfig
        // and flagPrivacyTag last.
        if (oldVersion < 2) {
            // One try covers this whole step. If one ALTER fails, for example because SQLite
            // rejects ADD COLUMN for a column that already exists, the remaining user columns and
            // both table loops are skipped.
            try {
                TableUtils.createTableIfNotExists(connectionSource, DeviceConfig.class);
                Dao<User, Integer> userDao = DaoManager.createDao(connectionSource, User.class);
                userDao.executeRaw("ALTER TABLE `user` ADD COLUMN wearLeftHand INTEGER;");
                userDao.executeRaw("ALTER TABLE `user` ADD COLUMN flagOxygen SMALLINT;");
                userDao.executeRaw("ALTER TABLE `user` ADD COLUMN flagBloodPressure SMALLINT;");
                userDao.executeRaw("ALTER TABLE `user` ADD COLUMN flagRespiratoryRate SMALLINT;");
                userDao.executeRaw("ALTER TABLE `user` ADD COLUMN systolicNum INTEGER;");
                userDao.executeRaw("ALTER TABLE `user` ADD COLUMN diastolicNum INTEGER;");
                userDao.executeRaw("ALTER TABLE `user` ADD COLUMN flagWeather SMALLINT;");
                userDao.executeRaw("ALTER TABLE `user` ADD COLUMN pageShow INTEGER;");

                // Each table has its own try, so a failure on one table still lets the rest be
                // altered.
                List<String> tables = getOriginalDataTables(database);
                if (tables != null && tables.size() > 0) {
                    for (String table : tables) {
                        try {
                            // A fresh config is built for each table and renamed to it, so each
                            // DAO targets its own table.
                            DatabaseTableConfig config = DatabaseTableConfigUtil.fromClass(connectionSource, OriginalData.class);
                            config.setTableName(table);
                            Dao<OriginalData, Integer> originalDao = UnlimitDaoManager.createDao(connectionSource, config);
                            // Columns added without DEFAULT read as NULL in rows that already
                            // exist.
                            originalDao.executeRaw("ALTER TABLE `" + table + "` ADD COLUMN value2 INTEGER;");
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }

                tables = getTransformDataTables(database);
                if (tables != null && tables.size() > 0) {
                    for (String table : tables) {
                        try {
                            DatabaseTableConfig config = DatabaseTableConfigUtil.fromClass(connectionSource, TransformData.class);
                            config.setTableName(table);
                            Dao<TransformData, Integer> transformDataDao = UnlimitDaoManager.createDao(connectionSource, config);
                            transformDataDao.executeRaw("ALTER TABLE `" + table + "` ADD COLUMN oxygen INTEGER;");
                            transformDataDao.executeRaw("ALTER TABLE `" + table + "` ADD COLUMN bloodPressureHigh INTEGER;");
                            transformDataDao.executeRaw("ALTER TABLE `" + table + "` ADD COLUMN bloodPressureLow INTEGER;");
                            transformDataDao.executeRaw("ALTER TABLE `" + table + "` ADD COLUMN respiratoryRate INTEGER;");
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        // Steps 3 to 17 each have their own try, so a failed step is printed and the next step
        // still runs.
        if (oldVersion < 3) {
            try {
                Dao<User, Integer> userDao = DaoManager.createDao(connectionSource, User.class);
                // DEFAULT '0' makes every existing user row read 0 for the new column instead of
                // NULL.
                userDao.executeRaw("ALTER TABLE `user` ADD COLUMN flagStrengthenTest SMALLINT DEFAULT '0';");
                userDao.commit(connectionSource.getSpecialConnection("user"));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        if (oldVersion < 4) {
            try {
                Dao<User, Integer> userDao = DaoManager.createDao(connectionSource, User.class);
                userDao.executeRaw("ALTER TABLE `user` ADD COLUMN flagSleepMonitor SMALLINT DEFAULT '0';");
                userDao.commit(connectionSource.getSpecialConnection("user"));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        if (oldVersion < 5) {
            try {
                Dao<User, Integer> userDao = DaoManager.createDao(connectionSource, User.class);
                userDao.executeRaw("ALTER TABLE `user` ADD COLUMN flagEcg SMALLINT DEFAULT '0';");
                userDao.commit(connectionSource.getSpecialConnection("user"));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        if (oldVersion < 6) {
            try {
                Dao<User, Integer> userDao = DaoManager.createDao(connectionSource, User.class);
                userDao.executeRaw("ALTER TABLE `user` ADD COLUMN hardwareInfo VARCHAR DEFAULT ' ';");
                userDao.commit(connectionSource.getSpecialConnection("user"));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        if (oldVersion < 7) {
            try {
                // Databases older than version 7 lack the ECG table, so it is created here;
                // onCreate covers new databases.
                TableUtils.createTableIfNotExists(connectionSource, EcgJsonEntity.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        if (oldVersion < 8) {
            try {
                Dao<User, Integer> userDao = DaoManager.createDao(connectionSource, User.class);
                userDao.executeRaw("ALTER TABLE `user` ADD COLUMN flagNewDrinkWater SMALLINT DEFAULT '0';");
                userDao.commit(connectionSource.getSpecialConnection("user"));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        if (oldVersion < 9) {
            try {
                Dao<User, Integer> userDao = DaoManager.createDao(connectionSource, User.class);
                userDao.executeRaw("ALTER TABLE `user` ADD COLUMN privacyTag INTEGER DEFAULT '0';");
                userDao.commit(connectionSource.getSpecialConnection("user"));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        if (oldVersion < 10) {
            try {
                Dao<User, Integer> userDao = DaoManager.createDao(connectionSource, User.class);
                userDao.executeRaw("ALTER TABLE `user` ADD COLUMN flagTemperature SMALLINT DEFAULT '0';");
                userDao.commit(connectionSource.getSpecialConnection("user"));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        if (oldVersion < 11) {
            try {
                // The sport table is created here, before step 16 alters it by adding
                // heartRatesJson.
                TableUtils.createTableIfNotExists(connectionSource, SportEntity.class);
                Dao<User, Integer> userDao = DaoManager.createDao(connectionSource, User.class);
                userDao.executeRaw("ALTER TABLE `user` ADD COLUMN flagRun SMALLINT DEFAULT '0';");
                userDao.commit(connectionSource.getSpecialConnection("user"));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        if (oldVersion < 12) {
            try {
                Dao<User, Integer> userDao = DaoManager.createDao(connectionSource, User.class);
                userDao.executeRaw("ALTER TABLE `user` ADD COLUMN flagWeChatSport SMALLINT DEFAULT '0';");
                userDao.commit(connectionSource.getSpecialConnection("user"));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        if (oldVersion < 13) {
            try {
                Dao<EcgJsonEntity, Integer> ecgDao = DaoManager.createDao(connectionSource, EcgJsonEntity.class);
                // Existing ECG records read uploadFlag 0 through the default.
                ecgDao.executeRaw("ALTER TABLE `EcgJsonEntity` ADD COLUMN uploadFlag SMALLINT DEFAULT '0';");
                ecgDao.commit(connectionSource.getSpecialConnection("EcgJsonEntity"));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        if (oldVersion < 14) {
            try {
                Dao<User, Integer> userDao = DaoManager.createDao(connectionSource, User.class);
                userDao.executeRaw("ALTER TABLE `user` ADD COLUMN flagViber SMALLINT DEFAULT '0';");
                userDao.commit(connectionSource.getSpecialConnection("user"));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        if (oldVersion < 15) {
            try {
                Dao<User, Integer> userDao = DaoManager.createDao(connectionSource, User.class);
                userDao.executeRaw("ALTER TABLE `user` ADD COLUMN flagNeckHeadset SMALLINT DEFAULT '0';");
                userDao.commit(connectionSource.getSpecialConnection("user"));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        if (oldVersion < 16) {
            try {
                Dao<SportEntity, Integer> sportDao = DaoManager.createDao(connectionSource, SportEntity.class);
                // heartRatesJson has no default, so existing sport rows hold NULL there.
                sportDao.executeRaw("ALTER TABLE `SportEntity` ADD COLUMN heartRatesJson VARCHAR;");
                sportDao.commit(connectionSource.getSpecialConnection("SportEntity"));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        if (oldVersion < 17) {
            try {
                Dao<User, Integer> userDao = DaoManager.createDao(connectionSource, User.class);
                // Both columns share one try: if the first ALTER fails, the second is not
                // attempted.
                userDao.executeRaw("ALTER TABLE `user` ADD COLUMN flagHidePageConfig SMALLINT DEFAULT '0';");
                userDao.executeRaw("ALTER TABLE `user` ADD COLUMN flagPrivacyTag SMALLINT DEFAULT '0';");
                userDao.commit(connectionSource.getSpecialConnection("user"));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        Log.w("SQLiteHelper", "SQLiteHelper onUpgrade End!!!");
    }

    /**
     * Lists sqlite_master table names that match the original-data prefix. It returns an empty
     * list when none match and null if the query fails; empty names are skipped, and the cursor is
     * closed in finally.
     */
    public static List<String> getOriginalDataTables(SQLiteDatabase database) {
        Cursor cursor = null;
        // In LIKE the trailing underscore of the prefix matches any single character and % matches
        // any remainder, so "original_5" matches, and so does a name like "originalX5".
        String sql = "select name from Sqlite_master where type ='table' and name like " + "'" + SQLiteRawUtil.ORIGINAL_DATA_TABLE_PREFIX + "%'";
        try {
            cursor = database.rawQuery(sql, null);
            if (cursor == null) {
                return null;
            }
            List<String> tableList = new ArrayList<>();
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                if (!TextUtils.isEmpty(name)) {
                    tableList.add(name);
                }
            }
            return tableList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Same as getOriginalDataTables but for the transform prefix; step 2 uses it to add the
     * oxygen, blood pressure and respiratory rate columns.
     */
    public static List<String> getTransformDataTables(SQLiteDatabase database) {
        Cursor cursor = null;
        String sql = "select name from Sqlite_master where type ='table' and name like " + "'" + SQLiteRawUtil.TRANSFORM_DATA_TABLE_PREFIX + "%'";
        try {
            cursor = database.rawQuery(sql, null);
            if (cursor == null) {
                return null;
            }
            List<String> tableList = new ArrayList<>();
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                if (!TextUtils.isEmpty(name)) {
                    tableList.add(name);
                }
            }
            return tableList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
