/*
 * A dialog with two options that exclude each other and report 0 or 1. show(value) preselects one
 * option. When the positive button is used, onSureClick passes SEX_WOMAN to the listener unless
 * the first option is checked, in which case it passes SEX_MAN.
 */
package cn.lorrovel.htwatch.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.dialog.CustomDialog;
import com.garmetor.wristband.app.dialog.OnObjectSelectListener;

public class SexDialog extends CustomDialog {

    /**
     * The values given to show and passed to the listener.
     */
    private static final int SEX_MAN = 0;
    private static final int SEX_WOMAN = 1;

    private CheckedTextView mManCheck;
    private CheckedTextView mWomanCheck;
    private OnObjectSelectListener<Integer> mListener;

    public SexDialog(Context context) {
        super(context);
    }

    @Override
    public String getTitle() {
        return getContext().getString(R.string.sex);
    }

    @Override
    public String getNegativeBtnText() {
        return getContext().getString(R.string.global_cancel);
    }

    @Override
    public String getPositiveBtnText() {
        return getContext().getString(R.string.global_sure);
    }

    @Override
    public View initContentView(ViewGroup parent) {
        View contentView = getLayoutInflater().inflate(R.layout.dialog_sex, parent, false);
        mManCheck = (CheckedTextView) contentView.findViewById(R.id.man_check);
        mWomanCheck = (CheckedTextView) contentView.findViewById(R.id.woman_check);

        // The two click handlers keep exactly one option checked.
        mManCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mManCheck.setChecked(true);
                mWomanCheck.setChecked(false);
            }
        });

        mWomanCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mManCheck.setChecked(false);
                mWomanCheck.setChecked(true);
            }
        });

        return contentView;
    }

    /**
     * 0 checks the first option, and any other value checks the second, for example 1 or -1. The
     * check fields are only assigned in initContentView.
     */
    public void show(int value) {
        super.show();
        mManCheck.setChecked(value == SEX_MAN);
        mWomanCheck.setChecked(value != SEX_MAN);
    }

    @Override
    public boolean onSureClick() {
        if (mListener != null) {
            mListener.onSelect(!mManCheck.isChecked() ? SEX_WOMAN : SEX_MAN);
        }
        return true;
    }

    /**
     * With no listener set, confirming reports nothing.
     */
    public void setOnObjectSelectListener(OnObjectSelectListener<Integer> listener) {
        this.mListener = listener;
    }
}
