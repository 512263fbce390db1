package cn.lorrovel.htwatch.db;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.lang.reflect.Constructor;
import java.sql.SQLException;

/**
 * Builds a DAO for a table config without DaoManager's cache: DaoManager hands back the DAO of the
 * first table made for a class, while one class here maps to many per-user tables.
 */
public class UnlimitDaoManager {

    /**
     * A new DAO on the config's table: the daoClass named in the class's @DatabaseTable, built with
     * its (ConnectionSource, DatabaseTableConfig) constructor, or a plain BaseDaoImpl.
     */
    @SuppressWarnings("unchecked")
    public static <D extends Dao<T, ?>, T> D createDao(ConnectionSource connectionSource,
                                                       DatabaseTableConfig<T> tableConfig) throws SQLException {
        DatabaseTable databaseTable = tableConfig.getDataClass().getAnnotation(DatabaseTable.class);
        if (databaseTable == null || databaseTable.daoClass() == Void.class) {
            return (D) new BaseDaoImpl<T, Object>(connectionSource, tableConfig) {
            };
        }
        try {
            Constructor<?> constructor = databaseTable.daoClass()
                    .getConstructor(ConnectionSource.class, DatabaseTableConfig.class);
            return (D) constructor.newInstance(connectionSource, tableConfig);
        } catch (Exception e) {
            throw new SQLException("Could not create dao for " + tableConfig.getTableName(), e);
        }
    }
}
