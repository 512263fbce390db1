/*
 * ORMLite DAO for TransformData rows keyed by Integer, with no behavior beyond BaseDaoImpl.
 */
package cn.lorrovel.htwatch.db.dao;

import cn.lorrovel.htwatch.data.TransformData;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

public class TransformDataDaoImpl extends BaseDaoImpl<TransformData, Integer> {
    /**
     * Table name and columns come entirely from the config passed in.
     */
    public TransformDataDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<TransformData> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }
}
