/*
 * Checks that toggling a notice switch on NoticeConfigActivity, with a user logged in and no watch
 * connected, is undone. The switch must return to its old state, and NoticeStatusDao must report
 * that same state for the phone notice.
 */
package cn.lorrovel.htwatch.ui.activity;

import static org.junit.Assert.assertEquals;

import android.widget.CompoundButton;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.db.dao.NoticeStatusDao;

import com.garmetor.wristband.app.compat.ui.widget.SectionItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Reminder and notification switches (NoticeConfigActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class NoticeConfigTest {

    @Test
    public void aSwitchTheWatchCannotTakeGoesBack() {
        User user = new User();
        user.setGuestId(6060);
        MyApplication.getInstance().setLoginUser(user);
        NoticeConfigActivity screen = Robolectric.buildActivity(NoticeConfigActivity.class).setup().get();
        CompoundButton phone = ((SectionItem) screen.findViewById(R.id.section_item_notice_phone)).getSwitchView();
        // The starting state may be either on or off; the test only flips it and expects the
        // original back.
        boolean was = phone.isChecked();
        // no watch is connected: the send fails, the switch and the stored row go back
        phone.setChecked(!was);
        assertEquals(was, phone.isChecked());
        // The stored row for the phone notice must agree with the switch once it has gone back.
        assertEquals(was, NoticeStatusDao.getInstance().isOpen("cn.lorrovel.custom.phone"));
    }
}
