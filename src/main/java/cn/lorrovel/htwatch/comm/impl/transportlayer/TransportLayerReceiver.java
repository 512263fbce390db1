/*
 * Consumes frames queued from GATT notifications on one background thread and drives the shared
 * state in TransportLayer while holding mStateLock. In STATE_IDLE and STATE_RX, frames are decoded
 * with TransportLayerPacket as an incoming packet and acknowledged, and each complete new packet
 * is handed to onPacketDataReceive. In STATE_TX they are parsed as acknowledgements that set
 * mAckSuccess and wake waiters on mStateCondition. A packet left unfinished for MAX_RX_WAIT_TIME
 * is dropped with a check-fail ack, and mLastRxSequenceId keeps a resent packet from being
 * delivered twice. The thread starts in the constructor and loops until onDestroy clears mRunning.
 */
package cn.lorrovel.htwatch.comm.impl.transportlayer;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

class TransportLayerReceiver extends Thread implements TransportLayerController {
    private static final String TAG = TransportLayerReceiver.class.getSimpleName();
    private static final boolean D = false;

    /**
     * Milliseconds to wait for the next frame while in STATE_RX.
     */
    private static final int MAX_RX_WAIT_TIME = 10000;

    /**
     * 记录处理接收过程中上一次收到的帧的序号，用来判断发送方是否是重复发送。
     */
    private int mLastRxSequenceId;

    /**
     * 接收线程是否继续运行
     */
    private boolean mRunning;

    private TransportLayer mLayer;

    /**
     * 使用阻塞队列实现的接收消息队列。
     */
    private ArrayBlockingQueue<byte[]> mQueue;


    TransportLayerReceiver(TransportLayer layer) {
        mLayer = layer;
        // Holds up to 100 frames; when it is full, processPacketData blocks its caller until this
        // thread takes one.
        mQueue = new ArrayBlockingQueue<byte[]>(100);
        mRunning = true;
        start();
    }

    @Override
    public void onConnect() {
        synchronized (this) {
            // Reset on each connection so sequence ids from the previous link cannot mark new
            // packets as repeats.
            mLastRxSequenceId = -1;
        }
    }

    @Override
    public void onDisconnect() {

    }

    @Override
    public void onDestroy() {
        mQueue.clear();
        mRunning = false;
    }

    @Override
    public boolean processPacketData(byte[] data) {
        if (data == null) {
            return false;
        }
        try {
            mQueue.put(data);
            return true;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return false;
        }
    }

    private int getStateSync() {
        int state;
        mLayer.mStateLock.lock();
        try {
            state = mLayer.mState;
        } finally {
            mLayer.mStateLock.unlock();
        }
        return state;
    }

    private void setStateSync(int state) {
        mLayer.mStateLock.lock();
        try {
            mLayer.mState = state;
        } finally {
            mLayer.mStateLock.unlock();
        }
    }

