/*
 * Table names used by the ORMLite @DatabaseTable annotations, such as SportEntity's.
 */
package com.garmetor.wristband.app.data.db;

public class DbConstant {

    public static final String TABLE_SPORT = "SportEntity";
    public static final String TABLE_ECG = "EcgJsonEntity";

}
