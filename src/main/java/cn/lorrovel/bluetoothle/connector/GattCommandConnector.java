/*
 * Runs GATT commands for one device one at a time on a single worker thread, turning each
 * asynchronous GATT callback into a blocking step of that worker. A command is wrapped in a
 * CommandTask, added to tasks and handed to the executor; on the worker, execute starts one GATT
 * operation, arms opLatch through beginOp and waits in awaitOp until the matching read or write
 * callback passes its status to completeOp. A task ends through finish exactly once: from the
 * worker, from a sync caller's timeout or interrupt, or from failAll on cancel, close, disconnect
 * or connect failure. finish also wakes the worker if it is waiting on that task. sendCommand
 * returns at once and reports through onCommandResult, while sendCommandSync blocks on the task's
 * own latch.
 */
package cn.lorrovel.bluetoothle.connector;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.support.annotation.CallSuper;
import android.util.Log;

import cn.lorrovel.bluetoothle.BluetoothLeApp;
import cn.lorrovel.bluetoothle.BluetoothLeUtil;
import cn.lorrovel.bluetoothle.connector.listener.OnOperationListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Gatt命令层
 * Runs Commands on the connected gatt one operation at a time, on its own thread. Writes are split
 * into Command.getMtuSize() pieces; a command's result is 0, a GATT status, or one of the
 * AutoDeviceConnector GATT_* codes. Commands still pending fail with GATT_DISCONNECT when the link
 * goes down or the connector is closed.
 */
abstract class GattCommandConnector extends BaseGattConnector {
    private static final String LOG_TAG = "GattCommand";

    /**
     * 回调开关,下标为Command类型-1
     */
    private final boolean[] callbackEnabled = new boolean[]{true, true, true, true, true, true};
    /**
     * Volatile because it is set from the caller's thread and read on the GATT callback and worker
     * threads.
     */
    private volatile OnOperationListener operationListener;

    private final ExecutorService executor;
    /**
     * 排队中和执行中的命令
     */
    private final List<CommandTask> tasks = new LinkedList<>();

    /**
     * The task the worker is executing, or null. finish uses it to wake the worker's wait, and
     * onDescriptorWrite uses its type to pick the callback switch.
     */
    private volatile CommandTask runningTask;
    /**
     * Latch of the GATT operation in flight, or null when there is none; beginOp sets it, awaitOp
     * clears it, and completeOp and finish count it down.
     */
    private volatile CountDownLatch opLatch;
    /**
     * Status from the latest GATT callback; it is written before the latch is counted down, so
     * awaitOp reads it after its wait returns.
     */
    private volatile int opStatus;

