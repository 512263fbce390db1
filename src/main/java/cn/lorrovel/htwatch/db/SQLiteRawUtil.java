/*
 * Holds the name prefixes for per-user tables and the raw SQL that creates those tables, plus
 * helpers that check sqlite_master before creating a table and that drop one. TransformDataDao
 * passes a prefixed table name and the matching createTableSql string to createTableIfNotExist.
 */
package cn.lorrovel.htwatch.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

public class SQLiteRawUtil {

    public static final String TRANSFORM_DATA_TABLE_PREFIX = "transform_";
    public final static String ORIGINAL_DATA_TABLE_PREFIX = "original_";
    public final static String NOTICE_STATUS_TABLE_PREFIX = "notice_";


    /**
     * 创建表语句
     */
    public static String createTableSql_TransformData(String tableName) {
        // timeStamp is the primary key, so a table holds at most one row per timestamp. The table
        // name is concatenated unquoted, so it has to be a plain identifier.
        return "CREATE TABLE IF NOT EXISTS " + tableName + " (" +
                "respiratoryRate INTEGER , " +
                "bloodPressureLow INTEGER , " +
                "bloodPressureHigh INTEGER , " +
                "oxygen INTEGER, " +
                "deepTime INTEGER , " +
                "hr INTEGER , " +
                "id INTEGER , " +
                "lightTime INTEGER , " +
                "sleepTime INTEGER , " +
                "step INTEGER , " +
                "kmNum FLOAT , " +
                "calorieNum FLOAT , " +
                "timeStamp INTEGER , " +
                "uv INTEGER , " +
                "PRIMARY KEY (timeStamp))";
    }

    public static String createTableSql_OriginalData(String tableName) {
        // id is AUTOINCREMENT, so a row inserted without an id gets a new value that is never
        // reused.
        return "CREATE TABLE IF NOT EXISTS " + tableName + " (" +
                "flag INTEGER ," +
                " id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                " timeStamp INTEGER ," +
                " type INTEGER ," +
                " uploadFlag INTEGER ," +
                " value INTEGER ," +
                " value2 INTEGER)";
    }

    public static String createTableSql_NoticeStatus(String tableName) {
        // isOpen is NOT NULL with default 0, so a row inserted with only an id reads 0.
        return "CREATE TABLE IF NOT EXISTS " + tableName + " (" +
                "id VARCHAR ," +
                "isOpen SMALLINT DEFAULT 0 NOT NULL ," +
                "PRIMARY KEY (id) )";
    }

    public static void createTableIfNotExist(SQLiteDatabase db, String tableName, String sql) {
        // If the table already exists, sql is not run. A failure from execSQL is printed rather
        // than thrown, so the caller carries on.
        if (isTableExist(db, tableName)) {
            return;
        }
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断表是否存在
     */
    public static boolean isTableExist(SQLiteDatabase db, String table) {
        // trim() runs before the try, so table must not be null; a blank name returns false
        // without a query.
        if (TextUtils.isEmpty(table.trim())) {
            return false;
        }
        String sql = "select count(*) as c from Sqlite_master  where type ='table' and name =? ";
        Cursor cursor = null;
        try {
            boolean result = false;
            // count(*) yields one row, which is above 0 only when a table with exactly this
            // trimmed name exists; any exception also gives false.
            cursor = db.rawQuery(sql, new String[]{table.trim()});
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }


    public static void dropTable(SQLiteDatabase db, String tableName) {
        // There is no IF EXISTS, so dropping a missing table makes execSQL throw, and nothing here
        // catches it.
        db.execSQL("drop table " + tableName);
    }
}
