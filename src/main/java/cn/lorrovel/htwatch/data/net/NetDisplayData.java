/*
 * Declares a time value plus a main and an extra integer reading.
 */
package cn.lorrovel.htwatch.data.net;

/**
 * 网络数据
 */

public interface NetDisplayData {
    int getValueTime();

    int getMainValue();

    int getExtraValue();
}
