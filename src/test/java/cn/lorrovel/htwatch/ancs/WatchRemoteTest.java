package cn.lorrovel.htwatch.ancs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.comm.SuperDeviceManager;
import cn.lorrovel.htwatch.comm.impl.GlobalCallback;

import com.android.camera.CameraActivity;
import com.android.camera.app.CameraApp;
import com.garmetor.wristband.app.ui.settings.OtherSettingActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.watch.WatchProtocol;

/** The watch's remote actions with a bound watch stand-in: hang up a call, the camera shutter. */
@RunWith(RobolectricTestRunner.class)
public class WatchRemoteTest {
    private static int sWatches;
    private final WatchProtocol watch = new WatchProtocol();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void logInToTheBoundWatch() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        String address = "C0:11:22:33:46:" + (10 + sWatches++);
        User user = new User();
        user.setGuestId(5151);
        user.setDeviceAddress(address);
        MyApplication.getInstance().setLoginUser(user);
        watch.boundGuestId = 5151;
        // statics an earlier test's app may leave: an unanswered ring, a sync due after connect (notices wait for it)
        SmsPhoneReceiver.sPhoneNumber = null;
        GlobalCallback.SYNC_DATA_AFTER_CONNECT = false;
        SuperDeviceManager manager = MyApplication.getDeviceManager();
        manager.connect(watch.start(address, "H1 Watch").getDevice());
        // the app takes commands once it has prepared the watch
        waitFor(manager::requestBattery);
    }

    @Test
    public void aCallTheWatchHangsUpEndsWithAHangUpNotice() {
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+4722334455");
        waitFor(() -> watch.notices.size() == 1);
        // the watch hangs up (SmsPhoneReceiver.endCall), the phone goes idle
        watch.hangUp();
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        waitFor(() -> watch.notices.size() == 2);
        assertEquals(String.valueOf(NoticeContent.PHONE_REJECT), watch.notices.get(1)[0]);
        assertEquals("+4722334455", watch.notices.get(1)[1]);
    }

    @Test
    public void theWatchShutterTakesAPhotoInTheCameraFromSettings() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<OtherSettingActivity> settings = Robolectric.buildActivity(OtherSettingActivity.class).setup();
        settings.get().findViewById(R.id.rl_other_setting_camera).performClick();
        // the permission check runs off the main thread
        waitFor(() -> shadowOf(settings.get()).peekNextStartedActivity() != null);
        Intent started = shadowOf(settings.get()).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<CameraActivity> camera = Robolectric.buildActivity(CameraActivity.class, started).setup();
        waitFor(() -> watch.cameraMode);
        int photos = CameraApp.getPhotoDir(app).list().length;
        watch.takePhoto();
        waitFor(() -> CameraApp.getPhotoDir(app).list().length == photos + 1);
        camera.pause();
        waitFor(() -> !watch.cameraMode);
        // the app's dialogs go to the newest screen not destroyed (WristbandStateManager), for later tests too
        camera.stop().destroy();
        settings.pause().stop().destroy();
    }

    private void phoneState(String state, String number) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
    }

    private static void waitFor(BooleanSupplier condition) {
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 1500 && !met; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            met = condition.getAsBoolean();
        }
        assertTrue(met);
    }
}