    @Override
    public void run() {
        byte[] data;
        while (mRunning) {
            // Read under the lock to pick the wait mode: a bounded poll while mid-packet, an
            // unbounded take otherwise.
            int state = getStateSync();
            data = null;
            try {
                if (state == TransportLayer.STATE_RX) {
                    data = mQueue.poll(MAX_RX_WAIT_TIME, TimeUnit.MILLISECONDS);
                } else {
                    data = mQueue.take();
                }
                // Only the timed poll returns null: the partial packet is abandoned, state goes
                // back to STATE_IDLE and a check-fail ack is sent.
                if (data == null) {
                    setStateSync(TransportLayer.STATE_IDLE);
                    sendAckPacketUseThread(true);
                    continue;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Also skips the iteration after an interrupt, when data stays null, and ignores empty
            // frames.
            if (data == null || data.length == 0) {
                continue;
            }

            // mState is read again here because it may have changed since getStateSync above; the
            // lock is held through decoding and acknowledging.
            mLayer.mStateLock.lock();
            try {
                switch (mLayer.mState) {
                    case TransportLayer.STATE_IDLE:
                    case TransportLayer.STATE_RX:
                        decodeReceivePacketData(data);
                        break;
                    case TransportLayer.STATE_TX:
                        // 发送中收到的是对方的确认包
                        int result = mLayer.mPacket.parseHeader(data);
                        // Result 257 is ignored, 1 and 2 record a failed or successful
                        // acknowledgement and wake waiters, and every other result gets a
                        // check-fail ack.
                        switch (result) {
                            case 257:
                                break;
                            case 1:
                                mLayer.mAckSuccess = false;
                                mLayer.mStateCondition.signalAll();
                                break;
                            case 2:
                                mLayer.mAckSuccess = true;
                                mLayer.mStateCondition.signalAll();
                                break;
                            default:
                                sendAckPacketUseThread(true);
                                break;
                        }
                        break;
                }
            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                mLayer.mStateLock.unlock();
            }
        }
    }

    /**
     * 协议解析数据包
     *
     * @param data 接收到的数据包
     */
    private void decodeReceivePacketData(byte[] data) {
        int result;
        // The first frame in STATE_IDLE is parsed as a header and moves to STATE_RX; later frames
        // are parsed as data.
        if (mLayer.mState == TransportLayer.STATE_IDLE) {
            result = mLayer.mPacket.parseHeader(data);
            mLayer.mState = TransportLayer.STATE_RX;
        } else {
            // decode data frame
            result = mLayer.mPacket.parseData(data);
        }
        switch (result) {
            case 0:
                // Result 0 keeps collecting, except that a packet whose sequence id matches the
                // last delivered one is acknowledged as received and dropped.
                if (mLayer.mPacket.getSequenceId() == mLastRxSequenceId) {
                    mLayer.mState = TransportLayer.STATE_IDLE;
                    sendAckPacketUseThread(false);
                }
                break;
            case 1:
            case 2:
            case 257:
                // These results end the packet silently, without an ack.
                mLayer.mState = TransportLayer.STATE_IDLE;
                break;
            case 256:
            case 258:
                // These results end the packet with a check-fail ack.
                mLayer.mState = TransportLayer.STATE_IDLE;
                sendAckPacketUseThread(true);
                break;
            case 3:
                mLayer.mState = TransportLayer.STATE_IDLE;
                // A complete packet repeating the last delivered sequence id is acknowledged again
                // but not delivered a second time.
                if (mLayer.mPacket.getSequenceId() == mLastRxSequenceId) {
                    sendAckPacketUseThread(false);
                } else {
                    mLastRxSequenceId = mLayer.mPacket.getSequenceId();
                    int length = mLayer.mPacket.getPayloadLength();
                    // The payload is copied to an array of exactly getPayloadLength() bytes, and
                    // the ack goes out before the app callback runs.
                    byte[] data2 = new byte[length];
                    System.arraycopy(mLayer.mPacket.getRealPayload(), 0, data2, 0, length);
                    /** 通知解析了新的数据包 */
                    mLayer.mState = TransportLayer.STATE_IDLE;
                    sendAckPacketUseThread(false);
                    mLayer.mCallback.onPacketDataReceive(data2);
                }
                break;
        }
    }

    /**
     * 回复确认包。
     *
     * @param checkFail 是否校验失败
     */
    private void sendAckPacketUseThread(boolean checkFail) {
        // The ack carries the sequence id of the packet currently parsed; a null frame from
        // prepareAckPacket means nothing is sent.
        byte[] data = TransportLayerPacket.prepareAckPacket(checkFail, mLayer.mPacket.getSequenceId());
        if (data == null) {
            return;
        }
        // Written synchronously on the calling thread, which in run() still holds mStateLock; the
        // write result is not checked.
        mLayer.mGattLayer.sendPacketData(data);
    }
}
