/*
 * Runs the live workout screen. It binds to SportService, starts a session with the current user's
 * guest id, weight and step length, and mirrors the service's time, distance, pace or steps,
 * calories and goal progress into a normal panel. Every sport type except 19 also gets a map
 * panel. The service pushes events through mRunServiceCallback on a binder thread; each handler
 * switches to the UI thread, and updateRunningUI then pulls the current totals back from
 * mSportService. Pause, resume and stop forward to the same service, and the status that
 * pauseSport returns decides whether stopping asks for confirmation. The map views and mMapManager
 * exist only after initMap runs, so every use of them is null-guarded, and lifecycle callbacks are
 * relayed to the map and to the GPS status layout.
 */
package com.garmetor.wristband.app.ui.sport;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.data.DataManagerHelper;
import cn.lorrovel.htwatch.utils.DataSp;
import cn.lorrovel.htwatch.utils.NumberUtil;

import com.garmetor.wristband.app.compat.ui.activity.FullScreenHelper;
import com.garmetor.wristband.app.compat.util.SystemUtils;
import com.garmetor.wristband.app.data.entity.SportEntity;
import com.garmetor.wristband.app.data.entity.SportGoalEntity;
import com.garmetor.wristband.app.data.entity.SportLatLng;
import com.garmetor.wristband.app.mvp.contract.SportingContract;
import com.garmetor.wristband.app.sport.ISportService;
import com.garmetor.wristband.app.sport.ISportServiceCallback;
import com.garmetor.wristband.app.sport.SportService;
import com.garmetor.wristband.app.sport.SportUtils;
import com.garmetor.wristband.app.ui.sport.map.MapManager;
import com.garmetor.wristband.app.ui.widget.GpsStatusLayout;
import com.garmetor.wristband.app.utils.FontsHelper;
import com.garmetor.wristband.app.utils.NavHelper;

import io.codetail.animation.ViewAnimationUtils;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.Locale;

import javax.inject.Inject;

public class SportingActivity extends SportBaseActivity<SportingContract.Presenter> implements SportingContract.View {

    /**
     * Read from the launching intent. 0 means no type was given and makes onCreate finish at once.
     * 19 selects the step layout with no map, and 7 and 15 get their own toolbar titles.
     */
    private int mSportType;
    /**
     * Passed unchanged to SportService.startSport; it is 0 when the extra is absent.
     */
    private long mSportStartTime;

    @Inject
    FontsHelper mFontsHelper;

    /**
     * True only when bindService reported success, so onDestroy unbinds only a connection that was
     * actually requested.
     */
    private boolean mServiceBound = false;
    /**
     * Null until onServiceConnected, and null again after a disconnect or onDestroy, which is why
     * every call site checks it first.
     */
    private ISportService mSportService;
    /**
     * Created only by initMap, so it stays null for sport type 19 and doubles as the test for
     * whether the map views exist.
     */
    private MapManager mMapManager = null;
    /**
     * Built on the first GPS-disabled event and reused afterwards, so repeated toggles show the
     * same dialog instead of creating new ones.
     */
    private AlertDialog mGpsDisableDialog;

    @BindView(R.id.cl_normal_mode) ConstraintLayout mClNormalMode;
    @BindView(R.id.tv_normal_use_time) TextView mTvNormalUseTime;
    @BindView(R.id.tv_normal_main_value) TextView mTvNormalMainValue;
    @BindView(R.id.tv_normal_main_value_unit) TextView mTvNormalMainValueUnit;
    @BindView(R.id.img_normal_left_icon) ImageView mImgNormalLeftIcon;
    @BindView(R.id.tv_normal_left_value) TextView mTvNormalLeftValue;
    @BindView(R.id.tv_normal_calorie_value) TextView mTvNormalCalorieValue;
    @BindView(R.id.img_change_mode_to_map) ImageView mImgChangeModeToMap;
    @BindView(R.id.layout_gps_status) GpsStatusLayout mLayoutGpsStatus;
    @BindView(R.id.stop_view) View mStopView;
    @BindView(R.id.pause_view) View mPauseView;
    @BindView(R.id.resume_view) View mResumeView;
    @BindView(R.id.tv_sport_goal) TextView mTvSportGoal;

