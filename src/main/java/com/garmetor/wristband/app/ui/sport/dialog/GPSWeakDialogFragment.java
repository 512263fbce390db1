/*
 * Shows a prompt warning that the GPS signal is weak, offering cancel or continue. The caller
 * supplies the continue action through setPositiveListener, which returns the fragment so it can
 * be chained after newInstance. The listener is read only inside onCreateDialog, so it has to be
 * set before the dialog is created.
 */
package com.garmetor.wristband.app.ui.sport.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.compat.ui.dialog.PreventRestoreDialogFragment;

public class GPSWeakDialogFragment extends PreventRestoreDialogFragment {

    /**
     * Held only in this field, not in the arguments bundle; when it is null the continue button
     * just closes the dialog.
     */
    private DialogInterface.OnClickListener mPositiveListener;

    public static GPSWeakDialogFragment newInstance() {
        return new GPSWeakDialogFragment();
    }

    public GPSWeakDialogFragment setPositiveListener(DialogInterface.OnClickListener listener) {
        this.mPositiveListener = listener;
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState, Object extra) {
        return new AlertDialog.Builder(getContext())
                .setTitle(R.string.global_prompt)
                .setMessage(R.string.sport_gps_weak_msg)
                .setNegativeButton(R.string.global_cancel, null)
                .setPositiveButton(R.string.sport_continue, mPositiveListener)
                .create();
    }
}
