/*
 * Shows a prompt saying GPS is disabled, with a cancel button that only closes it and a confirm
 * button that opens the system location settings through SystemUtils.openLocationSetting. Callers
 * get an instance from newInstance, and onCreateDialog builds a fresh AlertDialog each time the
 * framework asks for one.
 */
package com.garmetor.wristband.app.ui.sport.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.compat.ui.dialog.PreventRestoreDialogFragment;
import com.garmetor.wristband.app.compat.util.SystemUtils;

public class GPSDisabledDialogFragment extends PreventRestoreDialogFragment {

    public static GPSDisabledDialogFragment newInstance() {
        return new GPSDisabledDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState, Object extra) {
        return new AlertDialog.Builder(getContext())
                .setTitle(R.string.global_prompt)
                .setMessage(R.string.sport_gps_disabled_msg)
                .setNegativeButton(R.string.global_cancel, null)
                .setPositiveButton(R.string.global_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads the fragment's context when the button is clicked rather than
                        // capturing one when the dialog is built.
                        SystemUtils.openLocationSetting(getContext());
                    }
                })
                .create();
    }
}
