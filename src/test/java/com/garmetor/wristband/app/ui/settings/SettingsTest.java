/*
 * Opens rows of the Settings tab from the app's launch and checks what each screen stores or
 * sends. startAs registers a new server account, optionally binds a given watch, logs the user in
 * and switches to the fifth tab. open() then clicks a row and returns the activity that
 * Launcher.next yields. Activities built directly go through build(), which records their
 * controllers. The @After method tears them down, closes the launcher's screens and clears the
 * debug flag, so no state carries into the next test. Dialog helpers read ShadowDialog's latest
 * dialog, so only the most recently shown dialog is ever inspected.
 */
package com.garmetor.wristband.app.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.ui.activity.DebugActivity;
import cn.lorrovel.htwatch.utils.DataSp;
import cn.lorrovel.htwatch.utils.DebugSp;

import com.alibaba.fastjson.JSON;
import com.garmetor.wristband.app.compat.ui.widget.SectionItem;
import com.garmetor.wristband.app.ui.widget.RulerView;
import com.realsil.sdk.support.scanner.ScannerActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.launcher.Launcher;
import standin.watch.WatchProtocol;

/**
 * The Settings tab's own screens from the app's start: exercise target, feedback, seek help,
 * tutorial, debug options; and the vendor scanner started by an intent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class SettingsTest {
    /**
     * Counts the watches made by watch(). The count supplies the last address byte, so the first
     * watch ends in :01 and the second in :02.
     */
    private static int sWatchCount;
    /** Activities built here rather than by the Launcher, destroyed after each test. */
    private final List<ActivityController<? extends Activity>> built = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<? extends Activity> controller : built) {
            // Each controller is taken through pause, stop and destroy in that order, the same
            // lifecycle order Android uses.
            controller.pause().stop().destroy();
        }
        Launcher.closeAll();
        // DebugSp keeps its preferences in a static that outlives a test: debug off again
        DebugSp.getInstance().setDebug(false);
    }

    @Test
    public void aNewTargetChangesTheExerciseGoal() throws IOException {
        Activity main = startAs(null);
        // Today's step total is set to 6000 before the target changes. The home tab then shows
        // progress against the new goal.
        DataSp.TodayTotalData today = new DataSp.TodayTotalData();
        today.step = 6000;
        DataSp.getInstance().setTodayTotalData(today);
        Activity target = open(main, R.id.section_item_setting_exercise_target);
        ((RulerView) target.findViewById(R.id.ruler_view)).setValue(12000);
        // menu_text1 saves the target. The screen finishes after saving, which is what the next
        // assertion checks.
        shadowOf(target).clickMenuItem(R.id.menu_text1);
        assertTrue(target.isFinishing());
        main.findViewById(R.id.main_tab_one).performClick();
        // 6000 steps of 12000
        Launcher.await(() -> main.getString(R.string.has_completed_percentage, "50").equals(text(main, R.id.target_tv)));
    }

    @Test
    public void feedbackWithAnImageReachesTheServer() throws IOException {
        // the Feedback row shows for a user with a bound watch
        Activity main = startAs(watch());
        // The picker needs camera and storage access once the image slot is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity feedback = open(main, R.id.section_item_setting_feedback);
        feedback.findViewById(R.id.img_feedback_img00).performClick();
        Intent[] picker = new Intent[1];
        // the app's earlier starts are recorded too: the picker is the one that asks for content
        Launcher.await(() -> shadowOf(feedback).peekNextStartedActivityForResult() != null
                && (picker[0] = shadowOf(feedback).getNextStartedActivityForResult().intent).getAction() != null);
        assertEquals(Intent.ACTION_GET_CONTENT, picker[0].getAction());
        // The picker result is handed back as a file Uri for an 8x8 PNG written by picture().
        shadowOf(feedback).receiveResult(picker[0], Activity.RESULT_OK, new Intent().setData(picture()));
        type(feedback, R.id.edit_feedback_content, "The strap is loose");
        type(feedback, R.id.edit_feedback_contact, "ann@example.com");
        // System.out is swapped for a buffer so the server's printout of the kept feedback can be
        // matched. The finally block restores the console even when the commit or the toast check
        // fails.
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            feedback.findViewById(R.id.btn_feedback_commit).performClick();
            Launcher.await(feedback::isFinishing);
            assertEquals(feedback.getString(R.string.feedback_committed), ShadowToast.getTextOfLatestToast());
        } finally {
            System.setOut(console);
        }
        // the server stand-in prints each feedback it keeps, with the files of its images
        String kept = printed.toString();
        // The (?s) flag lets '.' span line breaks. The pattern needs the typed content and exactly
        // one image file name ending in -1.jpg.
        assertTrue(kept, kept.matches("(?s).*\"content\":\"The strap is loose\".*\"images\":\\[\"[^\"]+-1\\.jpg\"\\].*"));
    }

    @Test
    public void helpContactsSavedComeBackOnTheNextOpen() throws IOException {
        Activity main = startAs(null);
        Activity help = open(main, R.id.section_item_setting_help);
        // The help screen first shows a progress dialog while loading. Switching and typing wait
        // until it is gone, so the load cannot overwrite the edits.
        Launcher.await(() -> !isShowingProgress());
        ((CompoundButton) help.findViewById(R.id.open_switch)).setChecked(true);
        addNumber(help, "13800138000");
        addNumber(help, "13900139000");
        type(help, R.id.msg_edit, "I need help");
        shadowOf(help).clickMenuItem(R.id.menu_text1);
        // The latest dialog first reads please_wait. Once its text changes, the save has answered
        // and must report save_success.
        Launcher.await(() -> !help.getString(R.string.global_please_wait).equals(dialogText()));
        assertEquals(help.getString(R.string.save_success), dialogText());
        help.finish();
        Activity again = open(main, R.id.section_item_setting_help);
        // Reopening the screen makes it load the saved contacts again. The list must hold both
        // numbers in the order they were added.
        Launcher.await(() -> ((ListView) again.findViewById(R.id.list_view)).getCount() == 2);
        assertEquals("13800138000", ((ListView) again.findViewById(R.id.list_view)).getItemAtPosition(0));
        // every saved number shows a row, not only the first one
        assertEquals(2, ((ListView) again.findViewById(R.id.list_view)).getChildCount());
        assertEquals("I need help", text(again, R.id.msg_edit));
        assertTrue(((CompoundButton) again.findViewById(R.id.open_switch)).isChecked());
    }

    @Test
    public void helpWithoutANumberIsRefused() throws IOException {
        Activity main = startAs(null);
        Activity help = open(main, R.id.section_item_setting_help);
        Launcher.await(() -> !isShowingProgress());
        type(help, R.id.msg_edit, "I need help");
        shadowOf(help).clickMenuItem(R.id.menu_text1);
        // The save is refused with no network wait: the dialog already shows
        // please_add_phone_number right after the click.
        assertEquals(help.getString(R.string.please_add_phone_number), dialogText());
    }

    @Test
    public void tutorialShowsTheServersTeachPage() throws IOException {
        Activity main = startAs(null);
        Activity guide = open(main, R.id.section_item_setting_guide);
        // WebView fetches nothing under Robolectric, so the last URL it was given is opened
        // directly and must return an HTML page.
        String url = shadowOf((WebView) guide.findViewById(R.id.web_view)).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("<html"));
        }
    }

    @Test
    public void sixQuickTapsOpenDebugOptionsThatAreReadBack() throws IOException {
        Activity main = startAs(null);
        // Six taps on the avatar in a row make the debug row available. The row is clicked
        // straight after.
        for (int i = 0; i < 6; i++) {
            main.findViewById(R.id.avatar_img).performClick();
        }
        main.findViewById(R.id.section_item_setting_debug).performClick();
        ActivityController<DebugActivity> debug = Robolectric.buildActivity(DebugActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        ((SectionItem) debug.get().findViewById(R.id.section_item_02)).getSwitchView().setChecked(true);
        type(debug.get(), R.id.device_filter_edit, "HW");
        type(debug.get(), R.id.edit_debug_options_city, "Oslo");
        // leaving the screen keeps the typed options
        debug.pause().stop().destroy();
        Activity again = build(Robolectric.buildActivity(DebugActivity.class));
        assertTrue(((SectionItem) again.findViewById(R.id.section_item_02)).getSwitchView().isChecked());
        assertEquals("HW", text(again, R.id.device_filter_edit));
        assertEquals("Oslo", text(again, R.id.edit_debug_options_city));
    }

    @Test
    public void debugOverlayShowsTheWatchLogin() throws IOException {
        Activity main = startAs(null);
        // The debug flag is set before the debug row is opened. closeScreens clears it afterwards.
        DebugSp.getInstance().setDebug(true);
        Activity debug = open(main, R.id.section_item_setting_debug);
        ((SectionItem) debug.findViewById(R.id.section_item_05)).getSwitchView().setChecked(true);
        try {
            WatchProtocol watch = watch();
            // The watch accepts only this guestId, so the app's login to it succeeds.
            watch.boundGuestId = MyApplication.getInstance().getLoginUser().getGuestId();
            MyApplication.getDeviceManager().connect(watch.getRadio().getDevice());
            // the app's login on the watch succeeded: "user bound"
            Launcher.await(() -> WindowManagerGlobal.getInstance().getWindowViews().stream().anyMatch(
                    view -> view instanceof TextView && "绑定用户成功".equals(((TextView) view).getText().toString())));
        } finally {
            ((SectionItem) debug.findViewById(R.id.section_item_05)).getSwitchView().setChecked(false);
        }
    }

    @Test
    public void scannerReturnsTheChosenWatch() throws IOException {
        Launcher.standIns();
        // The scanner activity is built from its own intent, with no screen of the app started.
        Activity scanner = build(Robolectric.buildActivity(ScannerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScannerActivity.class)));
        View[] row = new View[1];
        Launcher.await(() -> (row[0] = rowOf(scanner.findViewById(R.id.devices_list), Launcher.WATCH_NAME)) != null);
        row[0].performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        // The chosen watch returns as a BluetoothDevice parcelable under EXTRA_KEY_DEVICE, and its
        // address must match the watch the launcher set up.
        BluetoothDevice device = shadowOf(scanner).getResultIntent().getParcelableExtra(ScannerActivity.EXTRA_KEY_DEVICE);
        assertEquals(Launcher.WATCH_ADDRESS, device.getAddress());
    }

    /** The list row whose name view shows the name, or null. */
    private static View rowOf(ViewGroup list, String name) {
        // Only rows currently attached to the list are searched. A row scrolled out of view is not
        // found and null comes back, so the await keeps polling.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView nameView = list.getChildAt(i).findViewById(R.id.textview_name);
            if (nameView != null && name.equals(nameView.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** A watch stand-in of its own: the BLE library keeps one connector per address for the process. */
    private static WatchProtocol watch() {
        WatchProtocol watch = new WatchProtocol();
        // Each call takes the next count, so two watches in one run never share an address. %02X
        // writes the count as two uppercase hex digits.
        watch.start(String.format("C0:11:22:33:15:%02X", ++sWatchCount), "H Watch");
        return watch;
    }

    /**
     * Starts the app with a logged-in user (an account of the server stand-in), bound to the watch
     * when one is given, and opens the Settings tab.
     */
    private static Activity startAs(WatchProtocol watch) throws IOException {
        Launcher.standIns();
        URL url = new URL("http://api.watch.example:8380/open/registUser2.action?userName=set"
                + System.nanoTime() + "@example.com&password=secret1&nickName=Ann&weight=60");
        User user = new User();
        try (InputStream in = url.openStream()) {
            String reply = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            // Only the guestId is copied from the reply. The rest of the User keeps its defaults.
            user.setGuestId(JSON.parseObject(reply).getJSONObject("data").getIntValue("guestId"));
        }
        // With a watch, the watch accepts this guestId and the user points at the watch's address.
        // With null, the user has no device.
        if (watch != null) {
            watch.boundGuestId = user.getGuestId();
            user.setDeviceAddress(watch.getRadio().getDevice().getAddress());
            user.setDeviceName("H Watch");
        }
        MyApplication.getInstance().setLoginUser(user);
        Activity main = Launcher.start();
        main.findViewById(R.id.main_tab_five).performClick();
        // The Settings tab is ready once its help row exists.
        Launcher.await(() -> main.findViewById(R.id.section_item_setting_help) != null);
        return main;
    }

    private Activity build(ActivityController<? extends Activity> controller) {
        // The controller is recorded before setup, so an activity whose setup throws is still torn
        // down after the test.
        built.add(controller);
        return controller.setup().get();
    }

    private static Activity open(Activity main, int row) {
        main.findViewById(row).performClick();
        return Launcher.next(main);
    }

    private static void addNumber(Activity help, String number) {
        help.findViewById(R.id.add_number_tv).performClick();
        // The add dialog is taken to be the latest dialog, and its only EditText receives the
        // number.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        findEdit(dialog.getWindow().getDecorView()).setText(number);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is drained so that the positive button's work finishes before the next
        // number or the save.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A depth-first search that returns the first EditText found, or null when there is none. A
     * view that is not a group stops the loop at once.
     */
    private static EditText findEdit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText edit = findEdit(((ViewGroup) view).getChildAt(i));
            if (edit != null) {
                return edit;
            }
        }
        return null;
    }

    /**
     * The bitmap is written as a PNG into the cache directory. PNG is lossless, so the quality
     * value 100 has no effect.
     */
    private static Uri picture() throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "strap.png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // Returns null when no view has that id, so await conditions can compare against it
        // without a null check.
        return view == null ? null : view.getText().toString();
    }

    private static boolean isShowingProgress() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // False when no dialog has been shown yet, so a screen that never shows progress passes
        // the wait at once.
        return dialog != null && dialog.isShowing();
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message view id comes from the dialog library's own resources, not the app's. Either
        // a missing dialog or a missing view gives null.
        TextView text = dialog == null ? null : (TextView) dialog.findViewById(cn.lorrovel.dialog.R.id.text);
        return text == null ? null : text.getText().toString();
    }
}
