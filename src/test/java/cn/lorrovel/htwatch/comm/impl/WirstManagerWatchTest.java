/*
 * Drives the app's SuperDeviceManager through bind and prepare against a WatchProtocol watch,
 * reached over a Robolectric Bluetooth radio. The tests then check a history sync, a disconnect in
 * the middle of a sync, a weather push and a find-phone request sent from the watch. Setup gives
 * each test a new WatchProtocol and a new address, logs in a user, sets the length unit and
 * returns once the watch has been given the time. Results are read from the WatchProtocol's fields
 * and from callbacks registered on the manager. Most waits go through waitFor, which advances the
 * main looper's clock while the radio threads run in real time.
 */
package cn.lorrovel.htwatch.comm.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.comm.SuperDeviceCallback;
import cn.lorrovel.htwatch.comm.SuperDeviceManager;
import cn.lorrovel.htwatch.data.DataManager;
import cn.lorrovel.htwatch.data.OriginalData;
import cn.lorrovel.htwatch.utils.DataSp;

import com.garmetor.wristband.app.ui.findphone.FindPhoneActivity;

import java.time.Duration;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.watch.WatchProtocol;
import standin.watch.WatchRadio;

/** The app's device manager against the watch stand-in: bind and prepare, sync, a watch event. */
@RunWith(RobolectricTestRunner.class)
public class WirstManagerWatchTest {
    /**
     * Counts tests in this process and only grows, so each setup builds a different last address
     * part from it: 10 for the first test, 11 for the next, and so on.
     */
    private static int sWatches;
    private final WatchProtocol watch = new WatchProtocol();
    private SuperDeviceManager manager;

