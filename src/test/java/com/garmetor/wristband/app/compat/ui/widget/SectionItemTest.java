/*
 * Checks that disabling a SectionGroup reaches the switch of a SectionItem inside it, and that
 * enabling the item alone turns its switch back on.
 */
package com.garmetor.wristband.app.compat.ui.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A disabled section item (or group) takes its switch with it. */
@RunWith(RobolectricTestRunner.class)
public class SectionItemTest {

    @Test
    public void disablingGroupDisablesItemSwitches() {
        SectionGroup group = new SectionGroup(RuntimeEnvironment.getApplication());
        SectionItem item = new SectionItem(RuntimeEnvironment.getApplication());
        group.addView(item);

        group.setEnabled(false);
        assertFalse(item.getSwitchView().isEnabled());

        // Only the item is enabled, and the group stays disabled, yet the item's switch follows
        // the item.
        item.setEnabled(true);
        assertTrue(item.getSwitchView().isEnabled());
    }
}
