/*
 * Starts the app with a user bound to a watch at the launcher's known address and connects that
 * watch after the main screen is up. It then looks through the visible view tree for the sport
 * module's label, clicks it and expects the next activity to be SportHomePageActivity. find() is a
 * recursive search of the window's views, and the test polls it until the label appears.
 */
package com.garmetor.wristband.app.ui.sport;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.User;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.launcher.Launcher;
import standin.watch.WatchProtocol;

/** Reaching the sport module from the app's start with a bound watch that reports the run flag. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class SportEntryTest {

    @Test
    public void exerciseTabOffersSportHomeWhenTheWatchReportsRun() throws IOException {
        WatchProtocol watch = Launcher.standIns();
        // The watch and the user share guestId 5150, so the watch accepts the app's login.
        watch.boundGuestId = 5150;
        User user = new User();
        user.setGuestId(5150);
        user.setDeviceAddress(Launcher.WATCH_ADDRESS);
        user.setDeviceName(Launcher.WATCH_NAME);
        MyApplication.getInstance().setLoginUser(user);
        Activity main = Launcher.start();
        MyApplication.getDeviceManager().connect(watch.getRadio().getDevice());
        View[] entry = new View[1];
        // The entry appears only once the connected watch has reported, so the search is repeated
        // until the label is shown.
        Launcher.await(() -> (entry[0] = find(main.getWindow().getDecorView(), main.getString(R.string.module_sport))) != null);
        entry[0].performClick();
        assertTrue(Launcher.next(main) instanceof SportHomePageActivity);
    }

    private static View find(View view, String text) {
        // Hidden views are skipped, so a label in a page that is not showing is not matched.
        // contentEquals compares the characters of any CharSequence with the string.
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
