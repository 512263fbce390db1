/*
 * Template dialog with a title, a content area and two buttons: onCreate inflates the shared
 * layout, asks the subclass for its content view and texts through the abstract getters, and wires
 * the buttons to onCancelClick and onSureClick. Either button closes the dialog only when its hook
 * returns true, which both do by default, so a subclass can return false to keep the dialog open.
 */
package com.garmetor.wristband.app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garmetor.wristband.R;

public abstract class CustomDialog extends CustomBaseDialog {

    /**
     * Assigned in onCreate, so null until the dialog is first created by show().
     */
    protected Button mNegativeBtn;

    protected Button mPositiveBtn;

    public CustomDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        View root = getLayoutInflater().inflate(R.layout.dialog_custom, null);

        TextView tvTitle = root.findViewById(R.id.tv_custom_dialog_title);
        FrameLayout contentLayout = root.findViewById(R.id.fl_custom_dialog_content);
        mNegativeBtn = root.findViewById(R.id.btn_custom_dialog_negative);
        mPositiveBtn = root.findViewById(R.id.btn_custom_dialog_positive);

        //Init ContentView
        View contentView = initContentView(contentLayout);
        // The content area is passed to initContentView as the parent so the subclass can inflate
        // against it, then the returned view is added to it here.
        contentLayout.addView(contentView);

        tvTitle.setText(getTitle());
        mNegativeBtn.setText(getNegativeBtnText());
        mPositiveBtn.setText(getPositiveBtnText());

        mNegativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancelClick()) {
                    dismiss();
                }
            }
        });

        mPositiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSureClick()) {
                    dismiss();
                }
            }
        });

        setContentView(root);
    }

    public abstract String getTitle();

    public abstract String getNegativeBtnText();

    public abstract String getPositiveBtnText();

    public abstract View initContentView(ViewGroup parent);

    public boolean onSureClick() {
        return true;
    }

    public boolean onCancelClick() {
        return true;
    }

}
