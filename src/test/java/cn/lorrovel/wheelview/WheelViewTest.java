/*
 * Builds a WheelView of twelve items, 01 to 12, with five visible rows, measured 300 px wide with
 * a free height and then laid out, and checks its current index. One test sets indices directly.
 * The other feeds touch events by hand, then calls computeScroll while idling the looper until the
 * scroll listener reports the end.
 */
package cn.lorrovel.wheelview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import cn.lorrovel.wheelview.adapters.NumericWheelAdapter;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The wheel's current item: set by index, ignored out of range, moved by a drag and settled. */
@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    /**
     * Measure and layout give the wheel its height, from which row height is derived; the height
     * spec is left unspecified so the wheel sizes itself for five rows.
     */
    private WheelView newWheel() {
        WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
        wheel.setVisibleItems(5);
        wheel.setViewAdapter(new NumericWheelAdapter(RuntimeEnvironment.getApplication(), 1, 12, "%02d"));
        wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        wheel.layout(0, 0, wheel.getMeasuredWidth(), wheel.getMeasuredHeight());
        return wheel;
    }

    @Test
    public void outOfRangeIndexLeavesCurrentItem() {
        WheelView wheel = newWheel();
        wheel.setCurrentItem(11);
        assertEquals(11, wheel.getCurrentItem());
        // Index 11 is the last of 12 items; 12 is one past the end, so the current item stays at
        // 11.
        wheel.setCurrentItem(12);
        assertEquals(11, wheel.getCurrentItem());
    }

    @Test
    public void dragUpMovesToLaterItemAndReportsFinish() {
        WheelView wheel = newWheel();
        final boolean[] finished = new boolean[1];
        wheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView w) {
            }

            @Override
            public void onScrollingFinished(WheelView w) {
                finished[0] = true;
            }
        });
        // The height of one row, since five rows fill the measured height.
        int itemHeight = wheel.getMeasuredHeight() / 5;
        assertTrue(itemHeight > 0);
        long t = SystemClock.uptimeMillis();
        // Starting at the bottom edge keeps a three-row upward drag inside the view.
        float y = wheel.getMeasuredHeight() - 1;
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        // three items up, in slow steps so that no fling starts
        for (int i = 1; i <= 30; i++) {
            // Each step moves up one tenth of a row, 100 ms after the last, so 30 steps cover 3
            // rows over 3 s.
            wheel.onTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 100, y - i * itemHeight / 10f, 0));
        }
        // Lifts at 3100 ms, exactly three rows above the start.
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 3100, MotionEvent.ACTION_UP, 100, y - 3 * itemHeight, 0));
        // Calls computeScroll directly in each 20 ms round so that the settling scroll advances
        // without any drawing, for at most 100 rounds.
        for (int i = 0; i < 100 && !finished[0]; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            wheel.computeScroll();
        }
        assertTrue(finished[0]);
        // Dragging up three rows from item 0 leaves index 3.
        assertEquals(3, wheel.getCurrentItem());
    }
}
