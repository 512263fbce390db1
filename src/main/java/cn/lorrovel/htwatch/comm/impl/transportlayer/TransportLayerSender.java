/*
 * Runs outgoing transport-layer work on one background HandlerThread. Packet data and device-name
 * get/set requests are queued as Messages, and SenderHandler runs them one at a time. For packet
 * data, the handler takes the layer's state lock and waits for the layer to go idle. It then
 * frames the bytes with the current sequence id, sends them through the GATT layer and waits on
 * the shared condition for an acknowledgement, trying at most three sends. onConnect resets the
 * sequence to 1, and onDestroy drops queued work and stops the thread.
 */
package cn.lorrovel.htwatch.comm.impl.transportlayer;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.TimeUnit;

class TransportLayerSender implements TransportLayerController {

    private static final String TAG = "TransportLayerSender";

    private static final boolean D = false;

    /**
     * Upper bound in milliseconds on each wait for an acknowledgement after a successful send.
     */
    private static final int MAX_ACK_WAIT_TIME = 5 * 1000;

    /**
     * Number of send attempts for one packet before giving up when no ack arrives.
     */
    private static final int MAX_RETRY_COUNT = 3;

    /**
     * Message.what codes dispatched by SenderHandler.
     */
    private static final int MSG_PACKET_DATA = 0;

    private static final int MSG_SET_DEVICE_NAME = 1;

    private static final int MSG_GET_DEVICE_NAME = 2;

    private TransportLayer mLayer;

    private SenderHandler mSenderHandler;

    private HandlerThread mSenderThread;

    // current tx sequence
    private int mCurrentTxSequenceId;

    /**
     * A dedicated thread keeps sends in order and off the caller's thread.
     */
    TransportLayerSender(TransportLayer layer) {
        mLayer = layer;
        mSenderThread = new HandlerThread("Sender Thread");
        mSenderThread.start();
        mSenderHandler = new SenderHandler(mSenderThread.getLooper());
    }

    @Override
    public void onConnect() {
        synchronized (this) {
            // Numbering restarts at 1 on each connection; guarded by this because the sender
            // thread reads and increments it.
            mCurrentTxSequenceId = 1;
        }
    }

    @Override
    public void onDisconnect() {

    }

    @Override
    public boolean processPacketData(byte[] data) {
        // False means the message could not be queued; the delivery result comes later through
        // onPacketDataSend.
        Message msg = mSenderHandler.obtainMessage(MSG_PACKET_DATA);
        msg.obj = data;
        return mSenderHandler.sendMessage(msg);
    }

    boolean setDeviceName(String name) {
        Message msg = mSenderHandler.obtainMessage(MSG_SET_DEVICE_NAME);
        msg.obj = name;
        return mSenderHandler.sendMessage(msg);
    }

    boolean getDeviceName() {
        Message msg = mSenderHandler.obtainMessage(MSG_GET_DEVICE_NAME);
        return mSenderHandler.sendMessage(msg);
    }

    @Override
    public void onDestroy() {
        // Pending requests are dropped before quitting so nothing queued is sent after teardown;
        // the enqueue methods must not be called afterwards because the handler is null.
        mSenderHandler.removeCallbacksAndMessages(null);
        mSenderThread.quit();
        mSenderHandler = null;
        mSenderThread = null;
    }

    /**
     * Tx Handler
     */
    private class SenderHandler extends Handler {

        private SenderHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GET_DEVICE_NAME: {
                    mLayer.mGattLayer.getDeviceName();
                    break;
                }
                case MSG_SET_DEVICE_NAME: {
                    mLayer.mGattLayer.setDeviceName((String) msg.obj);
                    break;
                }
                case MSG_PACKET_DATA: {
                    byte[] data = (byte[]) msg.obj;
                    int retryCount = 0;
                    // The lock must be held both to read mState and to await mStateCondition.
                    mLayer.mStateLock.lock();
                    try {
                        int sequenceId;
                        synchronized (TransportLayerSender.this) {
                            // Snapshot taken so a concurrent onConnect reset cannot change the id
                            // mid-send.
                            sequenceId = mCurrentTxSequenceId;
                        }
                        // wait until the layer is idle (state 0), then mark it as sending data (state 2)
                        while (mLayer.mState != 0) {
                            // The timed wait rechecks mState every 500 ms even if nobody signals.
                            mLayer.mStateCondition.await(500, TimeUnit.MILLISECONDS);
                        }
                        mLayer.mState = 2;
                        byte[] packets = TransportLayerPacket.prepareDataPacket(data, sequenceId);
                        // Cleared before sending so only an ack signalled for this packet ends the
                        // loop early.
                        mLayer.mAckSuccess = false;
                        // Example: three sends that each time out push retryCount to 1, 2 and 3,
                        // and the loop stops at 3; a failed send sets it to 3, and the
                        // pre-increment then makes it 4.
                        do {
                            if (mLayer.mGattLayer.sendPacketData(packets)) {
                                mLayer.mStateCondition.await(MAX_ACK_WAIT_TIME, TimeUnit.MILLISECONDS);
                            } else {
                                // send failed, stop retrying
                                retryCount = MAX_RETRY_COUNT;
                            }
                        } while (!(mLayer.mAckSuccess || ++retryCount >= MAX_RETRY_COUNT));
                        mLayer.mState = 0;
                        // The callback runs on the sender thread while the state lock is still
                        // held.
                        mLayer.mCallback.onPacketDataSend(mLayer.mAckSuccess, data);
                        // The id advances after an ack or three timeouts, but not after a send
                        // failure, where retryCount is 4 and the same id is reused.
                        if (mLayer.mAckSuccess || retryCount == MAX_RETRY_COUNT) {
                            // increase tx sequence id after tx success or after all ack waits timed out
                            synchronized (TransportLayerSender.this) {
                                mCurrentTxSequenceId++;
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    } finally {
                        mLayer.mStateLock.unlock();
                    }
                    break;
                }
            }
        }
    }
}
