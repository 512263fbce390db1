/*
 * Each test binds a new WatchProtocol watch under a fresh address for a logged-in user, opens
 * MainActivity and checks what a screen shows once the watch's values arrive by a sync or a live
 * measurement. bind() runs before every test and leaves manager connected. sync() starts a sync
 * and waits for its end callback. openHealthPage switches to the fourth tab and pages the Healthy
 * fragment's ViewPager until the wanted page is in front. idle and waitFor drive Robolectric's
 * main looper so that posted UI updates run.
 */
package cn.lorrovel.htwatch.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.comm.SuperDeviceCallback;
import cn.lorrovel.htwatch.comm.SuperDeviceManager;
import cn.lorrovel.htwatch.ui.activity.MainActivity;
import cn.lorrovel.htwatch.ui.dialog.CustomShareDialogFragment;
import cn.lorrovel.htwatch.ui.v4.HeartRecordActivity;
import cn.lorrovel.htwatch.utils.DataSp;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import standin.watch.WatchProtocol;

/** The Main screen's data tabs with a bound watch stand-in: day totals, sleep, UV, live health tests, share sheet. */
@RunWith(RobolectricTestRunner.class)
public class DataTabsTest {
    /** The BLE library keeps one connector per address for the process: each test binds a new address. */
    private static int sWatchCount;
    /**
     * JUnit makes a new instance per test, so every test starts with a fresh watch whose values
     * are WatchProtocol's defaults.
     */
    private final WatchProtocol watch = new WatchProtocol();
    private SuperDeviceManager manager;

