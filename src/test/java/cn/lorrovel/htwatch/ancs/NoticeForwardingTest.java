/*
 * Connects the app to a WatchProtocol watch bound to guest 7070, then feeds notices in through
 * NLSService and a phone-state broadcast and checks which ones reach the watch. Whether a notice
 * is sent depends on a per-source switch stored with NoticeStatusDao. A message from a source
 * whose switch is off is dropped, the same source after its switch is turned on is sent as title
 * and text, and a ringing call with the phone switch on is sent with the caller's number.
 */
package cn.lorrovel.htwatch.ancs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.db.dao.NoticeStatusDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.launcher.Launcher;
import standin.watch.WatchProtocol;

/** Notifications and calls forwarded to a connected watch, by the per-source switches. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class NoticeForwardingTest {
    /** A watch of its own: an app left by an earlier test may still reconnect to the launcher's. */
    private static final String ADDRESS = "C0:11:22:33:44:70";
    /**
     * Records the notices the app sends to it; each one is a string array whose slot 1 holds the
     * number and slot 2 the text.
     */
    private WatchProtocol watch;

    @Before
    public void connectTheBoundWatch() {
        // Bluetooth must read as enabled on the shadow adapter before the device manager can
        // connect.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        watch = new WatchProtocol();
        // The watch's bound guest and the logged-in user use the same id, 7070.
        watch.boundGuestId = 7070;
        watch.start(ADDRESS, "H Watch 70");
        User user = new User();
        user.setGuestId(7070);
        user.setDeviceAddress(ADDRESS);
        MyApplication.getInstance().setLoginUser(user);
        // Connects to the device behind the watch's own radio, so the app talks to this watch.
        MyApplication.getDeviceManager().connect(watch.getRadio().getDevice());
        // the app takes notices once it has prepared the watch
        Launcher.await(MyApplication.getDeviceManager()::requestBattery);
    }

    @Test
    public void aWhatsAppMessageWithItsSwitchOnAndACallReachTheWatch() {
        NLSService service = Robolectric.buildService(NLSService.class).create().get();
        // The switch for this source is still off, so this notice must be dropped.
        service.onNotificationPosted(posted(NoticeStatus.ID_WHATAPP, "Bob", "not forwarded"));
        // Runs any queued work for the first notice before the switch changes, so that notice is
        // judged with the switch off.
        shadowOf(Looper.getMainLooper()).idle();
        switchOn(NoticeStatus.ID_WHATAPP);
        service.onNotificationPosted(posted(NoticeStatus.ID_WHATAPP, "Ann", "see you at six"));
        Launcher.await(() -> !watch.notices.isEmpty());
        // Exactly one notice shows that the one posted while the switch was off never went out.
        assertEquals(1, watch.notices.size());
        // The text slot holds the title and the text joined by a colon and a space.
        assertEquals("Ann: see you at six", watch.notices.get(0)[2]);

        switchOn("cn.lorrovel.custom.phone");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5550100"));
        Launcher.await(() -> watch.notices.size() == 2);
        // For a call, slot 1 carries the incoming number.
        assertEquals("5550100", watch.notices.get(1)[1]);
    }

    private static void switchOn(String id) {
        NoticeStatus status = new NoticeStatus();
        status.setId(id);
        status.setOpen(true);
        // createOrUpdate adds or overwrites the row for this id, so the switch ends up on whether
        // or not a row already existed.
        NoticeStatusDao.getInstance().createOrUpdate(status);
    }

    private static StatusBarNotification posted(String pkg, String title, String text) {
        Notification notification = new Notification.Builder(RuntimeEnvironment.getApplication(), "chat")
                .setContentTitle(title).setContentText(text).setCategory(Notification.CATEGORY_MESSAGE).build();
        // The package is passed as both package name and op package, with notification id 1 and no
        // tag.
        return new StatusBarNotification(pkg, pkg, 1, null, 0, 0, notification,
                Process.myUserHandle(), null, System.currentTimeMillis());
    }
}
