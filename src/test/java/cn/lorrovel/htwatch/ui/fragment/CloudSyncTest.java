/*
 * Drives one sync end to end. A user is registered on ServerStandIn and logged in, a WatchProtocol
 * watch holding three heart-rate values for yesterday is bound, and SuperDeviceManager.syncData
 * uploads them. The test reads the server back through get() to check the day's per-minute list
 * and the day summary. It then adds a fourth minute straight on the server and opens
 * HeartRecordActivity to check that its chart has four points. waitFor pumps the main looper and
 * sleeps between checks, so both main-thread callbacks and work done on other threads get time to
 * finish.
 */
package cn.lorrovel.htwatch.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.comm.SuperDeviceCallback;
import cn.lorrovel.htwatch.comm.SuperDeviceManager;
import cn.lorrovel.htwatch.ui.activity.MainActivity;
import cn.lorrovel.htwatch.ui.v4.HeartRecordActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import standin.server.ServerStandIn;
import standin.watch.WatchProtocol;

/**
 * A sync from the watch stand-in puts the day's totals and heart-rate minutes on the server stand-in; the
 * day detail draws that day's minutes as the server has them.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudSyncTest {

    @Test
    public void syncUploadsTheDayAndTheDayChartShowsTheServersMinutes() throws Exception {
        ServerStandIn.start();
        // The nanoTime suffix gives each run a new user name, so registration never meets an
        // account left by an earlier run; %40 is the URL-encoded @.
        int guestId = get("registUser2.action?password=secret1&userName=sync" + System.nanoTime() + "%40example.com")
                .getJSONObject("data").getIntValue("guestId");
        // The shadow adapter is switched on before the watch is connected and synced.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        User user = new User();
        user.setGuestId(guestId);
        user.setHeight(175);
        user.setWeight(68.5f);
        user.setBirthDate("1990/01/01");
        // The sync and every server query below go by this guestId, so it must be the registered
        // account's for the uploads to be found under it.
        MyApplication.getInstance().setLoginUser(user);
        WatchProtocol watch = new WatchProtocol();
        watch.setFeatureFlags(0, 0, 0x01);
        Calendar yesterday = new GregorianCalendar();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        yesterday.set(Calendar.HOUR_OF_DAY, 0);
        yesterday.set(Calendar.MINUTE, 0);
        yesterday.set(Calendar.SECOND, 0);
        yesterday.set(Calendar.MILLISECOND, 0);
        // Yesterday at local midnight, in seconds, is the date key that findHeartRate, getEnergy
        // and updateHeart use for the day.
        int day = (int) (yesterday.getTimeInMillis() / 1000);
        // The values 60, 70 and 80 start at noon yesterday (12 × 3600000 ms past midnight), spaced
        // by the third argument.
        watch.addValues(WatchProtocol.HEART_RATE, yesterday.getTimeInMillis() + 12 * 3600_000L, 1, 60, 70, 80);
        SuperDeviceManager manager = MyApplication.getDeviceManager();
        manager.connect(watch.start("C0:11:22:33:55:01", "H1 Watch").getDevice());
        // Blocks until watch.time is non-zero, so the activity and the sync start only after the
        // connection has progressed that far.
        waitFor(() -> watch.time != 0);
        Robolectric.buildActivity(MainActivity.class).setup();

        // A one-element array lets the anonymous callback set a flag that the waitFor lambda
        // reads.
        final boolean[] ended = new boolean[1];
        manager.registerCallback(new SuperDeviceCallback() {
            @Override
            public void onSyncDataEnd(boolean success, boolean hasEcg) {
                ended[0] = true;
            }
        });
        // syncData only reports that a sync began; its end arrives later through onSyncDataEnd,
        // whatever the success flag.
        assertTrue(manager.syncData(true));
        waitFor(() -> ended[0]);
        String heart = "findHeartRate.action?guestId=" + guestId + "&date=" + day;
        // The upload can reach the server after onSyncDataEnd, so this polls until all three
        // minutes are listed.
        waitFor(() -> get(heart).getJSONArray("data").size() == 3);
        // Index 2 is the last of 60, 70 and 80, so its count is 80.
        assertEquals(80, get(heart).getJSONArray("data").getJSONObject(2).getIntValue("count"));
        JSONArray days = get("getEnergy.action?guestId=" + guestId).getJSONArray("data");
        assertEquals(day, days.getJSONObject(0).getIntValue("timeStamp"));
        // An hr of 70 matches the mean of 60, 70 and 80.
        assertEquals(70, days.getJSONObject(0).getIntValue("hr"));

        // another phone of the account adds a minute to that day: the day's chart is the server's
        get("updateHeart.action?guestId=" + guestId + "&heartInfo=" + URLEncoder.encode("{\"date\":" + day
                + ",\"list\":[{\"timeStamp\":" + (day + 12 * 3600 + 600) + ",\"count\":90}]}", "UTF-8"));
        // The extras carry the day's midnight seconds and the summary value 70; the minutes
        // themselves must still come from the server.
        Intent detail = new Intent(MyApplication.getInstance(), HeartRecordActivity.class)
                .putExtra(HeartRecordActivity.EXTRA_TIME, day).putExtra(HeartRecordActivity.EXTRA_VALUE, 70);
        LineChart chart = Robolectric.buildActivity(HeartRecordActivity.class, detail).setup().get().findViewById(R.id.chart);
        // mData is the chart's private data field, and it stays null until the activity has set
        // the day's points.
        waitFor(() -> ReflectionHelpers.getField(chart, "mData") != null);
        LineDataSet minutes = (LineDataSet) ReflectionHelpers.<LineData>getField(chart, "mData").getDataSets().get(0);
        // The fourth entry is the one added through updateHeart at 12:10 (day + 43200 + 600 s),
        // after the three synced minutes, so it is index 3 with 90.
        assertEquals(4, minutes.getEntryCount());
        assertEquals(90, minutes.getEntryForIndex(3).getY(), 0);
    }

    /**
     * Calls an action on the server at the fixed host and parses the body; the \A delimiter makes
     * Scanner return the whole stream as one token. Any failure becomes an AssertionError, so a
     * failed call fails the test even inside a waitFor lambda.
     */
    private static JSONObject get(String action) {
        try (InputStream in = new URL("http://api.example:8380/open/" + action).openStream()) {
            return JSON.parseObject(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Checks the condition up to 1500 times, each round running 10 ms of main-looper time and then
     * sleeping 10 ms, so about 15 s at most. It then asserts the condition one last time.
     */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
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