    GattCommandConnector(Context context, final BluetoothDevice bluetoothDevice) {
        super(context, bluetoothDevice);
        // One worker keeps commands in order. It ends after 60 s without work, so a closed or
        // evicted connector leaves no idle thread, and a reused one starts a worker on demand.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                // Each connector's worker is named after its device address.
                Thread thread = new Thread(r, "GattCommand-" + bluetoothDevice.getAddress());
                thread.setDaemon(true);
                return thread;
            }
        });
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
    }

    /**
     * 命令结果和通道数据的回调
     */
    public void setOnOperationListener(OnOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * 是否回调某类命令的结果
     *
     * @param type     Command类型-1,范围0-5(0读通道,1写通道,2读描述符,3写描述符,4打开通知,5关闭通知)
     * @param callback true表示回调
     */
    public void needCallback(int type, boolean callback) {
        // Indexes outside 0-5 are ignored, leaving the switches unchanged.
        if (type >= 0 && type < callbackEnabled.length) {
            callbackEnabled[type] = callback;
        }
    }

    public BluetoothGattService getGattService(UUID serviceUUID) {
        BluetoothGatt gatt = getBluetoothGatt();
        // Null before there is a gatt, or when the device has no such service.
        return gatt != null ? gatt.getService(serviceUUID) : null;
    }

    public BluetoothGattCharacteristic getGattCharacteristic(UUID serviceUUID, UUID characteristicUUID) {
        BluetoothGattService service = getGattService(serviceUUID);
        return service != null ? service.getCharacteristic(characteristicUUID) : null;
    }

    public int readCharacteristic(BluetoothGattCharacteristic characteristic) {
        // Only the service and characteristic UUIDs go into the Command, so the worker looks the
        // characteristic up again on the live gatt when the command runs.
        if (characteristic == null || characteristic.getService() == null)
            return AutoDeviceConnector.GATT_NULL;
        return sendCommandSync(new Command(Command.READ_CHARACTERISTIC,
                characteristic.getService().getUuid(), characteristic.getUuid(), null));
    }

    public int writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] values) {
        if (characteristic == null || characteristic.getService() == null)
            return AutoDeviceConnector.GATT_NULL;
        return sendCommandSync(new Command(Command.WRITE_CHARACTERISTIC,
                characteristic.getService().getUuid(), characteristic.getUuid(), values));
    }

    /**
     * 发送命令,结果通过onCommandResult回调
     *
     * @return 已排队返回true,未就绪返回false
     */
    public boolean sendCommand(Command command) {
        // true only means the command was queued; it can still end with GATT_DISCONNECT if the
        // link drops before it runs.
        if (command == null || !isReady()) return false;
        enqueue(new CommandTask(command));
        return true;
    }

    /**
     * 发送命令并等待结果,最长等待Command.getTimeout()
     *
     * @return 0成功,否则为GATT状态或AutoDeviceConnector.GATT_*
     */
    public int sendCommandSync(Command command) {
        if (command == null) return AutoDeviceConnector.GATT_NULL;
        if (!isReady()) return AutoDeviceConnector.GATT_DISCONNECT;
        CommandTask task = new CommandTask(command);
        enqueue(task);
        try {
            // The timeout covers time spent queued behind earlier commands as well as running.
            // Finishing here with GATT_TIMEOUT also wakes the worker if it is waiting on this
            // task, and the worker then moves on.
            if (!task.done.await(command.getTimeout(), TimeUnit.MILLISECONDS)) {
                task.finish(AutoDeviceConnector.GATT_TIMEOUT);
            }
        } catch (InterruptedException e) {
            // Interruption cancels the task and restores the interrupt flag for the caller.
            task.finish(AutoDeviceConnector.GATT_CANCELED);
            Thread.currentThread().interrupt();
        }
        return task.result;
    }

    /**
     * 中断所有排队和执行中的命令
     */
    public void terminateCommandSend() {
        failAll(AutoDeviceConnector.GATT_CANCELED);
    }

    @CallSuper
    @Override
    public void close() {
        // Pending tasks are failed first, so sync callers return GATT_DISCONNECT instead of
        // waiting out their timeouts.
        failAll(AutoDeviceConnector.GATT_DISCONNECT);
        super.close();
    }

    @Override
    protected void onConnectStateChanged(ConnectState currentState, boolean closedByUser) {
        // Falling back to CONNECTING also fails pending commands, since their operations cannot
        // complete on the lost link.
        if (currentState == ConnectState.DISCONNECTED || currentState == ConnectState.CONNECTING) {
            failAll(AutoDeviceConnector.GATT_DISCONNECT);
        }
    }

    @Override
    protected void onConnectFailed() {
        failAll(AutoDeviceConnector.GATT_DISCONNECT);
    }

    private void enqueue(CommandTask task) {
        // The task is listed before it is submitted, so failAll can already reach a task the
        // worker has not started.
        synchronized (tasks) {
            tasks.add(task);
        }
        executor.execute(task);
    }

    private void failAll(int code) {
        List<CommandTask> pending;
        // The list is copied under the lock because finish removes tasks from it; the tasks are
        // then finished outside the lock, so listener callbacks run without holding it.
        synchronized (tasks) {
            pending = new ArrayList<>(tasks);
        }
        for (CommandTask task : pending) {
            task.finish(code);
        }
    }

    private int execute(CommandTask task) {
        Command command = task.command;
        BluetoothGatt gatt = getBluetoothGatt();
        // Checked again when the task runs, since the link may have dropped while it was queued.
        if (gatt == null || !isReady()) return AutoDeviceConnector.GATT_DISCONNECT;
        BluetoothGattCharacteristic characteristic = getGattCharacteristic(command.getServiceUUID(),
                command.getCharacteristicUUID());
        if (characteristic == null) return AutoDeviceConnector.GATT_NULL;
        CountDownLatch latch;
        switch (command.getCommandType()) {
            case Command.READ_CHARACTERISTIC:
                // The latch is armed before the GATT request is issued, so a callback that arrives
                // before awaitOp starts still counts it down.
                latch = beginOp();
                return awaitOp(task, latch, gatt.readCharacteristic(characteristic));
            case Command.WRITE_CHARACTERISTIC: {
                // Null values still produce one empty write, because the do-while always sends at
                // least one piece.
                byte[] values = command.getValues() != null ? command.getValues() : new byte[0];
                // For example, 45 bytes with an MTU size of 20 go out as writes of 20, 20 and 5
                // bytes, each waiting for its onCharacteristicWrite before the next; an MTU size
                // of 0 or less becomes 1.
                int mtu = Math.max(1, command.getMtuSize());
                int offset = 0;
                do {
                    // A task ended from outside (timeout, cancel, disconnect) stops between pieces
                    // and returns its recorded result.
                    if (task.isFinished()) return task.result;
                    byte[] piece = Arrays.copyOfRange(values, offset, Math.min(values.length, offset + mtu));
                    offset += piece.length;
                    characteristic.setValue(piece);
                    latch = beginOp();
                    int code = awaitOp(task, latch, gatt.writeCharacteristic(characteristic));
                    // The first failing piece ends the command with that status, and the rest are
                    // not sent.
                    if (code != BluetoothGatt.GATT_SUCCESS) return code;
                } while (offset < values.length);
                return BluetoothGatt.GATT_SUCCESS;
            }
            case Command.READ_DESCRIPTOR:
            case Command.WRITE_DESCRIPTOR: {
                // A command without a descriptor UUID, or naming one the characteristic lacks,
                // gets GATT_NULL before any GATT call.
                BluetoothGattDescriptor descriptor = command.getDescriptor() != null
                        ? characteristic.getDescriptor(command.getDescriptor()) : null;
                if (descriptor == null) return AutoDeviceConnector.GATT_NULL;
                latch = beginOp();
                if (command.getCommandType() == Command.READ_DESCRIPTOR) {
                    return awaitOp(task, latch, gatt.readDescriptor(descriptor));
                }
                descriptor.setValue(command.getValues());
                return awaitOp(task, latch, gatt.writeDescriptor(descriptor));
            }
            case Command.ENABLE_NOTIFY:
            case Command.DISABLE_NOTIFY: {
                boolean enable = command.getCommandType() == Command.ENABLE_NOTIFY;
                // Local registration comes first; if it fails, the command fails without writing
                // the descriptor.
                if (!gatt.setCharacteristicNotification(characteristic, enable))
                    return BluetoothGatt.GATT_FAILURE;
                BluetoothGattDescriptor cccd = characteristic.getDescriptor(
                        BluetoothLeUtil.CHARACTERISTIC_NOTIFICATION_UUID);
                if (cccd == null) return AutoDeviceConnector.GATT_NULL;
                if (!enable) {
                    cccd.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                } else if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                    cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                } else {
                    cccd.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                }
                latch = beginOp();
                return awaitOp(task, latch, gatt.writeDescriptor(cccd));
            }
            default:
                return AutoDeviceConnector.GATT_NULL;
        }
    }

    private CountDownLatch beginOp() {
        CountDownLatch latch = new CountDownLatch(1);
        opLatch = latch;
        return latch;
    }

    /**
     * 等待当前GATT操作的回调
     *
     * @param started GATT调用是否已发起
     */
    private int awaitOp(CommandTask task, CountDownLatch latch, boolean started) {
        try {
            // A GATT request that was not started returns false, and the command fails at once
            // instead of waiting for the timeout.
            if (!started) return BluetoothGatt.GATT_FAILURE;
            // The command timeout applies again to each operation, so every written piece gets the
            // full timeout.
            if (!latch.await(task.command.getTimeout(), TimeUnit.MILLISECONDS))
                return AutoDeviceConnector.GATT_TIMEOUT;
        } catch (InterruptedException e) {
            return AutoDeviceConnector.GATT_CANCELED;
        } finally {
            // Cleared on every path, so a late callback for this operation finds no latch and
            // completeOp ignores it.
            opLatch = null;
        }
        // If finish ended the task during the wait, its recorded code (timeout, cancel,
        // disconnect) wins over the GATT status.
        return task.isFinished() ? task.result : opStatus;
    }

    private void completeOp(int status) {
        // Read once into a local, because awaitOp can clear opLatch at the same time.
        CountDownLatch latch = opLatch;
        if (latch != null) {
            opStatus = status;
            latch.countDown();
        }
    }

    private boolean callbackOn(int commandType) {
        // Command types start at 1 and map to callbackEnabled[type - 1]; any other type never gets
        // callbacks.
        return commandType >= 1 && commandType <= callbackEnabled.length && callbackEnabled[commandType - 1];
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        OnOperationListener listener = operationListener;
        // The listener hears only successful reads of an enabled type, but the worker is released
        // whatever the status.
        if (status == BluetoothGatt.GATT_SUCCESS && listener != null && callbackOn(Command.READ_CHARACTERISTIC)) {
            listener.onCharacteristicRead(characteristic);
        }
        completeOp(status);
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                                     byte[] value, int status) {
        // This callback form delivers the value separately. On success it is copied into the
        // characteristic, so the shared path and its listener see it there.
        if (status == BluetoothGatt.GATT_SUCCESS) characteristic.setValue(value);
        onCharacteristicRead(gatt, characteristic, status);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        OnOperationListener listener = operationListener;
        if (status == BluetoothGatt.GATT_SUCCESS && listener != null && callbackOn(Command.WRITE_CHARACTERISTIC)) {
            listener.onCharacteristicWrite(characteristic);
        }
        completeOp(status);
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // This form has no separate value, so the characteristic's own value is passed on to the
        // shared path.
        onCharacteristicChanged(gatt, characteristic, characteristic.getValue());
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                                        byte[] value) {
        if (BluetoothLeApp.isDebugEnable())
            Log.d(LOG_TAG, "onCharacteristicChanged:" + characteristic.getUuid());
        OnOperationListener listener = operationListener;
        if (listener != null) {
            // Notifications belong to no command, so they always reach the listener, with no
            // callback switch involved.
            listener.onCharacteristicChanged(characteristic, value);
        }
    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        OnOperationListener listener = operationListener;
        if (status == BluetoothGatt.GATT_SUCCESS && listener != null && callbackOn(Command.READ_DESCRIPTOR)) {
            listener.onDescriptorRead(descriptor);
        }
        completeOp(status);
    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status,
                                 byte[] value) {
        if (status == BluetoothGatt.GATT_SUCCESS) descriptor.setValue(value);
        onDescriptorRead(gatt, descriptor, status);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        CommandTask task = runningTask;
        // A descriptor write serves WRITE_DESCRIPTOR, ENABLE_NOTIFY and DISABLE_NOTIFY, so the
        // running task's type picks the switch; with no running task, WRITE_DESCRIPTOR is used.
        int type = task != null ? task.command.getCommandType() : Command.WRITE_DESCRIPTOR;
        OnOperationListener listener = operationListener;
        if (status == BluetoothGatt.GATT_SUCCESS && listener != null && callbackOn(type)) {
            listener.onDescriptorWrite(descriptor);
        }
        completeOp(status);
    }

    /**
     * 一个排队执行的命令
     */
    private class CommandTask implements Runnable {
        final Command command;
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * Holds GATT_NULL until finish records a code; volatile because sync callers read it after
         * done is released.
         */
        volatile int result = AutoDeviceConnector.GATT_NULL;
        /**
         * Read and written under this task's monitor, so finish takes effect only once.
         */
        private boolean finished;

        CommandTask(Command command) {
            this.command = command;
        }

        synchronized boolean isFinished() {
            return finished;
        }

        @Override
        public void run() {
            // A task that was failed while still queued is skipped when the worker reaches it.
            if (isFinished()) return;
            runningTask = this;
            int code;
            try {
                code = execute(this);
            } catch (RuntimeException e) {
                if (BluetoothLeApp.isDebugEnable())
                    Log.e(LOG_TAG, "command failed", e);
                // A runtime exception from the GATT calls ends the command with GATT_NULL instead
                // of escaping the worker.
                code = AutoDeviceConnector.GATT_NULL;
            } finally {
                runningTask = null;
            }
            finish(code);
        }

        /**
         * 结束命令,只有第一次有效
         */
        void finish(int code) {
            synchronized (this) {
                if (finished) return;
                finished = true;
                result = code;
            }
            synchronized (tasks) {
                tasks.remove(this);
            }
            // When another thread ends the task while the worker waits on its GATT operation,
            // counting down opLatch wakes awaitOp, which then returns this code.
            if (runningTask == this) {
                CountDownLatch latch = opLatch;
                if (latch != null) latch.countDown();
            }
            // done is released before the listener runs, so a sync caller can return without
            // waiting on the callback.
            done.countDown();
            OnOperationListener listener = operationListener;
            // onCommandResult follows the same per-type switch and runs on whichever thread ended
            // the task.
            if (listener != null && callbackOn(command.getCommandType())) {
                listener.onCommandResult(code, command);
            }
        }
    }
}
