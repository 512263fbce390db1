/*
 * Shows a PreventRestoreDialogFragment after the host activity has saved its state, then recreates
 * the activity. sDialogsBuilt counts onCreateDialog calls across both activity instances, and the
 * fragment manager is checked for the tag after each step: present after the first show, gone
 * after recreate.
 */
package com.garmetor.wristband.app.compat.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A dialog shown after state loss appears; after the activity is recreated it is not built again. */
@RunWith(RobolectricTestRunner.class)
public class PreventRestoreDialogFragmentTest {

    /**
     * Static, so the count spans the recreated activity and any new fragment instance; the test
     * resets it first.
     */
    static int sDialogsBuilt;

    public static class CountingDialog extends PreventRestoreDialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState, Object o) {
            sDialogsBuilt++;
            return new AlertDialog.Builder(getContext()).setMessage("x").create();
        }
    }

    @Test
    public void shownOnceAndDroppedOnRestore() {
        sDialogsBuilt = 0;
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        // The state is saved before the show, a point where show() would throw because it commits
        // normally, so only showAllowingStateLoss works here.
        controller.pause().saveInstanceState(new Bundle()).stop();
        new CountingDialog().showAllowingStateLoss(controller.get().getSupportFragmentManager(), "dialog");
        controller.start().resume();
        // Once the activity is started and resumed again, idling runs the pending transaction and
        // builds the dialog once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, sDialogsBuilt);
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("dialog"));

        // Recreate saves and restores fragment state; a count still at 1 and a missing tag show
        // that the dialog was neither rebuilt nor restored.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, sDialogsBuilt);
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("dialog"));
    }
}
