/*
 * Persists per-user wrist settings as rows keyed by user id plus a numeric type, each row holding
 * the value produced by a WristConfig. Every typed save method funnels into saveWristConfig with
 * its type constant. Every typed getter goes through getDeviceConfig and rebuilds its config class
 * from the stored value. A user with no saved row, or a failed query, gets a default-constructed
 * config rather than null, so callers need no null check.
 */
package cn.lorrovel.htwatch.db.dao;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.bean.DeviceConfig;
import cn.lorrovel.htwatch.comm.impl.config.BloodPressureConfig;
import cn.lorrovel.htwatch.comm.impl.config.DrinkWaterConfig;
import cn.lorrovel.htwatch.comm.impl.config.DrinkWaterNewConfig;
import cn.lorrovel.htwatch.comm.impl.config.FunctionConfig;
import cn.lorrovel.htwatch.comm.impl.config.HealthyConfig;
import cn.lorrovel.htwatch.comm.impl.config.SedentaryConfig;
import cn.lorrovel.htwatch.comm.impl.config.ShowConfig;
import cn.lorrovel.htwatch.comm.impl.config.TurnWristLightingConfig;
import cn.lorrovel.htwatch.comm.impl.config.WristConfig;
import cn.lorrovel.htwatch.db.SQLiteHelper;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

public class DeviceConfigDao {
    // Values stored in the "type" column for each kind of wrist config
    private static final int WRIST_ITEM_SHOW = 1;
    /**
     * These numbers live in stored rows, so changing one makes the getter miss the existing row
     * and return defaults; a new kind needs an unused number.
     */
    private static final int WRIST_ITEM_FUNCTION = 2;
    private static final int WRIST_ITEM_HEALTHY = 4;
    private static final int WRIST_ITEM_SEDENTARY = 5;
    private static final int WRIST_ITEM_LONG_BLOOD_PRESSURE = 6;
    private static final int WRIST_ITEM_DRINK_WATER = 7;
    private static final int WRIST_ITEM_DRINK_WATER_NEW = 8;
    private static final int WRIST_ITEM_TURN_WRIST_LIGHTING = 9;

    private static volatile DeviceConfigDao instance;

    /**
     * Same lazy, double-checked singleton as AlarmDao.
     */
    public static DeviceConfigDao getInstance() {
        if (instance == null) {
            synchronized (DeviceConfigDao.class) {
                if (instance == null) {
                    instance = new DeviceConfigDao();
                }
            }
        }
        return instance;
    }

    private Dao<DeviceConfig, Integer> dao;

