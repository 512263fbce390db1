/*
 * ORMLite DAO for OriginalData rows keyed by Integer, with no behavior beyond BaseDaoImpl.
 */
package cn.lorrovel.htwatch.db.dao;

import cn.lorrovel.htwatch.data.OriginalData;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

public class OriginalDataDaoImpl extends BaseDaoImpl<OriginalData, Integer> {
    /**
     * Table name and columns come entirely from the config passed in.
     */
    public OriginalDataDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<OriginalData> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }
}
