/*
 * Records in one shared list the order in which the injector, the subclass hook and a presenter
 * run while an activity goes through its whole lifecycle. The application answers
 * HasActivityInjector with an injector that sets the activity's mPresenter, so
 * CompatMvpToolbarActivity's injection and its forwarding to the presenter can be watched. The
 * test compares the list's text with the expected order.
 */
package com.garmetor.wristband.app.compat.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.garmetor.wristband.app.compat.mvp.BasePresenter;
import com.garmetor.wristband.app.compat.mvp.EmptyView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import dagger.android.AndroidInjector;
import dagger.android.HasActivityInjector;

/** The MVP base injects before the subclass hook, and the presenter starts after it and follows the activity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CompatMvpToolbarActivityTest.InjectingApp.class)
public class CompatMvpToolbarActivityTest {

    /**
     * Static, so the app, the presenter and the activity that Robolectric creates all write to one
     * list; the test clears it first.
     */
    static final List<String> EVENTS = new ArrayList<>();

    public static class InjectingApp extends Application implements HasActivityInjector {
        @Override
        public AndroidInjector<Activity> activityInjector() {
            return new AndroidInjector<Activity>() {
                @Override
                public void inject(Activity instance) {
                    // Casts without a check, because ScreenActivity is the only activity built
                    // here.
                    EVENTS.add("inject");
                    ((ScreenActivity) instance).mPresenter = new RecordingPresenter();
                }
            };
        }
    }

    /**
     * Logs only create, resume and destroy; pause and stop are not recorded, so they are absent
     * from the expected list.
     */
    public static class RecordingPresenter extends BasePresenter<EmptyView> {
        @Override
        public void onCreate() {
            EVENTS.add("presenter.onCreate");
        }

        @Override
        public void onResume() {
            EVENTS.add("presenter.onResume");
        }

        @Override
        public void onDestroy() {
            EVENTS.add("presenter.onDestroy");
        }
    }

    public static class ScreenActivity extends CompatMvpToolbarActivity<RecordingPresenter> {
        @Override
        protected void onCreate(Bundle savedInstanceState, int flags) {
            // The presenter is already set once super returns, which puts the hook's entry after
            // inject.
            super.onCreate(savedInstanceState, flags);
            EVENTS.add(mPresenter != null ? "hook with presenter" : "hook without presenter");
        }
    }

    @Test
    public void injectsBeforeHookAndForwardsLifecycle() {
        EVENTS.clear();
        Robolectric.buildActivity(ScreenActivity.class).setup().pause().stop().destroy();
        // presenter.onCreate coming after the hook shows that the base starts the presenter only
        // once the subclass hook has returned.
        assertEquals("[inject, hook with presenter, presenter.onCreate, presenter.onResume, presenter.onDestroy]",
                EVENTS.toString());
    }
}