    private DeviceConfigDao() {
        try {
            // OpenHelperManager hands out one shared helper and counts each getHelper call;
            // finalize releases this one.
            SQLiteHelper mHelper = OpenHelperManager.getHelper(MyApplication.getInstance(), SQLiteHelper.class);
            dao = DaoManager.createDao(mHelper.getConnectionSource(), DeviceConfig.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        OpenHelperManager.releaseHelper();
    }

    private void saveWristConfig(int userId, int wristItemId, WristConfig wristConfig) {
        DeviceConfig config = null;
        // Upsert by (userId, type): the existing row is fetched first, so createOrUpdate
        // overwrites it by id instead of adding a second row for the same pair. If the lookup
        // throws, config stays null and a new row is built, so the save still goes ahead.
        QueryBuilder<DeviceConfig, Integer> builder = dao.queryBuilder();
        try {
            builder.where().eq("userId", userId).and().eq("type", wristItemId);
            config = builder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (config == null) {
            config = new DeviceConfig();
            config.setType(wristItemId);
            config.setUserId(userId);
        }
        // Only the value changes on an existing row; type and userId keep what was stored.
        config.setValue(wristConfig.getValues());
        try {
            // A write failure is printed and swallowed, so the caller cannot tell that the save
            // did not happen.
            dao.createOrUpdate(config);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /*
     * save config
     */

    public void saveShowConfig(int userId, ShowConfig config) {
        // Each save method only picks the type constant; e.g. saveShowConfig(7, c) writes or
        // updates the row with userId 7 and type 1.
        saveWristConfig(userId, WRIST_ITEM_SHOW, config);
    }

    public void saveFunctionConfig(int userId, FunctionConfig config) {
        saveWristConfig(userId, WRIST_ITEM_FUNCTION, config);
    }

    public void saveBloodPressureConfig(int userId, BloodPressureConfig config) {
        saveWristConfig(userId, WRIST_ITEM_LONG_BLOOD_PRESSURE, config);
    }

    public void saveDrinkWaterConfig(int userId, DrinkWaterConfig config) {
        saveWristConfig(userId, WRIST_ITEM_DRINK_WATER, config);
    }

    public void saveHealthyConfig(int userId, HealthyConfig config) {
        saveWristConfig(userId, WRIST_ITEM_HEALTHY, config);
    }

    public void saveSedentaryConfig(int userId, SedentaryConfig config) {
        saveWristConfig(userId, WRIST_ITEM_SEDENTARY, config);
    }

    public void saveDrinkWaterNewConfig(int userId, DrinkWaterNewConfig config) {
        // Old and new drink-water configs use separate types, 7 and 8, so saving one never
        // overwrites the other.
        saveWristConfig(userId, WRIST_ITEM_DRINK_WATER_NEW, config);
    }

    public void saveTurnWristLightingConfig(int userId, TurnWristLightingConfig config) {
        saveWristConfig(userId, WRIST_ITEM_TURN_WRIST_LIGHTING, config);
    }

    /*
     * get config
     */

    private DeviceConfig getDeviceConfig(int userId, int configType) {
        // queryForFirst returns null when no row matches, and a thrown query is also reported as
        // null, so callers cannot tell absence from failure.
        DeviceConfig config = null;
        QueryBuilder<DeviceConfig, Integer> builder = dao.queryBuilder();
        try {
            builder.where().eq("userId", userId).and().eq("type", configType);
            config = builder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return config;
    }

    public ShowConfig getShowConfig(int userId) {
        DeviceConfig config = getDeviceConfig(userId, WRIST_ITEM_SHOW);
        if (config == null) {
            // No stored row: the no-argument constructor supplies the defaults.
            return new ShowConfig();
        }
        // The stored value goes back into the same class whose getValues produced it, so the two
        // must stay in step.
        return new ShowConfig(config.getValue());
    }

    public FunctionConfig getFunctionConfig(int userId) {
        DeviceConfig config = getDeviceConfig(userId, WRIST_ITEM_FUNCTION);
        if (config == null) {
            return new FunctionConfig();
        }
        return new FunctionConfig(config.getValue());
    }

    public BloodPressureConfig getBloodPressureConfig(int userId) {
        DeviceConfig config = getDeviceConfig(userId, WRIST_ITEM_LONG_BLOOD_PRESSURE);
        if (config == null) {
            return new BloodPressureConfig();
        }
        return new BloodPressureConfig(config.getValue());
    }

    public DrinkWaterConfig getDrinkWaterConfig(int userId) {
        DeviceConfig config = getDeviceConfig(userId, WRIST_ITEM_DRINK_WATER);
        if (config == null) {
            return new DrinkWaterConfig();
        }
        return new DrinkWaterConfig(config.getValue());
    }

    public HealthyConfig getHealthyConfig(int userId) {
        DeviceConfig config = getDeviceConfig(userId, WRIST_ITEM_HEALTHY);
        if (config == null) {
            return new HealthyConfig();
        }
        return new HealthyConfig(config.getValue());
    }

    public SedentaryConfig getSedentaryConfig(int userId) {
        DeviceConfig config = getDeviceConfig(userId, WRIST_ITEM_SEDENTARY);
        if (config == null) {
            return new SedentaryConfig();
        }
        return new SedentaryConfig(config.getValue());
    }

    public DrinkWaterNewConfig getDrinkWaterNewConfig(int userId) {
        DeviceConfig config = getDeviceConfig(userId, WRIST_ITEM_DRINK_WATER_NEW);
        if (config == null) {
            return new DrinkWaterNewConfig();
        }
        return new DrinkWaterNewConfig(config.getValue());
    }

    public TurnWristLightingConfig getTurnWristLightingConfig(int userId) {
        DeviceConfig config = getDeviceConfig(userId, WRIST_ITEM_TURN_WRIST_LIGHTING);
        if (config == null) {
            return new TurnWristLightingConfig();
        }
        // Same pattern for type 9: for user 3 with no row, the default TurnWristLightingConfig is
        // returned.
        return new TurnWristLightingConfig(config.getValue());
    }
}
