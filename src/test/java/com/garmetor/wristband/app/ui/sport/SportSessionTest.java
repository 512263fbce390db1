/*
 * Records sport sessions with a shadowed LocationManager and step sensor and drives them through
 * the main looper's clock. setUp logs in a user, grants fine location, enables GPS and registers a
 * step counter. startSession binds the service the home started and opens the outdoor run. move()
 * sends one fix about 22 m further north plus 30 steps, then advances time. The fields latitude
 * and steps carry over from call to call, so the last fix's latitude is also where the detail
 * map's camera must end up. The custom shadow accepts GpsStatus listeners only when fine location
 * is granted.
 */
package com.garmetor.wristband.app.ui.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.User;

import com.garmetor.wristband.app.sport.SportService;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSensor;

import standin.launcher.Launcher;

/** Recording a session from the sport home: GPS fixes and steps, the save limits, history and detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = SportSessionTest.GpsStatusLocationManager.class)
public class SportSessionTest {

    /** Android keeps GpsStatus listeners for apps that target 28, as this one does; Robolectric refuses them past R. */
    @Implements(LocationManager.class)
    public static class GpsStatusLocationManager extends ShadowLocationManager {
        @Implementation
        @Override
        protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
            // as on Android, GPS status needs the fine location permission
            if (RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                // Without fine location, registration fails the way the platform's does. The
                // coarse-only test relies on this to check that the home screen still opens.
                throw new SecurityException("GPS status needs ACCESS_FINE_LOCATION");
            }
            // No status callbacks are ever sent, which is why startSession sees the weak-signal
            // dialog.
            return true;
        }

        @Implementation
        @Override
        protected void removeGpsStatusListener(GpsStatus.Listener listener) {
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Start position and step count for the fixes. move() raises latitude by 0.0002 and steps by
     * 30 each call.
     */
    private double latitude = 51.5;
    private int steps = 1000;

    @Before
    public void setUp() {
        User user = new User();
        user.setGuestId(5152);
        MyApplication.getInstance().setLoginUser(user);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
    }

    @Test
    public void withCoarseLocationAloneTheSportHomeStillOpens() {
        // Fine location is taken away again after setUp granted it, leaving only coarse location.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity home = Robolectric.buildActivity(SportHomePageActivity.class).setup().get();
        assertFalse(home.isFinishing());
    }

    @Test
    public void aSessionPastTheLimitsIsInTheHistoryAndOpensInTheDetail() {
        Activity home = Robolectric.buildActivity(SportHomePageActivity.class).setup().get();
        Activity sporting = startSession(home);
        // With the fix from startSession that makes 21 fixes: latitude ends at 51.5 + 21 × 0.0002
        // = 51.5042 and steps at 1000 + 21 × 30 = 1630. The loop adds 60 s of time.
        for (int i = 0; i < 20; i++) {
            move(3);
        }
        // 300 more seconds pass before the pause. Pause, then stop, is the order the sporting
        // screen expects.
        idle(300);
        sporting.findViewById(R.id.pause_view).performClick();
        idle(1);
        sporting.findViewById(R.id.stop_view).performClick();
        assertTrue(Launcher.next(sporting) instanceof SportDetailActivity);

        home.findViewById(R.id.tv_sport_cumulative).performClick();
        Activity history = Launcher.next(home);
        ListView list = history.findViewById(R.id.list_view);
        // The history list is loaded asynchronously. The test waits for more than one entry and
        // reads position 1, not position 0.
        Launcher.await(() -> list.getAdapter().getCount() > 1);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("0.2", ((TextView) row.findViewById(R.id.tv_distance)).getText().toString());
        row.performClick();
        Activity detail = Launcher.next(history);
        assertTrue(detail instanceof SportDetailActivity);
        assertTrue(Launcher.texts(detail).contains("0.2"));
        // outside China the Track tab's Google map draws the saved track once ready: the camera is at its end
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) ((ViewGroup) detail.findViewById(R.id.fl_map_container)).getChildAt(0)).getMapAsync(ready -> map[0] = ready);
        idle(1);
        // The saved track ends at the last fix, so the camera target is compared with the latitude
        // field to within 0.001 degrees.
        assertEquals(latitude, map[0].getCameraPosition().target.latitude, 0.001);
    }

    @Test
    public void aSessionUnderATenthOfAKilometreAsksBeforeItStops() {
        Activity sporting = startSession(Robolectric.buildActivity(SportHomePageActivity.class).setup().get());
        // Only the first fix from startSession is sent, so the distance stays below a tenth of a
        // kilometre.
        idle(10);
        sporting.findViewById(R.id.pause_view).performClick();
        idle(1);
        sporting.findViewById(R.id.stop_view).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(sporting.getString(R.string.run_stop_warning_message_distance),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(sporting.isFinishing());
        // The negative button dismisses the warning and keeps the session: the activity still must
        // not be finishing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(sporting.isFinishing());
    }

    /** Hands the home's started service a start command, opens the outdoor run past the countdown. */
    private Activity startSession(Activity home) {
        // The home screen started SportService. Here the service is created and given a start
        // command with flags 0 and start id 1.
        ServiceController<SportService> service = Robolectric.buildService(SportService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Binds to SportService return this binder, so the sporting screens talk to the same
        // service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SportService.class), service.get().onBind(null));
        // A first fix is sent before the outdoor type is chosen.
        move(0);
        home.findViewById(R.id.tv_sport_type_od).performClick();
        // Running queued work on the main looper shows the weak-signal dialog, whose positive
        // button continues.
        shadowOf(Looper.getMainLooper()).idle();
        // no satellites are reported: the weak-signal dialog offers to go on
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity countDown = Launcher.next(home);
        // The first next is the countdown screen. The second is the sporting screen that the
        // countdown opens.
        return Launcher.next(countDown);
    }

    /** A GPS fix about 22 m north of the last one and 30 more steps, then {@code seconds} pass. */
    private void move(int seconds) {
        latitude += 0.0002;
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(-0.1);
        fix.setAccuracy(5);
        // The fix carries both wall-clock time and elapsed-realtime nanos from the current clocks.
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor counter = sensors.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(counter, new float[] {steps += 30}).build());
        idle(seconds);
    }

    private static void idle(int seconds) {
        // Moves the main looper's clock forward by the given seconds and runs every task that
        // falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
