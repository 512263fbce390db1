/*
 * Lets the user pick a goal for one sport type (none, a distance or a duration) and save it.
 * onCreate reads the sport type and an optional goal entity from the launching intent.
 * updateLayout then redraws the check marks, detail rows and texts from that single mutable
 * entity. A row click either clears the goal directly or opens a cached distance or time dialog,
 * whose listener callbacks read the current value and write the new one back before redrawing. The
 * Save menu item hands the entity to the presenter, and onSaveSuccess closes the screen;
 * getGoalDescription is static and needs only a Context, so it can format a goal without an
 * instance of this activity.
 */
package com.garmetor.wristband.app.ui.sport;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lorrovel.dialog.iostyle.PromptDialog;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.utils.DataSp;
import cn.lorrovel.htwatch.utils.NumberUtil;

import com.garmetor.wristband.app.data.entity.SportGoalEntity;
import com.garmetor.wristband.app.mvp.contract.SportGoalSettingContract;
import com.garmetor.wristband.app.ui.sport.dialog.GoalDistanceDialogFragment;
import com.garmetor.wristband.app.ui.sport.dialog.GoalTimeDialogFragment;

/**
 * 运动目标设置
 */

public class SportGoalSettingActivity extends SportBaseActivity<SportGoalSettingContract.Presenter> implements SportGoalSettingContract.View,
        GoalTimeDialogFragment.GoalTimeDialogListener, GoalDistanceDialogFragment.GoalDistanceDialogListener {

    @BindView(R.id.img_run_goal_none_select)
    ImageView mImgRunGoalNoneSelect;
    @BindView(R.id.img_run_goal_distance_select)
    ImageView mImgRunGoalDistanceSelect;
    @BindView(R.id.img_run_goal_time_select)
    ImageView mImgRunGoalTimeSelect;

    @BindView(R.id.rl_run_goal_distance_detail)
    RelativeLayout mRlRunGoalDistanceDetail;
    @BindView(R.id.rl_run_goal_time_detail)
    RelativeLayout mRlRunGoalTimeDetail;

    @BindView(R.id.tv_run_goal_distance_detail)
    TextView mTvRunGoalDistanceDetail;
    @BindView(R.id.tv_run_goal_time_detail)
    TextView mTvRunGoalTimeDetail;

    private PromptDialog mPromptDialog;
    private GoalDistanceDialogFragment mGoalDistanceDialogFragment;
    private GoalTimeDialogFragment mGoalTimeDialogFragment;

    /**
     * Sport type from the intent extra. A value of 0, which is also the default when the extra is
     * missing, makes onCreate close the screen. The presenter reads it through getSportType.
     */
    private int mSportType;
    /**
     * True when the stored length unit is 1; it selects km or miles in the distance dialog and in
     * the descriptions.
     */
    private boolean isLengthUnitMetric;
    /**
     * The goal being edited. Every click and dialog callback changes this one object, and Save
     * sends it as it stands.
     */
    private SportGoalEntity mGoalEntity;

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState, final int injectTestId) {
        super.onCreate(savedInstanceState, injectTestId);
        setContentView(R.layout.activity_sport_goal_setting);
        isLengthUnitMetric = DataSp.getInstance().getLengthUnit() == 1;

        if (getIntent() != null) {
            mSportType = getIntent().getIntExtra("sport_type", 0);
            mGoalEntity = getIntent().getParcelableExtra("sport_goal");
        }
        // A missing or zero sport type ends the activity without drawing, so the views are never
        // filled in that case.
        if (mSportType == 0) {
            finish();
        } else {
            // With no goal extra a fresh entity is used, so the rest of the code can treat
            // mGoalEntity as non-null.
            if (mGoalEntity == null) {
                mGoalEntity = new SportGoalEntity();
            }
            updateLayout();
        }
    }

    // Goal type: 0 none, 1 distance, 2 time
    private void updateLayout() {
        // Exactly one check mark and at most one detail row end up visible. A goal type outside 0
        // to 2 leaves the views as they were.
        if (mGoalEntity.getGoalType() == 0) {
            mImgRunGoalNoneSelect.setVisibility(View.VISIBLE);
            mImgRunGoalDistanceSelect.setVisibility(View.GONE);
            mImgRunGoalTimeSelect.setVisibility(View.GONE);

            mRlRunGoalDistanceDetail.setVisibility(View.GONE);
            mRlRunGoalTimeDetail.setVisibility(View.GONE);

        } else if (mGoalEntity.getGoalType() == 1) {
            mImgRunGoalNoneSelect.setVisibility(View.GONE);
            mImgRunGoalDistanceSelect.setVisibility(View.VISIBLE);
            mImgRunGoalTimeSelect.setVisibility(View.GONE);

            mRlRunGoalDistanceDetail.setVisibility(View.VISIBLE);
            mRlRunGoalTimeDetail.setVisibility(View.GONE);

            mTvRunGoalDistanceDetail.setText(getGoalDescription(this, mGoalEntity, isLengthUnitMetric));
        } else if (mGoalEntity.getGoalType() == 2) {
            mImgRunGoalNoneSelect.setVisibility(View.GONE);
            mImgRunGoalDistanceSelect.setVisibility(View.GONE);
            mImgRunGoalTimeSelect.setVisibility(View.VISIBLE);

            mRlRunGoalDistanceDetail.setVisibility(View.GONE);
            mRlRunGoalTimeDetail.setVisibility(View.VISIBLE);

            mTvRunGoalTimeDetail.setText(getGoalDescription(this, mGoalEntity, isLengthUnitMetric));
        }
    }

    private void showGoalDistanceDialog() {
        // The fragment is created once and reused, so later openings keep the unit it was built
        // with. The isAdded check stops a second show of the same instance while it is still
        // attached.
        if (mGoalDistanceDialogFragment == null) {
            mGoalDistanceDialogFragment = GoalDistanceDialogFragment.newInstance(isLengthUnitMetric);
        }
        if (!mGoalDistanceDialogFragment.isAdded()) {
            mGoalDistanceDialogFragment.show(getSupportFragmentManager(), null);
        }
    }

    private void showGoalTimeDialog() {
        if (mGoalTimeDialogFragment == null) {
            mGoalTimeDialogFragment = GoalTimeDialogFragment.newInstance();
        }
        if (!mGoalTimeDialogFragment.isAdded()) {
            mGoalTimeDialogFragment.show(getSupportFragmentManager(), null);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_one_text, menu);
        MenuItem menuItem = menu.findItem(R.id.menu_text1);
        menuItem.setTitle(R.string.save);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.menu_text1) {
            // Saving goes through the presenter; the screen closes only when onSaveSuccess is
            // called back.
            mPresenter.setSportGoal(mGoalEntity);

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.rl_run_goal_none, R.id.rl_run_goal_distance, R.id.rl_run_goal_time})
    public void onViewClicked(final View view) {
        switch (view.getId()) {
            case R.id.rl_run_goal_none:
                // Choosing none changes only the type; the old distance and time values stay in
                // the entity.
                mGoalEntity.setGoalType(0);
                updateLayout();
                break;
            case R.id.rl_run_goal_distance:
                showGoalDistanceDialog();
                break;
            case R.id.rl_run_goal_time:
                showGoalTimeDialog();
                break;
        }
    }

    @Override
    public int onDialogGetGoalTime() {
        return mGoalEntity.getGoalTime();
    }

    @Override
    public void onDialogSetGoalTime(final int time) {
        // Picking a value in a dialog also switches the goal type, so the check marks follow the
        // choice.
        mGoalEntity.setGoalType(2);
        mGoalEntity.setGoalTime(time);
        updateLayout();
    }

    @Override
    public double onDialogGetGoalDistance() {
        return mGoalEntity.getGoalDistance();
    }

    @Override
    public void onDialogSetGoalDistance(final double distance) {
        mGoalEntity.setGoalType(1);
        mGoalEntity.setGoalDistance(distance);
        updateLayout();
    }

    @Override
    public void onSaveSuccess() {
        finish();
    }

    @Override
    public void showPromptDialog() {
        if (mPromptDialog == null) {
            mPromptDialog = new PromptDialog(this);
        }
        mPromptDialog.showProgress(R.string.global_please_wait, false);
    }

    @Override
    public void dismissPromptDialog() {
        if (mPromptDialog != null && mPromptDialog.isShowing()) {
            mPromptDialog.dismiss();
        }
    }

    @Override
    public int getSportType() {
        return mSportType;
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.sport_goal_setting;
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so that the progress dialog is not left showing over a
        // destroyed activity.
        dismissPromptDialog();
        super.onDestroy();
    }

    public static String getGoalDescription(Context context, SportGoalEntity goalEntity, boolean isLengthUnitMetric) {
        String descStr = "";
        // Time goals split the stored value into minutes, then into hours and minutes. Example:
        // 5400 gives 90 minutes, so 1 hour and then 30 minutes are appended. A value under 60
        // gives an empty string because both parts are zero.
        if (goalEntity.getGoalType() == 2) {
            int goalTimeMin = goalEntity.getGoalTime() / 60;
            int hour = goalTimeMin / 60;
            int minute = goalTimeMin % 60;
            if (hour != 0) {
                descStr += (hour + context.getString(R.string.global_unit_hour));
            }
            if (minute != 0) {
                descStr += (minute + context.getString(R.string.global_unit_minute));
            }
        } else if (goalEntity.getGoalType() == 1) {
            double goalDistanceKm = goalEntity.getGoalDistance();
            String distanceUnit;
            double showDistance;
            // Distance is stored in km and rounded half-up to one decimal. In the imperial branch
            // it is first scaled into miles, so 10 km becomes 6.2137 and is shown as 6.2.
            if (isLengthUnitMetric) {
                distanceUnit = context.getString(R.string.global_unit_km);
                showDistance = NumberUtil.round_half_up(goalDistanceKm, 1);
            } else {
                distanceUnit = context.getString(R.string.global_unit_mi);
                showDistance = NumberUtil.round_half_up(goalDistanceKm * 0.6213712096214294, 1);
            }
            int showDistanceInt = (int) showDistance;
            // Whole values drop the decimal: 5.04 km rounds to 5.0 and prints as 5, while 5.26
            // rounds to 5.3 and keeps it.
            if (showDistance == showDistanceInt) {
                descStr = showDistanceInt + distanceUnit;
            } else {
                descStr = showDistance + distanceUnit;
            }

        } else {
            // Any other goal type, including 0, shows the no-goal text.
            descStr = context.getString(R.string.sport_goal_none);
        }
        return descStr;
    }

}
