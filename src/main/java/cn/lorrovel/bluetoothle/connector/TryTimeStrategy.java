package cn.lorrovel.bluetoothle.connector;

/**
 * 重连策略
 * Reconnect strategy
 */
public interface TryTimeStrategy {
    /**
     * @param tryTimes 已尝试次数 Tries made so far
     * @return 下次尝试前的等待时间(毫秒) Delay before the next try, in milliseconds
     */
    int nextTryTimes(int tryTimes);
}
