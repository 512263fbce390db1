// Watch stand-in (host side, tests only): the watch's side of the app's watch protocol, on top of the
// stand-in radio (WatchRadio). Not a device: it frames with the app's own TransportLayerPacket, acks
// every frame before it answers, answers each command from the state a run gives it (bound guest id,
// battery, version block and feature flags, settings, alarms, notice flags, recorded samples per data
// type, today's totals, sleep summary, live readings), keeps what the app sets so a run can read it
// back, and starts the watch's own events (find phone, camera shutter, hang up).
package standin.watch;

import cn.lorrovel.htwatch.comm.impl.applicationlayer.CmdPacket;
import cn.lorrovel.htwatch.comm.impl.applicationlayer.DateMinuteOffsetPacket;
import cn.lorrovel.htwatch.comm.impl.applicationlayer.KeyPacket;
import cn.lorrovel.htwatch.comm.impl.transportlayer.TransportLayerPacket;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class WatchProtocol implements WatchLink {

    // Data types of the sync request (C05/K01), as the app's SyncDataHelper names them.
    public static final int STEPS = 0x01;
    public static final int SLEEP = 0x02;
    public static final int HEART_RATE = 0x03;
    public static final int OXYGEN = 0x04;
    public static final int UV = 0x05;
    public static final int BLOOD_PRESSURE = 0x0A;
    public static final int RESPIRATION = 0x0B;
    public static final int ECG = 0x0C;
    public static final int RUN = 0x10;

    private static final int MTU = 20;
    private static final int CHUNK = 180;
    private static final long ACK_WAIT_MS = 3000;

    // ---- state a run sets ----
    /** Guest id the watch is bound to; 0 = not bound. Login succeeds only for this id. */
    public volatile int boundGuestId;
    public volatile int battery = 80;
    public volatile boolean charging;
    /** Version block of C02/K12 and of the all-settings block (32 bytes). */
    public final byte[] version = {0, 0, 0, 0, 0, 1, 1, 0x08, 0x1F, (byte) 0xFF, 0, 0, 0x01, (byte) 0xFF,
            0, 0, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1};
    public volatile int noticeFlags = 0x03;
    public final byte[] showConfig = {0x01, (byte) 0xFF};
    public final byte[] functionConfig = {0, 0x01};
    public final byte[] healthyConfig = {1, 0, 0, 0x05, (byte) 0xA0};
    public final byte[] sedentaryConfig = {0, 0x01, (byte) 0xE0, 0x04, (byte) 0xB0};
    /** [low, high] */
    public final byte[] bloodPressureConfig = {80, 120};
    public final byte[] drinkWaterConfig = {0};
    public final byte[] drinkWaterNewConfig = new byte[9];
    public final byte[] turnWristConfig = new byte[9];
    public final byte[] uiVersion = {0x01, 0x00, 0x01, 0x02, 0x03};
    /** Alarm records, 5 bytes each (the app's AlarmsPacket layout). */
    public volatile byte[] alarms = new byte[0];
    /** Answer of C02/K34: 0 idle, 1 checking, 2 saving. */
    public volatile int ecgStatus;
    /** Today's step, distance, calories, deep sleep, light sleep, heart rate (C05/K22). */
    public final int[] todayTotals = new int[6];
    /** Deep and light sleep minutes of the 7 days ending today, oldest first (C05/K24). */
    public final int[][] sleepSummary = new int[7][2];
    public volatile int liveHeartRate = 72;
    public volatile int liveOxygen = 98;
    public volatile int liveBloodPressureHigh = 120;
    public volatile int liveBloodPressureLow = 80;
    public volatile int liveRespiration = 16;
    public volatile int[] liveEcgSamples = {2048, 2100, 2300, 2600, 2200, 2000, 1900, 2048};
    /** Minimum battery for entering OTA. */
    public volatile int otaMinBattery = 20;

    // ---- what the app set ----
    public volatile byte[] profile;
    public volatile boolean profileMale;
    public volatile int profileAge;
    public volatile int profileHeight;
    public volatile float profileWeight;
    /** Time the app set (C02/K01), 0 before. */
    public volatile long time;
    /** 1 left, 2 right, 0 before. */
    public volatile int hand;
    public volatile int language = -1;
    public volatile int weatherType = -1;
    public volatile int weatherTemperature;
    public volatile String weatherCity;
    /** Notifications received: {type, title, body}. */
    public final List<String[]> notices = new ArrayList<>();
    /** Sync results the app reported (C05/K20): 0 match, 1 mismatch. */
    public final List<Integer> syncReports = new ArrayList<>();
    public volatile boolean cameraMode;
    public volatile int findDeviceCount;
    public volatile int findPhoneAnswers;
    public volatile boolean sleepMonitorExited;
    public volatile boolean otaEntered;
    /** Flags of the live measurement the app opened (C05/K06), 0 when closed. */
    public volatile int liveFlags;

    private final Map<Integer, List<Block>> samples = new HashMap<>();

    // ---- link ----
    private WatchRadio radio;
    private final ExecutorService notifier = Executors.newSingleThreadExecutor(daemon("watch-notify"));
    private final ExecutorService worker = Executors.newSingleThreadExecutor(daemon("watch-worker"));
    private final ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor(daemon("watch-tick"));
    private final TransportLayerPacket rxPacket = new TransportLayerPacket();
    private boolean rxActive;
    private int lastRxSequenceId = -1;
    private int txSequenceId = 1;
    private final Object ackLock = new Object();
    private int pendingSequenceId = -1;
    private int ackResult;
    private volatile boolean connected;
    private int syncingType = -1;

    private static final class Block {
        final long start;
        final int interval;
        final int[][] items;

        Block(long start, int interval, int[][] items) {
            this.start = start;
            this.interval = interval;
            this.items = items;
        }
    }

    /** Starts the radio of this watch and lets the app's scans find it. */
    public WatchRadio start(String address, String name) {
        radio = new WatchRadio(address, name, this);
        radio.advertise();
        return radio;
    }

    public WatchRadio getRadio() {
        return radio;
    }

    /** Version byte 7, 8 and 9: the feature flags (see the app's VersionPacket). */
    public void setFeatureFlags(int byte7, int byte8, int byte9) {
        version[7] = (byte) byte7;
        version[8] = (byte) byte8;
        version[9] = (byte) byte9;
    }

    /**
     * Records samples of one data type: a block starting at {@code start}, one item each
     * {@code interval} minutes (milliseconds for ECG). Items: steps, sleep, HR, SpO2, UV, respiration,
     * ECG {value}; blood pressure {high, low}; run {sport type, seconds, steps, distance, calories, hr}.
     */
    public synchronized void addSamples(int type, long start, int interval, int[]... items) {
        List<Block> list = samples.get(type);
        if (list == null) {
            list = new ArrayList<>();
            samples.put(type, list);
        }
        list.add(new Block(start, interval, items));
    }

    /** Single-value form of addSamples. */
    public void addValues(int type, long start, int interval, int... values) {
        int[][] items = new int[values.length][];
        for (int i = 0; i < values.length; i++) {
            items[i] = new int[]{values[i]};
        }
        addSamples(type, start, interval, items);
    }

    public synchronized boolean hasSamples(int type) {
        List<Block> list = samples.get(type);
        return list != null && !list.isEmpty();
    }

    // ---- the watch's own events ----

    /** The watch asks the phone to ring (C02/K2A). */
    public void findPhone() {
        post(2, 0x2A, null);
    }

    /** The watch's camera shutter (C07/K01). */
    public void takePhoto() {
        post(7, 0x01, null);
    }

    /** Hang up on the watch (C04/K20). */
    public void hangUp() {
        post(4, 0x20, null);
    }

    private void post(final int cmd, final int key, final byte[] data) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                send(cmd, key, data);
            }
        });
    }

    // ---- transport ----

    @Override
    public void onConnectionChanged(boolean connected) {
        synchronized (ackLock) {
            this.connected = connected;
            rxActive = false;
            lastRxSequenceId = -1;
            txSequenceId = 1;
            liveFlags = 0;
            pendingSequenceId = -1;
            ackLock.notifyAll();
        }
    }

    @Override
    public void onWrite(UUID characteristic, byte[] value) {
        if (!WatchRadio.WRITE.equals(characteristic) || value == null) {
            return;
        }
        byte[] payload = null;
        synchronized (ackLock) {
            connected = true;
            int result = rxActive ? rxPacket.parseData(value) : rxPacket.parseHeader(value);
            rxActive = result == TransportLayerPacket.RESULT_NEED_MORE;
            int sequenceId = rxPacket.getSequenceId();
            switch (result) {
                case TransportLayerPacket.RESULT_ACK:
                case TransportLayerPacket.RESULT_NACK:
                    if (sequenceId == pendingSequenceId) {
                        ackResult = result;
                        ackLock.notifyAll();
                    }
                    break;
                case TransportLayerPacket.RESULT_BAD_HEADER:
                case TransportLayerPacket.RESULT_CHECK_FAIL:
                    notifyApp(TransportLayerPacket.prepareAckPacket(true, sequenceId));
                    break;
                case TransportLayerPacket.RESULT_COMPLETE:
                    notifyApp(TransportLayerPacket.prepareAckPacket(false, sequenceId));
                    if (sequenceId != lastRxSequenceId) {
                        lastRxSequenceId = sequenceId;
                        payload = Arrays.copyOf(rxPacket.getRealPayload(), rxPacket.getPayloadLength());
                    }
                    break;
            }
        }
        if (payload != null) {
            final byte[] content = payload;
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    CmdPacket cmdPacket = CmdPacket.parseData(content);
                    if (cmdPacket == null) {
                        return;
                    }
                    for (KeyPacket keyPacket : cmdPacket.getKeyPackets()) {
                        try {
                            handle(cmdPacket.getCmdId(), keyPacket.getKey(), keyPacket.getKeyData());
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    private void notifyApp(final byte[] value) {
        notifier.execute(new Runnable() {
            @Override
            public void run() {
                if (radio != null) {
                    radio.notify(WatchRadio.NOTIFY, value);
                }
            }
        });
    }

    private void notifyInPieces(byte[] frame, int firstPiece) {
        int offset = 0;
        int size = firstPiece;
        while (offset < frame.length) {
            int length = Math.min(size, frame.length - offset);
            notifyApp(Arrays.copyOfRange(frame, offset, offset + length));
            offset += length;
            size = MTU;
        }
    }

    private boolean send(int cmd, int key, byte[] data) {
        byte[] payload = CmdPacket.preparePacket((byte) cmd, KeyPacket.preparePacket((byte) key, data));
        return sendFrame(payload, MTU);
    }

    /** Sends one data frame and waits for the app's ack; sent again on a negative ack or no ack, 3 tries. */
    private boolean sendFrame(byte[] payload, int firstPiece) {
        int sequenceId;
        synchronized (ackLock) {
            sequenceId = txSequenceId++;
        }
        byte[] frame = TransportLayerPacket.prepareDataPacket(payload, sequenceId);
        for (int attempt = 0; attempt < 3; attempt++) {
            synchronized (ackLock) {
                if (!connected) {
                    return false;
                }
                pendingSequenceId = sequenceId;
                ackResult = 0;
                notifyInPieces(frame, firstPiece);
                long end = System.currentTimeMillis() + ACK_WAIT_MS;
                while (ackResult == 0 && connected && pendingSequenceId == sequenceId) {
                    long left = end - System.currentTimeMillis();
                    if (left <= 0) {
                        break;
                    }
                    try {
                        ackLock.wait(left);
                    } catch (InterruptedException e) {
                        return false;
                    }
                }
                boolean acked = ackResult == TransportLayerPacket.RESULT_ACK;
                pendingSequenceId = -1;
                if (acked) {
                    return true;
                }
            }
            pause(50);
        }
        return false;
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ---- commands ----

    private void handle(int cmd, int key, byte[] data) {
        switch (cmd) {
            case 1:
                if (key == 0x01) {
                    boolean ok = battery >= otaMinBattery;
                    otaEntered = ok;
                    send(1, 0x02, ok ? new byte[]{0, 0} : new byte[]{1, 1});
                }
                break;
            case 2:
                handleSetting(key, data);
                break;
            case 3:
                handleBond(key, data);
                break;
            case 4:
                if (key >= 0x01 && key <= 0x14 && data != null && data.length >= 22) {
                    int length = (data[20] & 0xFF) << 8 | data[21] & 0xFF;
                    String title = new String(data, 0, 20, StandardCharsets.UTF_8).trim();
                    String body = new String(data, 22, Math.min(length, data.length - 22), StandardCharsets.UTF_8);
                    synchronized (notices) {
                        notices.add(new String[]{String.valueOf(key), title, body});
                    }
                }
                break;
            case 5:
                handleData(key, data);
                break;
            case 7:
                if (key == 0x11 && data != null && data.length > 0) {
                    cameraMode = data[0] == 0;
                }
                break;
        }
    }

    private void handleBond(int key, byte[] data) {
        int guestId = data != null && data.length >= 29
                ? (data[25] & 0xFF) << 24 | (data[26] & 0xFF) << 16 | (data[27] & 0xFF) << 8 | data[28] & 0xFF : 0;
        switch (key) {
            case 0x01:
                boundGuestId = guestId;
                send(3, 0x02, new byte[]{0});
                break;
            case 0x03:
                send(3, 0x04, new byte[]{(byte) (guestId != 0 && guestId == boundGuestId ? 0 : 1)});
                break;
            case 0x05:
                pause(300);
                boundGuestId = 0;
                send(3, 0x08, new byte[]{0});
                break;
        }
    }

    private void handleSetting(int key, byte[] data) {
        switch (key) {
            case 0x01:
                time = decodeTime(data);
                break;
            case 0x02:
                alarms = data != null ? data : new byte[0];
                break;
            case 0x03:
                send(2, 0x04, alarms);
                break;
            case 0x08:
                send(2, 0x09, intBytes(noticeFlags));
                break;
            case 0x10:
                if (data != null && data.length >= 4) {
                    profile = data;
                    profileMale = (data[0] & 0x80) != 0;
                    profileAge = data[0] & 0x7F;
                    profileHeight = data[1] & 0xFF;
                    profileWeight = ((data[2] & 0xFF) << 8 | data[3] & 0xFF) / 10f;
                }
                break;
            case 0x11:
                send(2, 0x12, version);
                break;
            case 0x14:
                send(2, 0x15, new byte[]{(byte) battery, (byte) (charging ? 1 : 0)});
                break;
            case 0x18:
                copy(data, showConfig);
                break;
            case 0x1B:
                copy(data, functionConfig);
                break;
            case 0x1C:
                copy(data, healthyConfig);
                break;
            case 0x1D:
                copy(data, drinkWaterConfig);
                break;
            case 0x1E:
                send(2, 0x1F, allConfig());
                break;
            case 0x21:
                copy(data, sedentaryConfig);
                break;
            case 0x22:
                if (data != null && data.length > 0) {
                    hand = data[0];
                }
                break;
            case 0x26:
                copy(data, bloodPressureConfig);
                break;
            case 0x27:
                findDeviceCount++;
                break;
            case 0x29:
                if (data != null && data.length >= 5) {
                    weatherType = data[0] & 0xFF;
                    weatherTemperature = data[3];
                    int length = Math.min(data[4] & 0xFF, data.length - 5);
                    weatherCity = new String(data, 5, length, StandardCharsets.UTF_8);
                }
                break;
            case 0x2B:
                findPhoneAnswers++;
                break;
            case 0x30:
                if (data != null && data.length >= 4) {
                    noticeFlags = (data[0] & 0xFF) << 24 | (data[1] & 0xFF) << 16 | (data[2] & 0xFF) << 8 | data[3] & 0xFF;
                }
                break;
            case 0x31:
                sleepMonitorExited = true;
                break;
            case 0x32:
                if (data != null && data.length > 0) {
                    language = data[0];
                }
                break;
            case 0x33:
                send(2, 0x34, new byte[]{(byte) ecgStatus});
                break;
            case 0x35:
                copy(data, drinkWaterNewConfig);
                break;
            case 0x36:
                copy(data, turnWristConfig);
                break;
            case 0x42:
                pause(500);
                send(2, 0x43, null);
                break;
        }
    }

    private void handleData(int key, byte[] data) {
        switch (key) {
            case 0x01:
                if (data != null && data.length > 0) {
                    syncingType = data[0];
                    if (syncingType == ECG) {
                        syncEcg();
                    } else {
                        syncType(syncingType);
                    }
                }
                break;
            case 0x06:
                if (data != null && data.length >= 2) {
                    openLive(((data[0] & 0xFF) << 8) | (data[1] & 0xFF));
                }
                break;
            case 0x20:
                if (data != null && data.length > 0) {
                    synchronized (syncReports) {
                        syncReports.add((int) data[0]);
                    }
                    if (data[0] == 0) {
                        removeSynced(syncingType);
                    }
                }
                break;
            case 0x21:
                byte[] totals = new byte[24];
                for (int i = 0; i < 6; i++) {
                    System.arraycopy(intBytes(todayTotals[i]), 0, totals, i * 4, 4);
                }
                send(5, 0x22, totals);
                break;
            case 0x23:
                send(5, 0x24, sleepSummaryBytes());
                break;
        }
    }

    private static void copy(byte[] from, byte[] to) {
        if (from != null && from.length >= to.length) {
            System.arraycopy(from, 0, to, 0, to.length);
        }
    }

    private static byte[] intBytes(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /** The app's TimePacket: 6-bit year since 2000, month, day, hour, minute, second. */
    private static long decodeTime(byte[] data) {
        if (data == null || data.length < 4) {
            return 0;
        }
        int v = (data[0] & 0xFF) << 24 | (data[1] & 0xFF) << 16 | (data[2] & 0xFF) << 8 | data[3] & 0xFF;
        GregorianCalendar calendar = new GregorianCalendar(2000 + (v >>> 26 & 0x3F), (v >> 22 & 0xF) - 1,
                v >> 17 & 0x1F, v >> 12 & 0x1F, v >> 6 & 0x3F, v & 0x3F);
        return calendar.getTimeInMillis();
    }

    /** Notice flags, display, function, version, health, sedentary, blood pressure, drink water, then
     * with the new-drink-water flag: new drink water, raise-to-wake, UI version. */
    private byte[] allConfig() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(intBytes(noticeFlags), 0, 4);
        for (byte[] section : new byte[][]{showConfig, functionConfig, version, healthyConfig,
                sedentaryConfig, bloodPressureConfig, drinkWaterConfig}) {
            out.write(section, 0, section.length);
        }
        if ((version[8] & 0x08) != 0) {
            for (byte[] section : new byte[][]{drinkWaterNewConfig, turnWristConfig, uiVersion}) {
                out.write(section, 0, section.length);
            }
        }
        return out.toByteArray();
    }

    /** 7 x [packed date (day stored less one, as the app reads it), deep minutes, light minutes]. */
    private byte[] sleepSummaryBytes() {
        byte[] bytes = new byte[42];
        Calendar day = new GregorianCalendar();
        day.add(Calendar.DAY_OF_MONTH, -6);
        for (int i = 0; i < 7; i++) {
            int date = (day.get(Calendar.YEAR) - 2000) << 9 | (day.get(Calendar.MONTH) + 1) << 5
                    | (day.get(Calendar.DAY_OF_MONTH) - 1);
            bytes[i * 6] = (byte) (date >> 8);
            bytes[i * 6 + 1] = (byte) date;
            bytes[i * 6 + 2] = (byte) (sleepSummary[i][0] >> 8);
            bytes[i * 6 + 3] = (byte) sleepSummary[i][0];
            bytes[i * 6 + 4] = (byte) (sleepSummary[i][1] >> 8);
            bytes[i * 6 + 5] = (byte) sleepSummary[i][1];
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return bytes;
    }

    // ---- sync ----

    /** The blocks of one type in SyncDataParser's layout: 8-byte header, then the items. */
    private synchronized byte[] stream(int type, boolean firstBlockOnly) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Block> list = samples.get(type);
        if (list == null) {
            return new byte[0];
        }
        boolean dynamicHeartRate = (version[7] & 0x08) != 0;
        for (Block block : list) {
            int count = block.items.length;
            out.write(count >> 8);
            out.write(count);
            byte[] date = new DateMinuteOffsetPacket(block.start).getPacket();
            out.write(date, 0, 4);
            out.write(block.interval >> 8);
            out.write(block.interval);
            for (int[] item : block.items) {
                if (type == STEPS || type == ECG) {
                    out.write(item[0] >> 8);
                    out.write(item[0]);
                } else if (type == BLOOD_PRESSURE) {
                    out.write(item[0]);
                    out.write(item[1]);
                } else if (type == RUN) {
                    for (int i = 0; i < 6; i++) {
                        int v = i < 5 ? item[i] : 0;
                        out.write(v >> 8);
                        out.write(v);
                    }
                    if (dynamicHeartRate) {
                        out.write(item[5]);
                    }
                } else {
                    out.write(item[0]);
                }
            }
            if (firstBlockOnly) {
                break;
            }
        }
        return out.toByteArray();
    }

    private synchronized void removeSynced(int type) {
        List<Block> list = samples.get(type);
        if (list != null && !list.isEmpty()) {
            if (type == ECG) {
                list.remove(0);
            } else {
                list.clear();
            }
        }
    }

    /** C05/K07, the chunks as C05/K30, then C05/K08 with the total length. */
    private void syncType(int type) {
        if (!send(5, 0x07, null)) {
            return;
        }
        // gives the app's sync task time to take up the start before the chunks come
        pause(200);
        byte[] stream = stream(type, false);
        for (int offset = 0; offset < stream.length; offset += CHUNK) {
            if (!send(5, 0x30, Arrays.copyOfRange(stream, offset, Math.min(stream.length, offset + CHUNK)))) {
                return;
            }
        }
        send(5, 0x08, intBytes(stream.length));
    }

    /** C05/K07, then raw notifications of the first ECG record, then the end frame in two pieces. */
    private void syncEcg() {
        if (!send(5, 0x07, null)) {
            return;
        }
        // the app turns on raw receiving after it took up the start
        pause(300);
        byte[] stream = stream(ECG, true);
        notifyInPieces(stream, MTU);
        byte[] end = CmdPacket.preparePacket((byte) 5, KeyPacket.preparePacket((byte) 0x08, intBytes(stream.length)));
        sendFrame(end, TransportLayerPacket.HEADER_LENGTH);
    }

    // ---- live data ----

    private void openLive(int flags) {
        liveFlags = flags;
        if (flags == 0) {
            return;
        }
        if ((flags & 0x20) != 0) {
            send(5, 0x41, new byte[]{1, 0, 0, 30});
            ticker.schedule(new Runnable() {
                @Override
                public void run() {
                    streamEcg(0);
                }
            }, 300, TimeUnit.MILLISECONDS);
        } else {
            ticker.schedule(new Runnable() {
                @Override
                public void run() {
                    sendLive();
                }
            }, 1, TimeUnit.SECONDS);
        }
    }

    private void sendLive() {
        final int flags = liveFlags;
        if (flags == 0 || (flags & 0x20) != 0 || !connected) {
            return;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                byte[] data = new byte[11];
                data[0] = (byte) (flags >> 8);
                data[1] = (byte) flags;
                System.arraycopy(new DateMinuteOffsetPacket(System.currentTimeMillis()).getPacket(), 0, data, 2, 4);
                data[6] = (byte) ((flags & 0x01) != 0 ? liveHeartRate : 0);
                data[7] = (byte) ((flags & 0x02) != 0 ? liveOxygen : 0);
                data[8] = (byte) ((flags & 0x04) != 0 ? liveBloodPressureHigh : 0);
                data[9] = (byte) ((flags & 0x04) != 0 ? liveBloodPressureLow : 0);
                data[10] = (byte) ((flags & 0x08) != 0 ? liveRespiration : 0);
                send(5, 0x15, data);
            }
        });
        ticker.schedule(new Runnable() {
            @Override
            public void run() {
                sendLive();
            }
        }, 1, TimeUnit.SECONDS);
    }

    /** Raw notifications of 8 samples (2 bytes each, big-endian) every 40 ms while live ECG is open. */
    private void streamEcg(final int index) {
        if ((liveFlags & 0x20) == 0 || !connected) {
            return;
        }
        int[] source = liveEcgSamples;
        byte[] value = new byte[16];
        for (int i = 0; i < 8; i++) {
            int sample = source[(index + i) % source.length];
            value[i * 2] = (byte) (sample >> 8);
            value[i * 2 + 1] = (byte) sample;
        }
        notifyApp(value);
        ticker.schedule(new Runnable() {
            @Override
            public void run() {
                streamEcg(index + 8);
            }
        }, 40, TimeUnit.MILLISECONDS);
    }

    private static java.util.concurrent.ThreadFactory daemon(final String name) {
        return new java.util.concurrent.ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, name);
                thread.setDaemon(true);
                return thread;
            }
        };
    }
}
