/*
 * Drives the ECG screens from the app's launch. The first test runs a live test against a watch
 * that reports only the ECG feature, finds the saved record through the server's open API, plays
 * it back and waits for the PDF report on external storage. Other tests cover three cases: a
 * report for a uuid the server lacks, a record that exists only on the server, and a click on a
 * list row before layout. Helpers share one pattern. Each result is captured in a one-element
 * array from inside a Launcher.await lambda, because a lambda may only assign through an
 * effectively final reference. get() turns an IOException into an AssertionError so that it can be
 * called inside such lambdas.
 */
package com.garmetor.wristband.app.ui.healthy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.ui.fragment.HealthyFragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garmetor.wristband.app.data.entity.EcgSimpleEntity;
import com.garmetor.wristband.app.ui.healthy.adapter.EcgSimpleEntityAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.launcher.Launcher;
import standin.pdf.PdfDocumentStandIn;
import standin.watch.WatchProtocol;

/** The ECG job from the app's start: live test from the watch stand-in, server record, playback, report. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = PdfDocumentStandIn.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EcgTest {

    @Test
    public void liveTestIsKeptByTheServerPlaysBackAndMakesAReport() throws IOException {
        // The PDF report is written to the public Pictures folder, so storage access is granted
        // before anything starts.
        shadowOf(MyApplication.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WatchProtocol watch = Launcher.standIns();
        // ECG only
        watch.setFeatureFlags(0, 0x01, 0);
        // The account is registered on the server first, so the user handed to the app has a
        // guestId the server knows and the record is saved under it.
        int guestId = register();
        User user = new User();
        user.setGuestId(guestId);
        user.setWeight(60);
        MyApplication.getInstance().setLoginUser(user);
        // a watch with the ECG flag, bound earlier (the pairing job)
        MyApplication.getDeviceManager().connect(watch.getRadio().getDevice());
        Launcher.await(() -> watch.time != 0);

        FragmentActivity main = (FragmentActivity) Launcher.start();
        EcgFragment ecg = openEcgPage(main);

        // The first tap on the start label opens a confirmation dialog. The test waits until that
        // dialog has its positive button and clicks it, and only then does the tip text begin with
        // "Testing".
        ecg.mTvStartTest.performClick();
        Launcher.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_custom_dialog_positive) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_custom_dialog_positive).performClick();
        Launcher.await(() -> ecg.mTvEcgTips.getText().toString().startsWith("Testing"));
        // Samples are collected for at least 1500 ms of wall-clock time before the second tap
        // stops the test.
        long until = System.currentTimeMillis() + 1500;
        Launcher.await(() -> System.currentTimeMillis() > until);
        ecg.mTvStartTest.performClick();
        // Saving is asynchronous, so the account's list is polled until it contains a uuid. The
        // first entry's uuid then selects the detail request.
        Launcher.await(() -> get("findEcgTotal.action?guestId=" + guestId).contains("uuid"));
        String uuid = JSON.parseObject(get("findEcgTotal.action?guestId=" + guestId)).getJSONArray("data")
                .getJSONObject(0).getString("uuid");
        assertTrue(get("findEcgDetail.action?ecgId=" + uuid).contains("2600"));

        // the saved record is selected: a tap on the trace opens its playback
        playBack(main, ecg);

        ecg.mTvHealthReport.performClick();
        Activity report = open(main, EcgHealthReportActivity.class);
        // The report folder is the Pictures directory plus the package name, with each '.' turned
        // into a path separator. For example, a package a.b.c gives Pictures/a/b/c.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                report.getPackageName().replace('.', '/'));
        // the report is written off the main thread: wait until its bytes are there
        Launcher.await(() -> folder.list() != null && folder.list().length == 1 && folder.list()[0].endsWith(".pdf")
                && new File(folder, folder.list()[0]).length() > 0);
        try (InputStream in = new FileInputStream(new File(folder, folder.list()[0]))) {
            // Every PDF file begins with the bytes "%PDF". ISO-8859-1 maps each byte to one char,
            // so the four reads compare exactly.
            assertEquals("%PDF", new String(new byte[]{(byte) in.read(), (byte) in.read(), (byte) in.read(), (byte) in.read()}, "ISO-8859-1"));
        }
    }

    @Test
    public void reportOfARecordTheServerDoesNotKnowClosesItsProgressDialog() throws IOException {
        // The server is started here, but no account is registered, so the random uuid below names
        // a record it does not hold.
        Launcher.standIns();
        User user = new User();
        user.setGuestId(98765);
        MyApplication.getInstance().setLoginUser(user);
        Intent intent = new Intent(MyApplication.getInstance(), EcgHealthReportActivity.class)
                .putExtra(EcgHealthReportActivity.EXTRA_ECG_ID, UUID.randomUUID());
        // setup() takes the activity through create, start and resume, which sends the report
        // request for that uuid.
        Robolectric.buildActivity(EcgHealthReportActivity.class, intent).setup();
        // the server's error is shown and the progress dialog goes
        Launcher.await(() -> ShadowToast.getTextOfLatestToast() != null && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aRecordOnlyTheServerHoldsOpensInPlayback() throws IOException {
        Launcher.standIns();
        int guestId = register();
        // a record taken on another phone: on the server, not in this app's database
        JSONArray samples = new JSONArray();
        // The loop builds 500 samples. The value climbs in steps of 8 from 2048 and wraps every 50
        // samples, so i = 49 gives 2440 and i = 50 gives 2048 again. The sample dates grow by 4
        // each.
        for (int i = 0; i < 500; i++) {
            samples.add(new JSONObject().fluentPut("ecg", 2048 + (i % 50) * 8).fluentPut("date", i * 4));
        }
        // The record is dated an hour back. ecgJson holds the samples as a JSON string, not as a
        // nested array.
        JSONObject record = new JSONObject().fluentPut("uuid", UUID.randomUUID().toString())
                .fluentPut("date", System.currentTimeMillis() - 3600000).fluentPut("highPressure", 118)
                .fluentPut("lowPressure", 78).fluentPut("averageHeartRate", 70).fluentPut("highHeartRate", 76)
                .fluentPut("lowHeartRate", 64).fluentPut("ecgJson", samples.toJSONString());
        get("updateEcg.action?guestId=" + guestId + "&messageInfo="
                + URLEncoder.encode(new JSONArray().fluentAdd(record).toJSONString(), "UTF-8"));
        User user = new User();
        user.setGuestId(guestId);
        user.setWeight(60);
        // setFlagEcg(true) is set here because this test connects no watch, so the ECG page has to
        // rely on the user's own flag.
        user.setFlagEcg(true);
        MyApplication.getInstance().setLoginUser(user);

        FragmentActivity main = (FragmentActivity) Launcher.start();
        EcgFragment ecg = openEcgPage(main);
        // the list comes from findEcgTotal and selects the newest, whose samples come from findEcgDetail
        playBack(main, ecg);
    }

    private static int register() {
        // The user name is unique per call thanks to nanoTime. The guestId is read from the
        // reply's data object.
        return JSON.parseObject(get("registUser2.action?userName=ecg" + System.nanoTime()
                + "@example.com&password=secret1&nickName=Ann&weight=60")).getJSONObject("data").getIntValue("guestId");
    }

    @Test
    public void aTapBeforeTheRecordsAreLaidOutAgainKeepsTheSelection() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The RecyclerView is horizontal and sits in a plain activity, so the adapter is tested
        // without any of the app's screens.
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        EcgSimpleEntityAdapter adapter = new EcgSimpleEntityAdapter(activity.getLayoutInflater());
        list.setAdapter(adapter);
        activity.setContentView(list);
        List<EcgSimpleEntity> records = Arrays.asList(new EcgSimpleEntity(), new EcgSimpleEntity());
        // The adapter gets its own ArrayList copy each time, so the same two entities come back in
        // a new list instance.
        adapter.setDatas(new ArrayList<>(records));
        // measure and layout are called by hand to force the first layout, which creates child 0
        // with a valid adapter position.
        list.measure(1000, 100);
        list.layout(0, 0, 1000, 100);
        View first = list.getChildAt(0);
        // new records: until the next layout the rows have no adapter position
        adapter.setDatas(new ArrayList<>(records));
        // The click lands on a row created before the second setDatas and not yet laid out again.
        first.performClick();
        assertSame(records.get(1), adapter.getSelectEntity());
    }

    private static EcgFragment openEcgPage(FragmentActivity main) {
        // main_tab_four opens HealthyFragment. The ECG page is a child fragment of that one, so
        // the two fragment managers are searched one after the other, each once it holds the
        // fragment.
        main.findViewById(R.id.main_tab_four).performClick();
        Launcher.await(() -> find(main.getSupportFragmentManager().getFragments(), HealthyFragment.class) != null);
        Fragment healthy = find(main.getSupportFragmentManager().getFragments(), HealthyFragment.class);
        Launcher.await(() -> find(healthy.getChildFragmentManager().getFragments(), EcgFragment.class) != null);
        return find(healthy.getChildFragmentManager().getFragments(), EcgFragment.class);
    }

    /**
     * A tap on the trace opens the selected record's playback (taps before the list has its record do
     * nothing), which runs to its end.
     */
    private static void playBack(Activity main, EcgFragment ecg) {
        Intent[] started = new Intent[1];
        Launcher.await(() -> {
            // The trace is tapped on every poll, because early taps do nothing until the list has
            // selected its record. getNextStartedActivity removes each started intent it returns,
            // so starts of other activities are passed over until EcgRecordActivity appears.
            ecg.mEcgView.performClick();
            return (started[0] = shadowOf(main).getNextStartedActivity()) != null
                    && EcgRecordActivity.class.getName().equals(started[0].getComponent().getClassName());
        });
        // Robolectric does not launch the intent itself, so the playback screen is built from the
        // captured intent.
        Activity record = Robolectric.buildActivity(EcgRecordActivity.class, started[0]).setup().get();
        TextView start = record.findViewById(R.id.tv_ecg_record_start);
        // Playback is started only once the time label has text.
        Launcher.await(() -> ((TextView) record.findViewById(R.id.tv_ecg_record_time)).length() > 0);
        start.performClick();
        // While playing, the label reads stop_playback. The final await holds until it returns to
        // start_playback, which means playback has run to its end.
        assertEquals(record.getString(R.string.ecg_stop_playback), start.getText().toString());
        Launcher.await(() -> record.getString(R.string.ecg_start_playback).equals(start.getText().toString()));
    }

    /** Opens the activity of this type that {@code from} starts, passing over others (permission requests). */
    private static Activity open(Activity from, Class<? extends Activity> type) {
        Intent[] started = new Intent[1];
        // Every start is taken off the queue as it is checked, so the loop returns the first start
        // of the requested type.
        Launcher.await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null
                && type.getName().equals(started[0].getComponent().getClassName()));
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /**
     * Returns the first fragment of the given type, or null when the list has none. The await
     * loops above rely on that null.
     */
    private static <T> T find(java.util.List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    private static String get(String path) {
        // All paths are relative to the server's /open/ endpoint on port 8380.
        try (InputStream in = new URL("http://api.watch.example:8380/open/" + path).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (IOException e) {
            // The checked IOException becomes an AssertionError, so lambdas passed to
            // Launcher.await can call get() and a network failure still fails the test.
            throw new AssertionError(e);
        }
    }
}
