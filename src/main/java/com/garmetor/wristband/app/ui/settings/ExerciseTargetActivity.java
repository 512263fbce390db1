/*
 * Lets the user pick an exercise target on a ruler and save it. onCreate first fetches the
 * UserDataCache from the application's user component, and then initView sets up the ruler and a
 * fading text switcher that mirrors the ruler value. Both widgets start from the stored target.
 * The Save menu item writes the ruler's current value back to the cache and closes the screen.
 * Leaving by any other route writes nothing.
 */
package com.garmetor.wristband.app.ui.settings;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.ViewSwitcher;

import butterknife.BindView;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.data.sp.UserDataCache;
import com.garmetor.wristband.app.ui.base.AppToolbarActivity;
import com.garmetor.wristband.app.ui.widget.RulerView;

public class ExerciseTargetActivity extends AppToolbarActivity implements ViewSwitcher.ViewFactory{

    @BindView(R.id.ruler_view)
    RulerView mRulerView;
    @BindView(R.id.text_switcher)
    TextSwitcher mTextSwitcher;

    /**
     * Fetched in onCreate before initView, because initView reads the stored target from it.
     */
    private UserDataCache mUserDataCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_target);
        mUserDataCache = MyApplication.getInstance().getUserComponent().provideUserDataCache();
        initView();
    }

    private void initView() {
        // The fade-in and fade-out animations make each label change cross-fade between the
        // switcher's two child views.
        Animation in = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        Animation out = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);

        // The factory must be set before any setText call, because TextSwitcher builds its two
        // children through makeView.
        mTextSwitcher.setFactory(this);

        mTextSwitcher.setInAnimation(in);
        mTextSwitcher.setOutAnimation(out);

        mRulerView.setRuler(1000.0F, 50000.0F, 1000.0F, 1);
        mRulerView.setCenterLineColor(ContextCompat.getColor(this, R.color.color_exercise_target));
        mRulerView.setPrimaryColor(Color.GRAY);
        mRulerView.setScaleWidth(36);
        mRulerView.setTextSize(24.0F);

        mRulerView.setOnValueChangeListener(new RulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                // Truncates the float for display, so 12000.0 shows as 12000, and the label
                // follows every move of the ruler.
                mTextSwitcher.setText(String.valueOf((int)value));
            }
        });

        // Both widgets are seeded from the same stored int, so the label matches the ruler before
        // the user touches anything.
        int step = mUserDataCache.getExerciseTarget();
        mRulerView.setValue(step);
        mTextSwitcher.setText(String.valueOf(step));
    }

    @Override
    public View makeView() {
        // The switcher is passed as parent only so the layout params resolve; attachToRoot is
        // false because TextSwitcher adds the returned view itself.
        return getLayoutInflater().inflate(R.layout.layout_exerceis_target_text, mTextSwitcher, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_one_text, menu);
        // Reuses a generic one-item menu and relabels its single item as Save.
        menu.findItem(R.id.menu_text1).setTitle(R.string.save);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_text1){
            //save
            int target = (int) mRulerView.getValue();
            mUserDataCache.setExerciseTarget(target);
            // The screen closes right after the write, and nothing here confirms the save to the
            // user.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int toolbarTitleRes() {
        return R.string.global_exercise_target;
    }
}
