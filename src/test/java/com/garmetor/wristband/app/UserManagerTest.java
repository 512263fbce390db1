/*
 * Checks that UserManager stores the login user: one instance saves it, and a new instance, as on
 * a later start, reads the same user back. A later login with the same guestId and no device
 * address keeps the stored address. exitUser clears the login, but ConfigSp still keeps the user
 * name.
 */
package com.garmetor.wristband.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.utils.ConfigSp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The logged-in user is kept in ConfigSp and the user table and comes back on the next start. */
@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    /**
     * Every user has the same name, so the name checks do not depend on which user was saved last.
     */
    private static User user(int guestId, String deviceAddress) {
        User user = new User();
        user.setGuestId(guestId);
        user.setName("ann@example.com");
        user.setDeviceAddress(deviceAddress);
        return user;
    }

    @Test
    public void loginUserIsRestoredOnNextStart() {
        User user = user(41, "C0:11:22:33:44:55");
        user.setFlagHR(true);
        assertTrue(new UserManager().setLoginUser(user));

        // A new UserManager shares no fields with the first, so these values come from storage.
        UserManager restored = new UserManager();
        assertTrue(restored.hasLoginedUser());
        assertEquals("ann@example.com", restored.getUser().getName());
        assertEquals("C0:11:22:33:44:55", restored.getUser().getDeviceAddress());
        assertTrue(restored.getUser().isFlagHR());
    }

    @Test
    public void serverLoginKeepsTheBoundWatchAndLogoutForgetsTheUser() {
        UserManager manager = new UserManager();
        manager.setLoginUser(user(42, "C0:11:22:33:44:55"));
        // The same guestId 42 arrives with a null address, and the saved address must survive.
        assertTrue(manager.setLoginUser(user(42, null)));
        assertEquals("C0:11:22:33:44:55", manager.getUser().getDeviceAddress());

        manager.exitUser();
        assertFalse(new UserManager().hasLoginedUser());
        // The name stays in ConfigSp after logout.
        assertEquals("ann@example.com", ConfigSp.getInstance().getUserName());
    }
}
