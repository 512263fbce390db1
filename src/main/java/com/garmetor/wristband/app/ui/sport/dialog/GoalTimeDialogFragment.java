/*
 * Lets the user pick a goal time as hours and minutes and exchanges it with the hosting activity
 * in seconds. onAttach takes the host context as the listener. onCreateDialog builds a two-column
 * picker, 0 to 6 hours and 0 to 59 minutes, whose selection is converted to seconds before it is
 * reported. onResume reads the stored goal back, splits it into hours and minutes and presets the
 * picker.
 */
package com.garmetor.wristband.app.ui.sport.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.compat.ui.dialog.PreventRestoreDialogFragment;
import com.garmetor.wristband.app.dialog.OnTwoObjectSelectListener;
import com.garmetor.wristband.app.dialog.TwoValueSelectDialog;

public class GoalTimeDialogFragment extends PreventRestoreDialogFragment {

    public static GoalTimeDialogFragment newInstance() {
        return new GoalTimeDialogFragment();
    }

    private GoalTimeDialogListener mListener;
    private TwoValueSelectDialog mDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the host does not implement the listener, mListener stays null and both the
            // callback in onSelect and the preload in onResume are skipped.
            mListener = (GoalTimeDialogListener) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState, Object extra) {
        mDialog = new TwoValueSelectDialog.Builder(getContext())
                .setTitle(getString(R.string.sport_goal_time))
                .setNegativeBtnText(getString(R.string.global_cancel))
                .setPositiveBtnText(getString(R.string.global_sure))
                .setDes(getString(R.string.global_unit_hour))
                .setLimit(0, 6)
                .setDesTwo(getString(R.string.global_unit_minute))
                .setLimitTwo(0, 59)
                .addPattern1(0, 10, 59)
                .addPattern1(6, 0, 0)
                .setOnSelectListener(new OnTwoObjectSelectListener<Integer>() {
                    @Override
                    public void onSelect(Integer hour, Integer minute) {
                        // Example: 1 h 30 min gives (1 * 60 + 30) * 60 = 5400 seconds.
                        if (mListener != null) {
                            //以秒为单位
                            int time = (hour * 60 + minute) * 60;
                            mListener.onDialogSetGoalTime(time);
                        }
                    }
                })
                .create();
        return mDialog;
    }

    @Override
    public void onResume(Object extra) {
        super.onResume(extra);
        if (mDialog != null && mListener != null) {
            //以秒为单位
            int time = mListener.onDialogGetGoalTime();
            // 5400 s splits into 5400 / 3600 = 1 h and 1800 / 60 = 30 min; leftover seconds are
            // dropped, so 5430 s also shows as 1 h 30 min.
            int hour = time / 3600;
            int minute = time % 3600 / 60;
            mDialog.setCurrentValue(hour, minute);
        }
    }

    public interface GoalTimeDialogListener {
        /**
         * 设置目标时间
         *
         * @param time 以秒为单位
         */
        void onDialogSetGoalTime(int time);

        /**
         * 获取目标时间
         *
         * @return 以秒为单位
         */
        int onDialogGetGoalTime();
    }
}
