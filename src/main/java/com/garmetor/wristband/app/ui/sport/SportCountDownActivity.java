/*
 * Shows a 3, 2, 1, GO! countdown before a workout, then opens the sporting screen for the given
 * sport type and closes itself. onCreate reads the sport type, makes this activity the
 * TextSwitcher's view factory, and starts a one-second timer that delivers on the main thread.
 * Each tick picks the next text through setTsText, and the fifth tick moves on. The subscription
 * is kept in a field so onDestroy can dispose it, which stops late ticks from touching views or
 * opening the next screen after the activity is gone.
 */
package com.garmetor.wristband.app.ui.sport;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.compat.mvp.EmptyPresenter;
import com.garmetor.wristband.app.utils.FontsHelper;
import com.garmetor.wristband.app.utils.NavHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class SportCountDownActivity extends SportBaseActivity<EmptyPresenter> implements ViewSwitcher.ViewFactory {

    @Inject
    FontsHelper mFontsHelper;

    @BindView(R.id.ts_sport_count_down)
    TextSwitcher mTsSportCountDown;

    private int mSportType;

    /**
     * The TextSwitcher calls this to build each of its child views. Each one is full size, white,
     * centred and uses the sport typeface from mFontsHelper, so that helper must be injected
     * before setFactory runs.
     */
    @Override
    public View makeView() {
        TextView textView = new TextView(this);
        textView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_sport_count_down));
        textView.setTextColor(ContextCompat.getColor(this, android.R.color.white));
        textView.setTypeface(mFontsHelper.getSportTypeFace());
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    /**
     * Timer subscription from onCreate. It stays null when onCreate returns early because the
     * sport type is missing.
     */
    private Disposable mDisposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState, int contentLayout) {
        super.onCreate(savedInstanceState, contentLayout);
        setContentView(R.layout.activity_sport_count_down);

        if (getIntent() != null) {
            mSportType = getIntent().getIntExtra("sport_type", 0);
        }
        // A sport type of 0 means the extra was absent (0 is the default) or there was no intent.
        // With nothing to start, the screen closes before the switcher or the timer is set up.
        if (mSportType == 0) {
            finish();
            return;
        }

        Animation fadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        mTsSportCountDown.setFactory(this);
        mTsSportCountDown.setInAnimation(fadeIn);

        // intervalRange(0, 5, 1, 1, SECONDS) emits 0, 1, 2, 3, 4, starting one second after
        // subscribe and one second apart. The user sees 3 at 1 s, 2 at 2 s, 1 at 3 s and GO! at 4
        // s, and the screen moves on at 5 s. observeOn brings the ticks to the main thread, where
        // the views may be touched.
        mDisposable = Observable.intervalRange(0, 5, 1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        switch (aLong.intValue()) {
                            case 0:
                                setTsText(String.valueOf(3));
                                break;
                            case 1:
                                setTsText(String.valueOf(2));
                                break;
                            case 2:
                                setTsText(String.valueOf(1));
                                break;
                            case 3:
                                setTsText("GO!");
                                break;
                            case 4:
                                // Passes the sport type and 0L to open the workout screen, then
                                // finishes so that Back does not return to the countdown.
                                NavHelper.toSporting(SportCountDownActivity.this, mSportType, 0L);
                                finish();
                                break;
                        }
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing cancels pending ticks. Without it, the last tick could still open the workout
        // screen after the user has left.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    /**
     * Writes the text into the hidden child of the switcher and then shows that child, so the
     * fade-in plays on each new text.
     */
    private void setTsText(String text) {
        TextView textView = (TextView) mTsSportCountDown.getNextView();
        textView.setText(text);
        // Only GO! is drawn in italic. The digits keep the plain sport typeface set in makeView.
        if ("GO!".equals(text)) {
            textView.setTypeface(mFontsHelper.getSportTypeFace(), Typeface.ITALIC);
        }
        mTsSportCountDown.showNext();
    }
}