    @Before
    public void bindAndPrepare() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The prepare steps send this user's profile to the watch: sex 0 arrives as male, and the
        // first test checks height 175 and weight 68.5 there.
        User user = new User();
        user.setGuestId(4321);
        user.setSex(0);
        user.setHeight(175);
        user.setWeight(68.5f);
        user.setBirthDate("1990/01/01");
        MyApplication.getInstance().setLoginUser(user);
        DataSp.getInstance().setLengthUnit(2);
        // heart rate only: the sync asks for steps, sleep and heart rate
        watch.setFeatureFlags(0, 0, 0x01);
        // a new address per test: the connector cache is static and would hand back the last test's watch
        WatchRadio radio = watch.start("C0:11:22:33:45:" + (10 + sWatches++), "H1 Watch");
        // The app's own manager, the one its screens use, not one built for the test.
        manager = MyApplication.getDeviceManager();
        manager.connect(radio.getDevice());
        // Returns only once the watch holds a nonzero time; if that never happens, waitFor's
        // assert fails setup.
        waitFor(() -> watch.time != 0);
    }

    @Test
    public void bindThenPrepareLeavesProfileTimeAndSettingsOnTheWatch() {
        assertEquals(4321, watch.boundGuestId);
        assertTrue(watch.profileMale);
        assertEquals(175, watch.profileHeight);
        assertEquals(68.5f, watch.profileWeight, 0.01f);
        // The watch's time must be within one minute of the phone's clock, in either direction.
        assertTrue(Math.abs(watch.time - System.currentTimeMillis()) < 60_000);
        // imperial units, from the app's settings, in the function config it pushed
        assertEquals(0x08, watch.functionConfig[1] & 0x08);
    }

    @Test
    public void syncStoresTheWatchSamples() {
        // Yesterday at 12:00:00.000: zeroing seconds and milliseconds makes start / 1000 exact, so
        // the timestamps compared below match to the second.
        Calendar noonYesterday = new GregorianCalendar();
        noonYesterday.add(Calendar.DAY_OF_MONTH, -1);
        noonYesterday.set(Calendar.HOUR_OF_DAY, 12);
        noonYesterday.set(Calendar.MINUTE, 0);
        noonYesterday.set(Calendar.SECOND, 0);
        noonYesterday.set(Calendar.MILLISECOND, 0);
        long start = noonYesterday.getTimeInMillis();
        // Four heart-rate samples one minute apart from start: 61, 62, 0 and 64.
        watch.addValues(WatchProtocol.HEART_RATE, start, 1, 61, 62, 0, 64);
        // ended[0] marks that the sync finished and ended[1] holds its success flag; they are an
        // array so the anonymous callback can write them.
        final boolean[] ended = new boolean[2];
        manager.registerCallback(new SuperDeviceCallback() {
            @Override
            public void onSyncDataEnd(boolean success, boolean hasEcg) {
                ended[0] = true;
                ended[1] = success;
            }
        });
        // the app takes a sync once it has finished preparing the watch
        waitFor(() -> manager.syncData(true));
        waitFor(() -> ended[0]);
        assertTrue(ended[1]);
        int from = (int) (start / 1000);
        // Reads back the stored minute rows from the first sample's second onward.
        List<OriginalData> stored = DataManager.getInstance().loadLocalHRMinuteData(from);
        // the 0 reading is no measurement
        assertEquals(3, stored.size());
        assertEquals(64, stored.get(2).getValue());
        // 64 is the fourth sample, so one-minute steps put it at from + 3 × 60 = from + 180, even
        // though it is third in the list.
        assertEquals(from + 180, stored.get(2).getTimeStamp());
    }

    @Test
    public void aDisconnectDuringSyncEndsItOnce() {
        // Counts both failure signals, a nonzero start status and an unsuccessful end, so a failed
        // start followed by a failed end would count two.
        final int[] failures = new int[1];
        manager.registerCallback(new SuperDeviceCallback() {
            @Override
            public void onSyncDataStart(int status) {
                if (status != 0) failures[0]++;
            }

            @Override
            public void onSyncDataEnd(boolean success, boolean hasEcg) {
                if (!success) failures[0]++;
            }
        });
        waitFor(() -> manager.syncData(true));
        // Drops the link from the watch's side only after the manager has accepted the sync.
        watch.getRadio().disconnect();
        waitFor(() -> failures[0] > 0);
        // longer than the sync task's 10 s reply wait: the task must not report a second end
        for (int i = 0; i < 120; i++) {
            // Each pass moves the main looper 100 ms and sleeps 100 ms; 120 passes give 12 s of
            // each.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // After the whole wait there must be exactly one failure, whichever callback reported it.
        assertEquals(1, failures[0]);
    }

    @Test
    public void weatherReachesTheWatchAsTypeAndTemperature() {
        // callers pass the temperature first (WeatherManager)
        waitFor(() -> manager.setWeather(-5, 2, "Oslo"));
        // Waits on the city, then checks type and temperature from the same push.
        waitFor(() -> "Oslo".equals(watch.weatherCity));
        assertEquals(2, watch.weatherType);
        assertEquals(-5, watch.weatherTemperature);
    }

    @Test
    public void findPhoneFromTheWatchOpensTheScreenAndAnswers() {
        // The watch sends a find-phone request; the app has to answer it exactly once and also
        // start FindPhoneActivity.
        watch.findPhone();
        waitFor(() -> watch.findPhoneAnswers == 1);
        // getNextStartedActivity takes the earliest start the application has not yet handed out,
        // so any other activity started first would fail this check.
        assertEquals(FindPhoneActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Tries up to 1500 passes, each moving the main looper 10 ms and sleeping 10 ms so the radio
     * threads can progress, about 15 s in all. The condition is checked once before the first
     * step, so one that already holds costs no time. It is evaluated again on every pass, so a
     * call such as syncData or setWeather is retried until it returns true. The final assert fails
     * the test on timeout.
     */
    private static void waitFor(BooleanSupplier condition) {
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 1500 && !met; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            met = condition.getAsBoolean();
        }
        assertTrue(met);
    }
}
