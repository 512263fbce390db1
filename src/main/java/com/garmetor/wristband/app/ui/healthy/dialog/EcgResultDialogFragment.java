/*
 * Wraps EcgResultDialog in a dialog fragment, building a new dialog with new random values each
 * time onCreateDialog runs.
 */
package com.garmetor.wristband.app.ui.healthy.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.garmetor.wristband.app.compat.ui.dialog.PreventRestoreDialogFragment;

public class EcgResultDialogFragment extends PreventRestoreDialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState, Object holder) {
        return new EcgResultDialog(getContext());
    }
}
