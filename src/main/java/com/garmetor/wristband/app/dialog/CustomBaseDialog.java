/*
 * Base for the app's dialogs: the constructor applies the custom dialog theme and computes a width
 * equal to the screen width minus a horizontal margin on each side, and show() applies that width
 * to the window after the dialog is shown, keeping the window's current height.
 */
package com.garmetor.wristband.app.dialog;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.view.Window;

import com.garmetor.wristband.R;

public abstract class CustomBaseDialog extends AppCompatDialog {

    private int mDialogWidth;

    public CustomBaseDialog(Context context) {
        super(context, R.style.AppTheme_CustomDialog);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.custom_dialog_horizontal_margin);
        // Example: a 1080 px wide screen with a 24 px margin gives 1080 - 48 = 1032 px.
        mDialogWidth = context.getResources().getDisplayMetrics().widthPixels - (padding * 2);
    }

    private void adjustWindowSize() {
        Window window = getWindow();
        if (window != null) {
            window.setLayout(mDialogWidth, window.getAttributes().height);
        }
    }

    @Override
    public void show() {
        super.show();
        adjustWindowSize();
    }
}
