/*
 * Three Robolectric tests run under MyApplication. The first checks that a time goal passed in the
 * intent shows up again on the goal dialog's two wheels. The second checks that drawing a pace row
 * leaves the view clean. The third checks that calories per distance at a high step rate match the
 * top tier. Each test builds its own objects, and only the first sets a logged-in user on the
 * application before its screen opens.
 */
package com.garmetor.wristband.app.ui.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.wheelview.WheelView;

import com.garmetor.wristband.app.data.entity.SportEntity;
import com.garmetor.wristband.app.data.entity.SportGoalEntity;
import com.garmetor.wristband.app.sport.SportDataHolder;
import com.garmetor.wristband.app.ui.sport.fragment.SportPaceFragment;
import com.garmetor.wristband.app.ui.view.PaceItemView;
import com.garmetor.wristband.app.utils.NavHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The sport goal screen, step calories and pace rows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class SportTest {

    @Test
    public void aTimeGoalReopensWithTheSameTime() {
        User user = new User();
        user.setGuestId(5151);
        MyApplication.getInstance().setLoginUser(user);
        SportGoalEntity goal = new SportGoalEntity();
        goal.setGoalType(SportGoalEntity.GOAL_TYPE_TIME);
        // 5400 s is 1 h 30 min, which the assertions below expect as item 1 of the first wheel and
        // item 30 of the second.
        goal.setGoalTime(5400);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SportGoalSettingActivity.class)
                .putExtra(NavHelper.EXTRA_SPORT_TYPE, 7).putExtra(NavHelper.EXTRA_SPORT_GOAL, goal);
        Activity screen = Robolectric.buildActivity(SportGoalSettingActivity.class, intent).setup().get();
        screen.findViewById(R.id.rl_run_goal_time).performClick();
        // Drains whatever the click posted to the main looper before the latest dialog is read, so
        // the dialog can be found.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(1, wheel(dialog, R.id.layout_wheel_view1).getCurrentItem());
        assertEquals(30, wheel(dialog, R.id.layout_wheel_view2).getCurrentItem());
    }

    @Test
    public void drawingAPaceRowAsksForNoFurtherDraw() {
        PaceItemView view = new PaceItemView(RuntimeEnvironment.getApplication());
        SportPaceFragment.PaceItem item = new SportPaceFragment.PaceItem();
        item.index = 1;
        item.thisUseTime = 300;
        view.setPaceItem(item, 360);
        // Gives the view the same 600 x 60 size as the bitmap it is drawn into, so draw works on a
        // laid-out view.
        view.layout(0, 0, 600, 60);
        view.draw(new Canvas(Bitmap.createBitmap(600, 60, Bitmap.Config.ARGB_8888)));
        // If drawing called invalidate on the view, it would be dirty again here and the assertion
        // would fail.
        assertFalse(view.isDirty());
    }

    @Test
    public void climbStepsOverAGapCountAtTheirRate() {
        SportDataHolder holder = new SportDataHolder();
        holder.init(RuntimeEnvironment.getApplication(), 19, 1, 60, 70, 0);
        holder.setTime(600);
        // 2000 steps in 600 s: 1000 per 5 minutes, the top tier (1 kcal per kg and km)
        holder.setStep(2000);
        SportEntity entity = holder.getSportEntity();
        assertEquals(60, entity.getCalorie() / entity.getDistance(), 0.01);
    }

    private static WheelView wheel(Dialog dialog, int layout) {
        // Both wheels sit in layouts that share the inner id wheel_view, so the outer layout id
        // decides which wheel is returned.
        return dialog.findViewById(layout).findViewById(R.id.wheel_view);
    }
}