    @Before
    public void bind() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        User user = new User();
        user.setGuestId(4321);
        user.setHeight(175);
        user.setWeight(68.5f);
        user.setBirthDate("1990/01/01");
        MyApplication.getInstance().setLoginUser(user);
        // heart rate, UV, blood oxygen and blood pressure
        watch.setFeatureFlags(0, 0, 0x1B);
        manager = MyApplication.getDeviceManager();
        // The counter is incremented first, so the first test uses last octet 01, the next 02, and
        // so on.
        manager.connect(watch.start(String.format("C0:11:22:33:44:%02X", ++sWatchCount), "H1 Watch").getDevice());
        // Waits until the watch's time is set before any test body runs.
        waitFor(() -> watch.time != 0);
    }

    @Test
    public void exerciseTabShowsTheWatchsDayTotalsAfterASync() {
        // steps, metres, calories in thousandths
        watch.todayTotals[0] = 5234;
        watch.todayTotals[1] = 3850;
        watch.todayTotals[2] = 210000;
        // The activity is built before sync(), so the totals have to reach a screen that is
        // already showing.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        sync();
        View content = activity.findViewById(android.R.id.content);
        // The exercise tab is in front without a click; this polls because the text changes only
        // after the sync has ended.
        waitFor(() -> "5234".equals(text(content, R.id.step_tv)));
        // 3850 metres is shown in kilometres with one decimal, and 210000 thousandths as 210.0
        // calories.
        assertEquals("3.8", text(content, R.id.km_tv));
        assertEquals("210.0", text(content, R.id.calories_tv));
    }

    @Test
    public void sleepTabShowsTheNightsDeepAndLightTime() {
        // deep and light sleep minutes
        watch.todayTotals[3] = 90;
        watch.todayTotals[4] = 240;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        sync();
        activity.findViewById(R.id.main_tab_three).performClick();
        idle();
        View content = activity.findViewById(android.R.id.content);
        // 90 + 240 = 330 minutes in all, shown as 5 h 30; deep 90 is 1 h 30 and light 240 is 4 h.
        assertEquals("5", text(content, R.id.hour_tv));
        assertEquals("30", text(content, R.id.minute_tv));
        assertEquals("1", text(content, R.id.deep_hour_tv));
        assertEquals("30", text(content, R.id.deep_minute_tv));
        assertEquals("4", text(content, R.id.light_hour_tv));
    }

    @Test
    public void uvTabShowsTheDaysLevelAndMaximumAfterASync() {
        Calendar nine = new GregorianCalendar();
        nine.set(Calendar.HOUR_OF_DAY, 9);
        nine.set(Calendar.MINUTE, 0);
        nine.set(Calendar.SECOND, 0);
        nine.set(Calendar.MILLISECOND, 0);
        // Three UV readings, 3, 7 and 5, from 9:00 today, spaced by the third argument.
        watch.addValues(WatchProtocol.UV, nine.getTimeInMillis(), 60, 3, 7, 5);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        sync();

        activity.findViewById(R.id.main_tab_two).performClick();
        idle();
        // The level is the last reading, 5, while Max and Min are taken over all of the day's
        // readings.
        assertEquals("5", text(activity.findViewById(android.R.id.content), R.id.level_value_tv));
        assertEquals("Max 7", text(activity.findViewById(android.R.id.content), R.id.max_tv));
        assertEquals("Min 3", text(activity.findViewById(android.R.id.content), R.id.min_tv));
    }

    @Test
    public void liveHeartRateShowsAndSavesTheWatchValues() {
        // No live value is set in this test, so 72 is what WatchProtocol reports by default.
        View page = openHealthPage(HeartRateFragment.class);
        page.findViewById(R.id.level_circle_action_view).performClick();
        waitFor(() -> "72".equals(text(page, R.id.current_value_tv)));
        // A second click stops the measurement; liveFlags back at 0 and a stored average of 72
        // show that it was stopped and saved.
        page.findViewById(R.id.level_circle_action_view).performClick();
        waitFor(() -> watch.liveFlags == 0 && DataSp.getInstance().getHrAverage() == 72);
    }

    @Test
    public void todaysHeartRateRowOpensTheDayDetail() {
        // today's heart rate from the watch's day totals
        watch.todayTotals[5] = 76;
        View page = openHealthPage(HeartRateFragment.class);
        sync();
        StickyListHeadersListView list = page.findViewById(R.id.list_view);
        // The list holds 31 rows, and row 0 is today's, which the click opens.
        assertEquals(31, list.getAdapter().getCount());
        // Clicks position 0 on the wrapped ListView, which fires the item listener without needing
        // a row view.
        list.getWrappedList().performItemClick(null, 0, 0);
        // The click only queues the intent in the shadow application; building the activity from
        // that same intent keeps its extras.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HeartRecordActivity.class.getName(), detail.getComponent().getClassName());
        HeartRecordActivity activity = Robolectric.buildActivity(HeartRecordActivity.class, detail).setup().get();
        // num_tv shows 76, the heart rate from the day totals set above.
        assertEquals("76", text(activity.findViewById(android.R.id.content), R.id.num_tv));
    }

    @Test
    public void liveBloodPressureShowsAndSavesSystolicAsSystolic() {
        // High and low are set to different values, so the test can tell which one lands in which
        // field and store.
        watch.liveBloodPressureHigh = 125;
        watch.liveBloodPressureLow = 82;
        View page = openHealthPage(BloodPressureFragment.class);
        page.findViewById(R.id.level_circle_action_view).performClick();
        waitFor(() -> "125".equals(text(page, R.id.current_value_tv)));
        assertEquals("82", text(page, R.id.current_value2_tv));
        page.findViewById(R.id.level_circle_action_view).performClick();
        // The stored systolic average is 125 and the diastolic 82, so the two are not swapped.
        waitFor(() -> DataSp.getInstance().getSBPAverage() == 125);
        assertEquals(82, DataSp.getInstance().getDBPAverage());
    }

    @Test
    public void shareSheetShowsThePlatformsShareHelperDoesNotExclude() {
        // Platforms 6, 7 and 8 are excluded, and the arguments keep 1 to 5.
        CustomShareDialogFragment sheet = CustomShareDialogFragment.getInstance("shot.jpg", new ArrayList<>(Arrays.asList(6, 7, 8)));
        assertEquals(Arrays.asList(1, 2, 3, 4, 5), sheet.getArguments().getIntegerArrayList("platforms"));
        // a data tab's picture is taken of main_content: it carries the screen's background, not a see-through black
        View content = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.main_content);
        // The cast needs a plain ColorDrawable background; the check compares resolved colour
        // integers.
        assertEquals(content.getContext().getColor(R.color.app_window_background), ((ColorDrawable) content.getBackground()).getColor());
    }

    /**
     * Makes at most five rounds. Each round looks among the Healthy fragment's child fragments for
     * a pageClass instance with its user-visible hint set; if none is found, it moves the pager
     * one page right without animation and idles. It returns that page's root view, or fails the
     * test after five rounds.
     */
    private View openHealthPage(Class<? extends Fragment> pageClass) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.main_tab_four).performClick();
        idle();
        Fragment healthy = activity.getSupportFragmentManager().findFragmentByTag("Healthy");
        for (int i = 0; i < 5; i++) {
            for (Fragment page : healthy.getChildFragmentManager().getFragments()) {
                // A ViewPager also creates the pages next to the current one, so the class alone
                // could match a page that is not in front; the visible hint singles out the front
                // page.
                if (pageClass.isInstance(page) && page.getUserVisibleHint()) {
                    return page.getView();
                }
            }
            // the page is not in front yet: swipe to the next one
            android.support.v4.view.ViewPager pager = healthy.getView().findViewById(R.id.view_pager);
            pager.setCurrentItem(pager.getCurrentItem() + 1, false);
            idle();
        }
        throw new AssertionError(pageClass.getSimpleName() + " not paged");
    }

    /**
     * Registers a new callback on every call and waits only for the sync to end; the success flag
     * is not checked.
     */
    private void sync() {
        final boolean[] ended = new boolean[1];
        manager.registerCallback(new SuperDeviceCallback() {
            @Override
            public void onSyncDataEnd(boolean success, boolean hasEcg) {
                ended[0] = true;
            }
        });
        assertTrue(manager.syncData(true));
        waitFor(() -> ended[0]);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Runs main-looper tasks due within the next 10 ms of Robolectric's clock; it never sleeps in
     * real time.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /**
     * Up to 1500 rounds of idle plus a 10 ms sleep, then a final assert.
     */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
