/*
 * Ties one watch connection to the framed transport: it owns a GattLayer, a TransportLayerSender
 * and a TransportLayerReceiver. Its mGattCallback turns GattLayer events into calls on them and on
 * the app's TransportLayerCallback. Framed incoming data is queued to the receiver thread, while
 * direct data and device names pass straight to the app. mState, mAckSuccess and mStateCondition
 * are shared by the sender and receiver and guarded by mStateLock. Public send and name methods
 * first require GattLayer.isConnected(); framed data goes through the sender and direct data is
 * written raw.
 */
package cn.lorrovel.htwatch.comm.impl.transportlayer;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import cn.lorrovel.htwatch.comm.impl.gattlayer.GattLayer;
import cn.lorrovel.htwatch.comm.impl.gattlayer.GattLayerCallback;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * <pre>
 * 每个设备实例应当有一个实例， 负责与设备交互的链接管理工作、底层传输协议封包工作、数据的正确性校验、直接传输模式接口。
 * </pre>
 */
public class TransportLayer {
    private static final boolean D = false;
    private static final String TAG = TransportLayer.class.getSimpleName();

    /**
     * 当前连接状态(发送、接收）
     */
    static final int STATE_IDLE = 0;
    /**
     * In STATE_RX the receiver is collecting frames of one incoming packet; in STATE_TX it parses
     * incoming frames as acknowledgements instead.
     */
    static final int STATE_RX = 1;
    static final int STATE_TX = 2;

    /**
     * 主程序回调接口。
     */
    TransportLayerCallback mCallback;

    /**
     * 底层协议类控制
     */
    TransportLayerPacket mPacket;

    /**
     * 当前连接状态STATE_IDLE|STATE_RX|STATE_TX以及锁、条件唤醒。自身发送模块|自身接收模块使用。
     */
    ReentrantLock mStateLock;
    /**
     * Signalled by the receiver when an acknowledgement is parsed, and by the disconnect handler.
     */
    Condition mStateCondition;

    /**
     * 底层连接类调用实现
     */
    GattLayer mGattLayer;
    /**
     * 仅用于数据传输中，对方回复的确认包是否有效
     */
    boolean mAckSuccess = false;

    /**
     * 当前的连接状态,　由mStateLock读写保护。
     */
    int mState;

    /**
     * 数据发送、接收模块。
     */
    private TransportLayerSender mSender;
    private TransportLayerReceiver mReceiver;

    /**
     * 连接建立次数，用于识别已被新连接取代的断开事件。
     */
    private final AtomicInteger mConnectCount = new AtomicInteger();

    /**
     * GattLayerCallback 默认实现。
     */
    GattLayerCallback mGattCallback = new GattLayerCallback() {
        @Override
        public void onConnect() {
            // Counted before anything else, so a disconnect event captured under an older count is
            // recognised as stale.
            mConnectCount.incrementAndGet();
            mSender.onConnect();
            mReceiver.onConnect();
            mCallback.onConnect();
        }

        @Override
        public void onDisconnect(final boolean isInitialize, final boolean reconnect) {
            // The count is taken on the callback thread before the worker starts, so it belongs to
            // the connection this event reports.
            final int connectCount = mConnectCount.get();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mStateLock.lock();
                    try {
                        // A newer connection has already been set up; this disconnect is stale.
                        if (connectCount != mConnectCount.get()) {
                            return;
                        }
                        // Wakes any thread waiting on mStateCondition so it stops waiting on a
                        // dropped link.
                        mStateCondition.signalAll();
                    } catch (Throwable t) {
                        t.printStackTrace();
                    } finally {
                        mStateLock.unlock();
                    }
                    // Checked again after unlocking because a new connection may have been counted
                    // in between.
                    if (connectCount != mConnectCount.get()) {
                        return;
                    }
                    mSender.onDisconnect();
                    mReceiver.onDisconnect();
                    mCallback.onDisconnect(isInitialize, reconnect);
                }
            }).start();
        }

        @Override
        public void onConnectFailed() {
            mCallback.onConnectFailed();
        }

        @Override
        public void onPacketDataReceive(byte[] data) {
            // Only reached outside direct receive mode; the receiver queues the frame for its own
            // thread.
            mReceiver.processPacketData(data);
        }

        @Override
        public void onDirectDataReceive(byte[] data) {
            mCallback.onDirectDataReceive(data);
        }

        @Override
        public void onNameReceive(String name) {
            mCallback.onNameReceive(name);
        }
    };

    /**
     * 构造方法,提供初始化的参数
     *
     * @param context  本对象的所处的上下文环境
     * @param callback 回调接口
     */
    public TransportLayer(Context context, TransportLayerCallback callback) {
        mCallback = callback;
        mPacket = new TransportLayerPacket();
        mGattLayer = new GattLayer(context, mGattCallback);
        mState = STATE_IDLE;
        // A fair lock hands the lock to waiting threads in arrival order.
        mStateLock = new ReentrantLock(true);
        mStateCondition = mStateLock.newCondition();

        // The receiver starts its thread in its own constructor, so it is running once this
        // constructor returns.
        mSender = new TransportLayerSender(this);
        mReceiver = new TransportLayerReceiver(this);
    }

    /**
     * 连接指定MAC地址的设备
     *
     * @param address 指定的MAC地址
     */
    public void connect(String address) {
        mGattLayer.connect(address);
    }

    public void connect(BluetoothDevice bluetoothDevice) {
        mGattLayer.connect(bluetoothDevice);
    }

    public void reconnect(String address) {
        mGattLayer.reconnect(address);
    }

    /**
     * 关闭设备的链接，同时也是取消试图再次重连设备
     */
    public void close() {
        mGattLayer.close();
    }

    /**
     * @return 当前设备是否连接
     */
    public boolean isConnect() {
        return mGattLayer.isConnected();
    }

    /**
     * 编程设置设备的名称。 数据包解析模式使用。
     *
     * @param name 新的设备名称
     * @return 是否设置成功
     */
    public boolean setDeviceName(String name) {
        if (!mGattLayer.isConnected()) {
            return false;
        }
        return mSender.setDeviceName(name);
    }

    /**
     * 编程得到设备的名称 数据包解析模式使用
     */
    public boolean getDeviceName() {
        if (!mGattLayer.isConnected()) {
            return false;
        }
        return mSender.getDeviceName();
    }

    /**
     * 协议封包发送数据
     *
     * @param data 要发送的数据
     * @return 是否已处理, 仅表明是否开始指令进行
     */
    public boolean sendPacketData(byte[] data) {
        if (!mGattLayer.isConnected()) {
            return false;
        }
        return mSender.processPacketData(data);
    }

    /**
     * 直接发送数据
     */
    public boolean sendDirectData(byte[] data) {
        if (!mGattLayer.isConnected()) {
            return false;
        }
        // Skips the framing and acknowledgements and returns the raw write result from GattLayer.
        return mGattLayer.sendPacketData(data);
    }

    /**
     * 打开直接接收传输开关。
     *
     * @param on 是否使用直接接收模式
     */
    public void setDirectReceiveMode(boolean on) {
        mGattLayer.setDirectReceiveMode(on);
    }

    /**
     * 获得当前连接设备的MAC地址
     *
     * @return 设备的MAC地址
     */
    public String getConnectAddress() {
        return mGattLayer.getConnectAddress();
    }
}
