/*
 * Checks that DividerRadioGroup treats a button placed directly in it and a button wrapped in a
 * FrameLayout as one group. Clicking the nested button should check it, uncheck the direct one,
 * and report each change to the listener in order.
 */
package cn.lorrovel.basic.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A radio button nested in a child layout (the settings tab beside its dot) takes part in the group. */
@RunWith(RobolectricTestRunner.class)
public class DividerRadioGroupTest {

    @Test
    public void nestedButtonChecksAndUnchecksTheOthers() {
        Context context = RuntimeEnvironment.getApplication();
        DividerRadioGroup group = new DividerRadioGroup(context);
        RadioButton first = new RadioButton(context);
        // Ids are set by hand because check() takes an id and the listener reports one.
        first.setId(1);
        RadioButton nested = new RadioButton(context);
        nested.setId(2);
        FrameLayout frame = new FrameLayout(context);
        // Wrapping the button puts it one level below the group's direct children.
        frame.addView(nested);
        group.addView(first);
        group.addView(frame);
        final List<Integer> changes = new ArrayList<>();
        group.setOnCheckedChangeListener(new DividerRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(DividerRadioGroup g, int checkedId) {
                changes.add(checkedId);
            }
        });

        // This check makes the listener's first entry 1, so clicking the nested button must add a
        // 2 after it.
        group.check(1);
        nested.performClick();

        assertEquals(2, group.getCheckedRadioButtonId());
        assertTrue(nested.isChecked());
        assertFalse(first.isChecked());
        // Exactly two entries: one for each change of the checked button, in order.
        assertEquals("[1, 2]", changes.toString());
    }
}
