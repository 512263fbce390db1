/*
 * Stores step rows through DataManager and reads them back as day, week and month arrays, and
 * saves today's totals through the static saveTodayTotalData. at() builds second-based timestamps
 * relative to the start of today, steps() builds a step row, and sum() adds up StepData entries,
 * so each row can be traced into the bucket it lands in. Each test logs in a user of its own
 * first: the offline user, guest 7 or guest 8.
 */
package cn.lorrovel.htwatch.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.utils.DataSp;

import com.garmetor.wristband.app.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

/** A sync's rows stored through DataManager come back per day, week and month; today's totals. */
@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    /**
     * Seconds, not milliseconds, at the whole hour on the day daysAgo before today; at(1, 12) is
     * yesterday at noon.
     */
    private static int at(int daysAgo, int hour) {
        GregorianCalendar cal = DataManagerHelper.getTodayStartCalendar();
        cal.add(Calendar.DAY_OF_MONTH, -daysAgo);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        return (int) (cal.getTimeInMillis() / 1000);
    }

    private static OriginalData steps(int timeStamp, int value) {
        OriginalData data = new OriginalData();
        data.setType(DataManager.TYPE_STEP);
        data.setTimeStamp(timeStamp);
        data.setValue(value);
        return data;
    }

    private static int sum(DisplayData[] datas) {
        int sum = 0;
        for (DisplayData data : datas) {
            sum += ((StepData) data).step;
        }
        return sum;
    }

    private static void login(int guestId) {
        User user = new User();
        user.setGuestId(guestId);
        assertTrue(MyApplication.getInstance().setLoginUser(user));
    }

    @Test
    public void syncedStepsComeBackPerDayWeekAndMonth() {
        // The offline user: its days are summed locally and nothing goes to the server.
        assertTrue(MyApplication.getInstance().setLoginUser(new UserManager().getFakeUser()));
        DataManager manager = DataManager.getInstance();
        // Today at 08:00 and 08:10 with 100 and 200 steps, yesterday at noon with 300, and ten
        // days ago with 400.
        manager.persistentOriginalData(Arrays.asList(steps(at(0, 8), 100), steps(at(0, 8) + 600, 200),
                steps(at(1, 12), 300), steps(at(10, 12), 400)));
        manager.transformData(true, false);

        DisplayData[] day = manager.getDatas(DataManager.TYPE_STEP, DataManager.TIME_DAY);
        // Both of today's rows fall in hour 8, so day[8] holds 100 + 200 = 300 and no other hour
        // has steps.
        assertEquals(300, ((StepData) day[8]).step);
        assertEquals(300, sum(day));
        // Week is today's 300 plus yesterday's 300, giving 600; the month adds the 400 from ten
        // days ago for 1000.
        assertEquals(600, sum(manager.getDatas(DataManager.TYPE_STEP, DataManager.TIME_WEEK)));
        assertEquals(1000, sum(manager.getDatas(DataManager.TYPE_STEP, DataManager.TIME_MONTH)));
    }

    @Test
    public void todayTotalsSavedWhenOnlyStepsChange() {
        login(7);
        DataSp.TodayTotalData total = new DataSp.TodayTotalData();
        total.step = 500;
        DataManager.saveTodayTotalData(total);
        assertEquals(500, DataManager.getInstance().getTodayTotalData().getStep());
        // Only step changes between the two saves, and the second value must still be stored.
        total.step = 600;
        DataManager.saveTodayTotalData(total);
        assertEquals(600, DataManager.getInstance().getTodayTotalData().getStep());
    }

    @Test
    public void unchangedTotalsKeepTheUploadedDay() {
        login(8);
        DataSp.TodayTotalData total = new DataSp.TodayTotalData();
        total.step = 500;
        total.distance = 400;
        total.calory = 30000;
        DataManager.saveTodayTotalData(total);
        TransformData today = DataManager.getInstance().getTodayTotalData();
        // Gives the stored row id 3 through the DAO before the same totals are saved again.
        today.setId(3);
        TransformDataDao.getInstance().createOrUpdate(today);

        DataManager.saveTodayTotalData(total);
        // Identical totals must leave the stored row, and its id 3, in place.
        assertEquals(3, DataManager.getInstance().getTodayTotalData().getId());
    }
}
