/*
 * Full-screen alert that plays a find-phone sound and vibrates while a non-cancelable dialog is
 * shown. The screen ends in one of three ways. The dialog's button dismisses the dialog, whose
 * onDismiss finishes the activity. A screen-on, screen-off, volume-change or close-system-dialogs
 * broadcast finishes it. Otherwise a three-second timer finishes it. Whatever the path, onDestroy
 * unregisters the receiver, disposes the timer and stops the sound and vibration.
 */
package com.garmetor.wristband.app.ui.findphone;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.SoundPoolManager;
import com.garmetor.wristband.app.compat.ui.activity.FullScreenHelper;
import com.garmetor.wristband.app.compat.ui.dialog.PreventRestoreDialogFragment;

import dagger.android.AndroidInjection;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class FindPhoneActivity extends AppCompatActivity {

    @Inject
    SoundPoolManager mSoundPoolManager;
    private Vibrator mVibrator;
    private Disposable mDisposable;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context such as a service or
     * receiver.
     */
    public static void startup(Context context) {
        Intent intent = new Intent(context, FindPhoneActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so mSoundPoolManager is set before startEffect
        // uses it.
        AndroidInjection.inject(this);

        super.onCreate(savedInstanceState);
        FullScreenHelper.setFullScreen(this, true, true);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // mReceiver is built by a field initializer, so it already exists when registered here;
        // every one of these actions just ends the screen.
        registerReceiver(mReceiver, filter);

        mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        FindPhoneDialogFragment.newInstance().showAllowingStateLoss(getSupportFragmentManager(), null);

        startEffect();

        // Emits once after three seconds, and the main-thread observer then finishes the activity,
        // so the alert ends on its own if nothing else ended it first.
        mDisposable = Observable.timer(3, TimeUnit.SECONDS).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        finish();
                    }
                });
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        stopEffect();
    }

    private void startEffect() {
        mSoundPoolManager.playFindPhone();
        // The pattern alternates off and on durations in milliseconds; with repeat index 2 it
        // loops 100 ms off and 400 ms on until stopEffect cancels it.
        mVibrator.vibrate(new long[]{100, 400, 100, 400}, 2);
    }

    private void stopEffect() {
        mSoundPoolManager.stopFindPhone();
        mVibrator.cancel();
    }

    public static class FindPhoneDialogFragment extends PreventRestoreDialogFragment {

        public static FindPhoneDialogFragment newInstance() {
            return new FindPhoneDialogFragment();
        }

        @Override
        public void onDismiss(DialogInterface dialogInterface, Object o) {
            super.onDismiss(dialogInterface, o);
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }

        @Override
        public
        @android.support.annotation.NonNull
        Dialog onCreateDialog(Bundle bundle, Object o) {
            // Both the fragment and the dialog are non-cancelable, so back presses and outside
            // taps leave it up, and the button is the user's way out.
            setCancelable(false);
            return new AlertDialog.Builder(getContext())
                    .setTitle(R.string.find_phone)
                    .setPositiveButton(R.string.global_sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Exceptions from the dismiss are caught and printed, so a tap
                                // here does not crash the screen.
                                dismissAllowingStateLoss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setCancelable(false)
                    .create();
        }
    }
}