    /**
     * The map-mode views below are looked up from the inflated ViewStub in initMap and stay null
     * when no map is built.
     */
    private FrameLayout mFlMapMode;
    private TextView mTvMapDistance;
    private TextView mTvMapDistanceUnit;
    private TextView mTvMapPace;
    private TextView mTvMapPaceUnit;
    private TextView mTvMapCalorie;
    private TextView mTvMapUseTime;
    private ImageView mImgMapProgress;
    private ImageView mImgChangeModeToNormal;

    /**
     * Read once in onCreate from DataSp, where length unit 1 means metric and any other value
     * means miles. A later change to the setting does not affect this screen.
     */
    private boolean isLengthUnitMetric;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState, int resId) {
        super.onCreate(savedInstanceState, resId);

        // If the intent is null, both fields keep their defaults; sport type 0 then makes the
        // activity finish.
        Intent intent = getIntent();
        if (intent != null) {
            mSportType = getIntent().getIntExtra("sport_type", 0);
            mSportStartTime = getIntent().getLongExtra("sport_start_time", 0L);
        }

        // Returning before setContentView keeps initView and bindService from running for a screen
        // that has no sport.
        if (mSportType == 0){
            finish();
            return ;
        }

        setContentView(R.layout.activity_sporting);
        isLengthUnitMetric = DataSp.getInstance().getLengthUnit() == 1;
        initView(savedInstanceState);
        // BIND_AUTO_CREATE creates the service if needed. Its connection callback arrives later on
        // the main thread, so initMap has already created mMapManager by the time
        // onServiceConnected feeds it the route.
        mServiceBound = bindService(new Intent(this, SportService.class), mServiceConnection, BIND_AUTO_CREATE);
    }

    @SuppressLint("SetTextI18n")
    private void initView(Bundle mapBundle) {
        mTvNormalUseTime.setTypeface(mFontsHelper.getSportTypeFace());
        mTvNormalMainValue.setTypeface(mFontsHelper.getSportTypeFace());
        mTvNormalLeftValue.setTypeface(mFontsHelper.getSportTypeFace());
        mTvNormalCalorieValue.setTypeface(mFontsHelper.getSportTypeFace());

        mTvNormalMainValue.setText("0.0");
        if (isLengthUnitMetric) {
            mTvNormalMainValueUnit.setText(R.string.global_unit_km);
        }else {
            mTvNormalMainValueUnit.setText(R.string.global_unit_mi);
        }

        if (mSportType == 19){
            mImgNormalLeftIcon.setImageResource(R.drawable.ic_run_data_freq);
            mTvNormalLeftValue.setText("00");
            mImgChangeModeToMap.setVisibility(View.GONE);
        }else {
            mImgNormalLeftIcon.setImageResource(R.drawable.ic_run_data_pace);
            mTvNormalLeftValue.setText("00'00\"");
            mImgChangeModeToMap.setVisibility(View.VISIBLE);
            initMap(mapBundle);
        }

        mTvNormalUseTime.setText("00:00:00");
        mTvNormalCalorieValue.setText("00");

        // GPS on/off changes go to setOnGpsEnabledChanged, which shows or dismisses the
        // location-settings prompt.
        mLayoutGpsStatus.setOnGpsEnabledChangedListener(new GpsStatusLayout.OnGpsEnabledChangedListener() {
            @Override
            public void onEnabledChanged(boolean enabled) {
                setOnGpsEnabledChanged(enabled);
            }
        });
    }

    private void initMap(Bundle savedInstanceState) {

        // Inflating the stub adds the map container to the hierarchy, so the findViewById calls
        // for the map views only work after this line.
        View mapContainer = ((ViewStub) findViewById(R.id.view_stub_map_container)).inflate();
        // The container is padded by the window's top inset, which is delivered to this consumer
        // rather than returned directly.
        getWindowInsetTop(new Consumer<Integer>() {
            @Override
            public void accept(@NonNull Integer top) throws Exception {
                FullScreenHelper.setViewPadding(mapContainer, top);
            }
        });

        mFlMapMode = (FrameLayout) findViewById(R.id.fl_map_mode);
        mTvMapDistance = (TextView) findViewById(R.id.tv_map_distance);
        mTvMapDistanceUnit = (TextView) findViewById(R.id.tv_map_distance_unit);
        mTvMapPace = (TextView) findViewById(R.id.tv_map_pace);
        mTvMapPaceUnit = (TextView) findViewById(R.id.tv_map_pace_unit);
        mTvMapCalorie = (TextView) findViewById(R.id.tv_map_calorie);
        mTvMapUseTime = (TextView) findViewById(R.id.tv_map_use_time);
        mImgMapProgress = (ImageView) findViewById(R.id.img_map_progress);

        mTvMapDistance.setTypeface(mFontsHelper.getSportTypeFace());
        mTvMapPace.setTypeface(mFontsHelper.getSportTypeFace());
        mTvMapCalorie.setTypeface(mFontsHelper.getSportTypeFace());
        mTvMapUseTime.setTypeface(mFontsHelper.getSportTypeFace());
        if (isLengthUnitMetric) {
            mTvMapDistanceUnit.setText(R.string.global_unit_km);
            mTvMapPaceUnit.setText(R.string.run_unit_min_per_km);
        }else {
            mTvMapDistanceUnit.setText(R.string.global_unit_mi);
            mTvMapPaceUnit.setText(R.string.run_unit_min_per_mi);
        }

        // MapManager gets the saved-state bundle so it can restore itself; its other lifecycle
        // calls are relayed from this activity's own callbacks further down.
        mMapManager = new MapManager(this, mFlMapMode, false);
        mMapManager.onCreate(savedInstanceState);
        mImgChangeModeToNormal = (ImageView) findViewById(R.id.img_change_mode_to_normal);
        mImgChangeModeToNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeToNormal();
            }
        });

        // The container starts hidden, and map mode is revealed only through changeToMap.
        mapContainer.setVisibility(View.GONE);
    }

    @OnClick({R.id.img_change_mode_to_map, R.id.pause_view, R.id.resume_view,R.id.stop_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.stop_view:
                stopSport();
                break;
            case R.id.pause_view:
                pauseSport();
                break;
            case R.id.resume_view:
                resumeSport();
                break;
            case R.id.img_change_mode_to_map:
                changeToMap();
                break;
        }
    }

    private void changeToMap() {

        // No map was built for this sport type, so there is nothing to reveal.
        if (mFlMapMode == null){
            return;
        }

        // The reveal starts as the button's own circle at its midpoint and grows to the distance
        // from that midpoint to the origin. For example, a 48 px button centred at (300, 400)
        // grows from radius 24 to radius 500.
        float startRadius = mImgChangeModeToMap.getWidth() / 2f;
        int x = (mImgChangeModeToMap.getLeft() + mImgChangeModeToMap.getRight()) / 2;
        int y = (mImgChangeModeToMap.getTop() + mImgChangeModeToMap.getBottom()) / 2;
        float endRadius = (float) Math.hypot(x, y);
        Animator animator = ViewAnimationUtils.createCircularReveal(mFlMapMode, x, y, startRadius, endRadius);
        animator.setDuration(240L);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The frame becomes visible only when the animation actually starts, so it stays
                // hidden during the 40 ms start delay.
                mFlMapMode.setVisibility(View.VISIBLE);
            }
        });
        animator.setStartDelay(40L);
        animator.start();
        // In map mode the GPS strip gets a background drawable; changeToNormal switches it back to
        // the plain one.
        mLayoutGpsStatus.setBackgroundResource(R.drawable.shape_gps_status_layout_bg);
    }

    private void changeToNormal() {

        if (mFlMapMode == null){
            return;
        }

        float endRadius = mImgChangeModeToNormal.getWidth() / 2f;
        int x = (mImgChangeModeToNormal.getLeft() + mImgChangeModeToNormal.getRight()) / 2;
        int y = (mImgChangeModeToNormal.getTop() + mImgChangeModeToNormal.getBottom()) / 2;
        float startRadius = (float) Math.hypot(x, y);
        Animator animator = ViewAnimationUtils.createCircularReveal(mFlMapMode, x, y, startRadius, endRadius);
        animator.setDuration(240L);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mFlMapMode.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
        animator.setStartDelay(40L);
        animator.start();
        mLayoutGpsStatus.setBackgroundResource(R.drawable.shape_gps_status_layout_bg_none);
    }

    /**
     * Holds the last value returned by the service's pauseSport. In stopSport, 1 asks for
     * confirmation with the distance message, 2 with the time message, and any other value stops
     * at once. Resuming does not reset it, so the latest pause result still applies at stop time.
     */
    private int mPauseRunStatus = 0;
    /**
     * Replaces the pause button with resume and stop, plays their entry animations, and then
     * pauses the session. The buttons change even when no service is bound yet; the status then
     * keeps its previous value.
     */
    private void pauseSport() {
        mPauseView.setVisibility(View.INVISIBLE);
        mResumeView.setVisibility(View.VISIBLE);
        mStopView.setVisibility(View.VISIBLE);

        Animation aniResume = AnimationUtils.loadAnimation(this, R.anim.resume_btn_in);
        Animation aniStop = AnimationUtils.loadAnimation(this, R.anim.stop_btn_in);
        mResumeView.startAnimation(aniResume);
        mStopView.startAnimation(aniStop);

        if (mSportService != null) {
            try {
                mPauseRunStatus = mSportService.pauseSport();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void resumeSport() {
        // Plays the exit animations and swaps visibility back only when the stop animation ends,
        // so both buttons stay visible while they animate out.
        Animation aniResume = AnimationUtils.loadAnimation(this, R.anim.resume_btn_out);
        Animation aniStop = AnimationUtils.loadAnimation(this, R.anim.stop_btn_out);
        aniStop.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mPauseView.setVisibility(View.VISIBLE);
                mResumeView.setVisibility(View.INVISIBLE);
                mStopView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mResumeView.startAnimation(aniResume);
        mStopView.startAnimation(aniStop);

        if (mSportService != null) {
            try {
                mSportService.resumeSport();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void stopSport() {
        if (mPauseRunStatus == 1) {
            showStopWarningDialog(true);
        }else if (mPauseRunStatus == 2){
            showStopWarningDialog(false);
        }else
            stopRunAndFinish();
    }

    private void stopRunAndFinish() {

        if (mSportService != null) {
            SportEntity sportEntity = null;
            try {
                sportEntity = mSportService.stopSport();
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            if (sportEntity != null) {
                NavHelper.toSportDetail(this, sportEntity);
            }
        }

        finish();
    }

    private void showStopWarningDialog(boolean isDistanceWarning) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.run_stop_warning_title);
        if (isDistanceWarning) {
            builder.setMessage(R.string.run_stop_warning_message_distance);
        } else {
            builder.setMessage(R.string.run_stop_warning_message_time);
        }
        // The dialog cannot be dismissed by touching outside; cancel just closes it and the
        // session keeps running.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.global_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                stopRunAndFinish();
            }
        });
        builder.setNegativeButton(R.string.global_cancel, null);
        builder.create().show();
    }

    /**
     * Binder callbacks arrive off the main thread, so each handler posts its view work through
     * runOnUiThread.
     */
    private ISportServiceCallback.Stub mRunServiceCallback = new ISportServiceCallback.Stub() {
        @Override
        public void onTimeUpdated(final int time) throws RemoteException {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Seconds become hours, minutes and seconds; for example, 3725 gives 01:02:05.
                    // Hours are not wrapped, so 360000 seconds prints as 100:00:00.
                    String timeFormat = String.format(Locale.getDefault(), "%02d:%02d:%02d", time / 3600, (time % 3600) / 60, (time % 3600) % 60);
                    mTvNormalUseTime.setText(timeFormat);
                    if (mTvMapUseTime != null) {
                        mTvMapUseTime.setText(timeFormat);
                    }
                    // Goal progress is refreshed only on ticks that are multiples of five seconds.
                    if (time % 5 == 0){
                        updateSportGoalProgress();
                    }
                }
            });
        }

        @Override
        public void onStepUpdated(final int step) throws RemoteException {
            // Only sport type 19 reacts to step events. On that path the whole UI is re-read from
            // the service's totals rather than from the step argument.
            if (mSportType != 19) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mSportType == 19) {
                            updateRunningUI();
                        }else {
                            mTvNormalLeftValue.setText(String.format(Locale.getDefault(), "%02d", step));
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onLocationTypeUpdated(final int locationType, final double lat, final double lng) throws RemoteException {
            // Applies the location mode and moves the camera to the reported position; with no map
            // the event is ignored.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mMapManager != null) {
                        mMapManager.setLocationType(locationType);
                        mMapManager.setCameraLatLng(lat, lng);
                    }
                }
            });
        }

        @Override
        public void onLocationTrackingUpdated(final SportLatLng latLng) throws RemoteException {
            // Each new track point is appended to the drawn route, and then every figure is
            // re-read from the service.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mMapManager != null) {
                        mMapManager.addRunLatLng(latLng);
                    }
                    try {
                        updateRunningUI();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // asInterface returns null for a null binder, in which case setup is skipped.
            mSportService = ISportService.Stub.asInterface(iBinder);
            if (mSportService != null) {
                try {
                    // The callback is registered before startSport, so events raised during
                    // start-up can already reach this activity.
                    mSportService.registerCallback(mRunServiceCallback);
                    User user = MyApplication.getInstance().getLoginUser();
                    // Needs a non-null user from getLoginUser. Weight and step length come from
                    // DataManagerHelper, and type and start time come from the intent.
                    mSportService.startSport(user.getGuestId(), DataManagerHelper.getWeight(), DataManagerHelper.getStepLength(), mSportType, mSportStartTime);
                    // The map receives the service's location mode, when one is available, and the
                    // whole route the service already holds. This way points recorded before
                    // binding are drawn too.
                    if (mMapManager != null){
                        if (mSportService.isLocationTypeAvailable()){
                            mMapManager.setLocationType(mSportService.getLocationType());
                        }
                        mMapManager.setRunLatLngs(mSportService.getSportLatLngs());
                    }
                    updateRunningUI();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // When the connection drops, the callback is unregistered and the reference cleared,
            // so later button presses and UI refreshes skip the service.
            if (mSportService != null) {
                try {
                    mSportService.unregisterCallback(mRunServiceCallback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                mSportService = null;
            }
        }
    };

    @Override
    public void onBackPressed() {
        //disable onBackPressed
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        // Clearing the navigation icon removes the toolbar's up arrow, which leaves stop as the
        // only exit.
        mToolbar.setNavigationIcon(null);
    }

    @Override
    protected int toolbarTitleRes() {
        if (mSportType == 7) {
            return R.string.sport_type_od;
        } else if (mSportType == 15) {
            return R.string.sport_type_walk;
        } else
            return R.string.sport_type_climb;
    }

    /**
     * Pulls time, distance, pace, steps and calories from the service in one pass and writes them
     * to both panels. A RemoteException partway through leaves the fields already written in
     * place, and callers catch it.
     */
    private void updateRunningUI() throws RemoteException {
        if (mSportService == null) {
            return;
        }
        int time = mSportService.getSportTime();
        String timeFormat = String.format(Locale.getDefault(), "%02d:%02d:%02d", time / 3600, (time % 3600) / 60, (time % 3600) % 60);
        mTvNormalUseTime.setText(timeFormat);

        double distance = mSportService.getSportDistance();
        if (!isLengthUnitMetric) {
            // kilometers to miles
            distance = distance * 0.6213712096214294;
        }
        // round_down_scale with scale 1 produces the one-decimal value that both panels show.
        double newDistance = NumberUtil.round_down_scale(distance,1);
        mTvNormalMainValue.setText(String.valueOf(newDistance));

        double pace = mSportService.getSportRealTimePace();
        if (!isLengthUnitMetric) {
            pace = SportUtils.paceKm2Mi(pace);
        }
        // Pace is decimal minutes per unit, and converting it to whole seconds truncates. For
        // example, 5.75 min/km becomes 345 s and prints as 05' 45".
        int seconds = (int) (pace * 60);
        String paceStr = String.format(Locale.getDefault(), "%02d' %02d\"", (seconds / 60), (seconds % 60));
        // Type 19 puts the step count in the left slot instead of pace. The pace string is still
        // built, because the map panel would use it.
        if (mSportType == 19) {
            mTvNormalLeftValue.setText(String.format(Locale.getDefault(), "%02d", mSportService.getSportStep()));
        }else {
            mTvNormalLeftValue.setText(paceStr);
        }

        double calorie = mSportService.getRunCalorie();
        double newCalorie = NumberUtil.round_down_scale(calorie,1);
        mTvNormalCalorieValue.setText(String.valueOf(newCalorie));

        // The map texts exist only when a map does, so mMapManager is the guard. Goal progress is
        // refreshed here only in that case; otherwise the time callback refreshes it every fifth
        // second.
        if (mMapManager != null) {
            mTvMapUseTime.setText(timeFormat);
            mTvMapDistance.setText(String.valueOf(newDistance));
            mTvMapPace.setText(paceStr);
            mTvMapCalorie.setText(String.valueOf(newCalorie));
            updateSportGoalProgress();
        }
    }

    @Override
    protected void onResume() {
        // The map is resumed only when present; the GPS layout always follows the activity's
        // resume and pause.
        super.onResume();
        if (mMapManager != null) {
            mMapManager.onResume();
        }
        mLayoutGpsStatus.onResume();
    }

    @Override
    protected void onStart() {
        // The start and stop relays mirror the resume and pause ones, so the map and GPS layout
        // see the full visible lifecycle.
        super.onStart();
        if (mMapManager != null) {
            mMapManager.onStart();
        }
        mLayoutGpsStatus.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mMapManager != null) {
            mMapManager.onStop();
        }
        mLayoutGpsStatus.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMapManager != null) {
            mMapManager.onPause();
        }
        mLayoutGpsStatus.onPause();
    }

    @Override
    protected void onDestroy() {
        // The map is destroyed first. unbindService does not trigger onServiceDisconnected, so the
        // callback is unregistered explicitly below and the reference cleared.
        super.onDestroy();
        if (mMapManager != null) {
            mMapManager.onDestroy();
        }

        if (mServiceBound) {
            unbindService(mServiceConnection);
        }

        if (mSportService != null) {
            try {
                mSportService.unregisterCallback(mRunServiceCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            mSportService = null;
        }
    }

    @Override
    public void onLowMemory() {
        // Forwards low-memory events so the map can release what it holds.
        super.onLowMemory();
        if (mMapManager != null) {
            mMapManager.onLowMemory();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Map state goes into the same bundle that onCreate later passes to initMap, so the map
        // can restore itself after recreation.
        super.onSaveInstanceState(outState);
        if (mMapManager != null) {
            mMapManager.onSaveInstanceState(outState);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_one_text, menu);
        menu.findItem(R.id.menu_text1).setTitle(R.string.global_setting);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Before goal settings open, the presenter is flagged to update, and the settings screen
        // receives the current sport type and goal.
        if (item.getItemId() == R.id.menu_text1) {
            mPresenter.setShouldUpdate();
            NavHelper.toGoalSetting(provideActivity(),mSportType,mPresenter.getSportGoal());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setOnGpsEnabledChanged(boolean gpsEnabled){
        // Enabling GPS dismisses the prompt only if it is showing. Disabling shows it, and its
        // positive button opens the system location settings.
        if (gpsEnabled){
            if (mGpsDisableDialog != null && mGpsDisableDialog.isShowing()){
                mGpsDisableDialog.dismiss();
            }
        }else {
            if (mGpsDisableDialog == null){
                mGpsDisableDialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.global_prompt)
                        .setMessage(R.string.sport_gps_disabled_msg)
                        .setNegativeButton(R.string.global_cancel, null)
                        .setPositiveButton(R.string.global_sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SystemUtils.openLocationSetting(SportingActivity.this);
                            }
                        }).create();
            }
            mGpsDisableDialog.show();
        }
    }

    @Override
    public int getSportType() {
        return mSportType;
    }

    @Override
    public void updateSportGoalProgress() {

        SportGoalEntity entity = mPresenter.getSportGoal();
        int type = entity.getGoalType();
        if (type == 0){
            // Visibility is set only when it differs, because this runs on repeated ticks.
            if (mTvSportGoal.getVisibility() != View.GONE) {
                mTvSportGoal.setVisibility(View.GONE);
            }
            if (mImgMapProgress != null && mImgMapProgress.getVisibility() != View.GONE) {
                mImgMapProgress.setVisibility(View.GONE);
            }
        }else {
            if (mSportService == null) {
                return;
            }
            float progress = 1.0f;
            if (mTvSportGoal.getVisibility() != View.VISIBLE) {
                mTvSportGoal.setVisibility(View.VISIBLE);
            }
            if (mImgMapProgress != null && mImgMapProgress.getVisibility() != View.VISIBLE) {
                mImgMapProgress.setVisibility(View.VISIBLE);
            }

            if (type == 1 && entity.getGoalDistance() > 0){
                try {
                    progress = (float) (mSportService.getSportDistance() / entity.getGoalDistance());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }else if (type == 2 && entity.getGoalTime() > 0){
                try {
                    progress = (float)mSportService.getSportTime() / (float)entity.getGoalTime();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            // Progress is capped at 100 percent. For example, 2.5 of a 5 distance goal gives 0.5,
            // which is 50 percent and image level 5000 on the drawable's 0 to 10000 level scale.
            progress = Math.min(progress,1.0f);
            int percentage = (int) (progress * 100);
            if (mImgMapProgress != null) {
                mImgMapProgress.setImageLevel(percentage * 100);
            }
            mTvSportGoal.setText(getString(R.string.sport_goal_has_completed_percentage,String.valueOf(percentage)));
        }
    }
}
