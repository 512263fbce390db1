package cn.lorrovel.htwatch.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.bluetooth.BluetoothAdapter;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.db.dao.UserDao;
import cn.lorrovel.htwatch.ui.v4.DeviceStatusActivity;

import com.garmetor.wristband.app.ui.main.SplashActivity;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import standin.launcher.Launcher;
import standin.server.ServerStandIn;
import standin.watch.WatchProtocol;

/** The watch screens from the app's start with a logged-in user, against the watch and server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class WatchScreensTest {
    /**
     * The BLE library keeps one connector per address for the process, and the stored accounts outlive
     * a test's app (a returning account keeps its bound watch): each test has its own watch and account.
     */
    private static int sWatchCount;
    private final WatchProtocol watch = new WatchProtocol();
    private String address;
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @Before
    public void standIns() throws IOException {
        ServerStandIn.start();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        address = String.format("C0:11:22:33:55:%02X", ++sWatchCount);
        watch.start(address, Launcher.WATCH_NAME);
        Application app = RuntimeEnvironment.getApplication();
        // the firmware file: storage granted, and room for the download
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowStatFs.registerStats(app.getExternalFilesDir("download"), 1000, 1000, 1000);
    }

    /**
     * The app's screens stay on its state manager until destroyed: close them for the next test. The
     * stored login outlives a test's app too: log out, or the next app starts reconnecting this watch.
     */
    @After
    public void closeScreens() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        MyApplication.getInstance().exitUser();
    }

    /**
     * Starts the app with a logged-in user whose watch is bound: on start the app reconnects, logs in
     * and prepares it (the time is the last prepare step). Opens Settings.
     */
    private Activity startLoggedIn() {
        User user = loginUser(4320 + sWatchCount);
        user.setDeviceAddress(address);
        user.setDeviceName(Launcher.WATCH_NAME);
        MyApplication.getInstance().setLoginUser(user);
        watch.boundGuestId = user.getGuestId();
        Activity main = openSettings();
        waitFor(() -> watch.time != 0);
        return main;
    }

    private static User loginUser(int guestId) {
        User user = new User();
        user.setGuestId(guestId);
        user.setHeight(170);
        user.setWeight(60);
        user.setBirthDate("1990/01/01");
        return user;
    }

    private Activity openSettings() {
        opened.add(Robolectric.buildActivity(SplashActivity.class).setup());
        Activity main = open(opened.get(0).get(), 0, MainActivity.class);
        main.findViewById(R.id.main_tab_five).performClick();
        waitFor(() -> main.findViewById(R.id.rl_setting_bind) != null);
        return main;
    }

    @Test
    public void pairingBindsAndPrepares() {
        // an account that has never bound a watch
        MyApplication.getInstance().setLoginUser(loginUser(4320 + sWatchCount));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // scanning for a watch needs the phone's location on
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Activity main = openSettings();
        PairActivity pair = (PairActivity) open(main, R.id.rl_setting_bind, PairActivity.class);
        // the scan lists the watch; picking it binds, then the prepare steps end with the time
        ListView[] devices = new ListView[1];
        waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog instanceof AlertDialog && ((AlertDialog) dialog).getListView() != null) {
                    devices[0] = ((AlertDialog) dialog).getListView();
                }
            }
            return devices[0] != null && devices[0].getCount() > 0;
        });
        shadowOf(devices[0]).performItemClick(0);
        waitFor(() -> watch.time != 0 && pair.isFinishing());
        assertEquals(4320 + sWatchCount, watch.boundGuestId);
        User user = UserDao.getInstance().getUserById(4320 + sWatchCount);
        assertEquals(address, user.getDeviceAddress());
    }

    @Test
    public void newerAppVersionIsOffered() {
        // 1.10.0 is newer than the installed 1.7.5, though it sorts before it as text
        System.setProperty("standin.server.app.version", "1.10.0");
        try {
            MyApplication.getInstance().setLoginUser(loginUser(4340 + sWatchCount));
            Activity main = openSettings();
            Activity version = open(main, R.id.section_item_setting_update, VersionActivity.class);
            waitFor(() -> version.findViewById(R.id.sw_update_btn).isEnabled());
        } finally {
            System.clearProperty("standin.server.app.version");
        }
    }

    @Test
    public void statusPageShowsTheWatchBattery() {
        watch.battery = 57;
        Activity main = startLoggedIn();
        Activity status = open(main, R.id.rl_setting_bind, DeviceStatusActivity.class);
        TextView percentage = status.findViewById(R.id.battery_percentage_tv);
        waitFor(() -> "57%".equals(percentage.getText().toString()));
    }

    @Test
    public void addedAlarmReachesTheWatch() {
        Activity main = startLoggedIn();
        Activity list = open(main, R.id.section_item_setting_clock, AlarmListActivity.class);
        // adding is refused until the list has been read from the watch
        Activity detail = open(list, R.id.add_layout, AlarmDetailActivity.class);
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.menu_text1));
        shadowOf(list).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        list.onOptionsItemSelected(new RoboMenuItem(R.id.menu_text1));
        waitFor(() -> watch.alarms.length == 5);
    }

    @Test
    public void firmwareUpdateRunsToSuccess() {
        Activity main = startLoggedIn();
        Activity version = open(main, R.id.section_item_setting_update, VersionActivity.class);
        waitFor(() -> version.findViewById(R.id.hw_update_btn).isEnabled());
        version.findViewById(R.id.hw_update_btn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> version.getString(R.string.where_dfu_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(watch.otaEntered);
        assertNull(MyApplication.getInstance().getLoginUser().getHardwareInfo());
    }

    /** Clicks the view until {@code from} starts an activity of the type; opens that one. */
    private Activity open(Activity from, int viewId, Class<? extends Activity> type) {
        Intent[] started = new Intent[1];
        waitFor(() -> {
            if (viewId != 0) {
                from.findViewById(viewId).performClick();
            }
            for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                    started[0] = next;
                }
            }
            return started[0] != null;
        });
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, started[0]).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Runs the main looper in 10 ms steps (the watch stand-in answers in real time) until the condition holds. */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
