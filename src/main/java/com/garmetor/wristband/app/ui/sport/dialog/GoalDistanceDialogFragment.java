/*
 * Lets the user pick a goal distance in kilometres or miles, chosen by the flag passed to
 * newInstance, while always exchanging the value with the hosting activity in kilometres. onAttach
 * takes the host context as the listener, and onCreate reads the unit flag back from the
 * arguments. onCreateDialog builds a float picker with limits in the shown unit and converts the
 * chosen value to km before reporting it. onResume asks the listener for the stored goal, converts
 * it to the shown unit and presets the picker, so the picker shows the current goal each time the
 * fragment resumes.
 */
package com.garmetor.wristband.app.ui.sport.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.compat.ui.dialog.PreventRestoreDialogFragment;
import com.garmetor.wristband.app.dialog.FloatValueSelectDialog;
import com.garmetor.wristband.app.dialog.OnObjectSelectListener;

public class GoalDistanceDialogFragment extends PreventRestoreDialogFragment {

    public static GoalDistanceDialogFragment newInstance(boolean metricUnit) {
        GoalDistanceDialogFragment fragment = new GoalDistanceDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_METRIC_UNIT, metricUnit);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Key for the unit flag in the arguments bundle, which is where onCreate reads it back from.
     */
    private static final String EXTRA_METRIC_UNIT = "metric_unit";

    private GoalDistanceDialogListener mListener;
    private FloatValueSelectDialog mDialog;
    private boolean mMetricUnit;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement the listener, the exception is only printed and mListener
        // stays null, so both the save in onSelect and the preload in onResume are skipped.
        try {
            mListener = (GoalDistanceDialogListener) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, Object extra) {
        super.onCreate(savedInstanceState, extra);
        mMetricUnit = getArguments().getBoolean(EXTRA_METRIC_UNIT);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState, Object extra) {
        FloatValueSelectDialog.Builder builder = new FloatValueSelectDialog.Builder(getContext())
                .setTitle(getString(R.string.sport_goal_distance))
                .setNegativeBtnText(getString(R.string.global_cancel))
                .setPositiveBtnText(getString(R.string.global_sure));
        // Limits are in the shown unit: 1 to 50 km in metric, 0.5 to 35 mi in imperial.
        if (mMetricUnit) {
            //设置公制单位
            builder.setDes(getContext().getString(R.string.global_unit_km))
                    .setLimit(1.0f, 50f);
        } else {
            //设置英制单位
            builder.setDes(getContext().getString(R.string.global_unit_mi))
                    .setLimit(0.5f, 35.0f);
        }
        builder.setStrictMode(true);
        builder.setOnSelectListener(new OnObjectSelectListener<Float>() {
            @Override
            public void onSelect(Float value) {
                if (mListener != null) {
                    double distance;
                    // Miles are divided by 0.6213712 miles per km, so picking 10 mi passes about
                    // 16.09 km to the listener.
                    if (mMetricUnit) {
                        //以km为单位
                        distance = value;
                    } else {
                        //转换成km为单位
                        distance = value / 0.6213712f;
                    }
                    mListener.onDialogSetGoalDistance(distance);
                }
            }
        });
        mDialog = builder.create();
        return mDialog;
    }

    @Override
    public void onResume(Object extra) {
        super.onResume(extra);
        // mDialog exists only after onCreateDialog has run; this runs on every resume, so the
        // picker is reset to the listener's goal each time.
        if (mDialog != null && mListener != null) {
            double distance = mListener.onDialogGetGoalDistance();
            // Reverse of the conversion in onSelect: a stored 5 km is shown as about 3.11 mi.
            if (!mMetricUnit) {
                //英制
                distance *= 0.6213712096214294;
            }
            mDialog.setCurrentValue((float) distance);
        }
    }

    public interface GoalDistanceDialogListener {
        /**
         * 设置目标距离
         *
         * @param distance 以km为单位
         */
        void onDialogSetGoalDistance(double distance);

        /**
         * 获取目标距离
         *
         * @return 以km为单位
         */
        double onDialogGetGoalDistance();
    }

}
