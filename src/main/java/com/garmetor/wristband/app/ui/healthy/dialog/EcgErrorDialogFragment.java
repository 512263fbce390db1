/*
 * Builds a tips dialog with an ECG error title image and message, a cancel button that has no
 * listener, and a confirm button wired to the listener given to setPositiveListener. The listener
 * field is read only when onCreateDialog runs, so it must be set before the dialog is created.
 * setPositiveListener returns this so that it can be chained after newInstance.
 */
package com.garmetor.wristband.app.ui.healthy.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.compat.ui.dialog.PreventRestoreDialogFragment;
import com.garmetor.wristband.app.dialog.CustomTipsDialog;

public class EcgErrorDialogFragment extends PreventRestoreDialogFragment {

    public static EcgErrorDialogFragment newInstance() {
        return new EcgErrorDialogFragment();
    }

    public DialogInterface.OnClickListener mPositiveListener;

    public EcgErrorDialogFragment setPositiveListener(DialogInterface.OnClickListener listener) {
        mPositiveListener = listener;
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState, Object holder) {

        CustomTipsDialog dialog = new CustomTipsDialog.Builder(getContext())
                .setTitleImgRes(R.drawable.ic_ecg_error_dialog_title)
                .setMessageTextRes(R.string.ecg_error_dialog_message)
                .setNegativeBtnText(getString(R.string.global_cancel), null)
                .setPositiveBtnText(getString(R.string.global_sure), mPositiveListener)
                .create();

        return dialog;
    }
}
