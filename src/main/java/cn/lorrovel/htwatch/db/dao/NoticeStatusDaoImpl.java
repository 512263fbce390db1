/*
 * ORMLite DAO for NoticeStatus rows keyed by a String id, built from a supplied table config.
 */
package cn.lorrovel.htwatch.db.dao;

import cn.lorrovel.htwatch.ancs.NoticeStatus;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

public class NoticeStatusDaoImpl extends BaseDaoImpl<NoticeStatus, String> {
    /**
     * Taking a config lets one entity class map onto differently named tables.
     */
    public NoticeStatusDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<NoticeStatus> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }
}
