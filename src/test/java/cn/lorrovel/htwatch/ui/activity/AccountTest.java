/*
 * Walks the account screens reached from the app's start: registering a new user, logging in a
 * known one, a Facebook sign-in, refused logins, and a password reset by phone code. Each test
 * starts through Launcher with no stored user. It follows screens with Launcher.next, types into
 * fields by id and clicks menu items through Robolectric shadows. An account a test needs in
 * advance is registered by account() with a direct HTTP request, using a name built from
 * System.nanoTime. Launcher.closeAll closes the screens after each test.
 */
package cn.lorrovel.htwatch.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.compat.ui.widget.SectionItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.launcher.Launcher;

/** The account jobs from the app's start (SplashActivity) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class AccountTest {

    @Before
    public void startWithNoStoredUser() throws IOException {
        Launcher.standIns();
        // Logging out here makes every test begin from the login screen.
        MyApplication.getInstance().exitUser();
    }

    @After
    public void closeScreens() {
        Launcher.closeAll();
    }

    @Test
    public void newUserRegistersAndLandsOnPairing() {
        Activity login = Launcher.start();
        login.findViewById(R.id.register_btn).performClick();
        Activity register = Launcher.next(login);
        // The name is built from nanoTime, so a repeat run does not try to register an address it
        // used before.
        type(register, R.id.user_name_edit, "new" + System.nanoTime() + "@example.com");
        type(register, R.id.password_edit, "secret1");
        ((CheckBox) register.findViewById(R.id.agree_check_btn)).setChecked(true);
        shadowOf(register).clickMenuItem(R.id.menu_text1);
        Activity info = Launcher.next(register);
        type(info, R.id.edit_nick_name, "Ann");
        shadowOf(info).clickMenuItem(R.id.menu_text1);
        // Registration ends on BeforeScanActivity, while a known user's login reaches
        // MainActivity.
        assertTrue(Launcher.next(info) instanceof BeforeScanActivity);
    }

    @Test
    public void knownUserLogsInAndReachesMain() throws IOException {
        String name = account("known" + System.nanoTime() + "@example.com", "secret1");
        Activity login = Launcher.start();
        logIn(login, name, "secret1");
        assertTrue(Launcher.next(login) instanceof MainActivity);
    }

    @Test
    public void newFacebookUserFillsInTheProfileWithItsSex() {
        Activity login = Launcher.start();
        login.findViewById(R.id.facebook_img).performClick();
        Activity info = Launcher.next(login);
        // the sign-in stand-in's identity is male by default
        SectionItem sex = (SectionItem) info.findViewById(R.id.section_item_sex);
        // The sex row must show the localized man string taken from the sign-in identity.
        assertEquals(info.getString(R.string.man), sex.getTextView().getText().toString());
        shadowOf(info).clickMenuItem(R.id.menu_text1);
        assertTrue(Launcher.next(info) instanceof BeforeScanActivity);
    }

    @Test
    public void wrongPasswordAndEmptyNameAreRefused() throws IOException {
        String name = account("known" + System.nanoTime() + "@example.com", "secret1");
        Activity login = Launcher.start();
        // An empty name is refused on the screen itself, with the error set on the name field's
        // TextInputLayout.
        logIn(login, "", "secret1");
        assertEquals(login.getString(R.string.please_input_mailbox_and_phone_number),
                ((TextInputLayout) login.findViewById(R.id.user_name_input_layout)).getError().toString());
        logIn(login, name, "wrong1");
        // A wrong password shows a dialog with the err_code_3 text and starts no next screen.
        Launcher.await(() -> login.getString(R.string.err_code_3).equals(dialogText()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void passwordRecoveredByPhoneLogsIn() throws IOException {
        // An 11-digit number: 13900000000 plus nanoTime modulo 10^8. For example, a remainder of
        // 12345678 gives 13912345678.
        String phone = account(String.valueOf(13900000000L + System.nanoTime() % 100000000L), "secret1");
        Activity login = Launcher.start();
        login.findViewById(R.id.forget_pwd_tv).performClick();
        Activity find = Launcher.next(login);
        type(find, R.id.user_name_edit, phone);
        // System.out is redirected only while the code is requested, and the finally block puts it
        // back even if the wait fails.
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            shadowOf(find).clickMenuItem(R.id.menu_text1);
            Launcher.await(() -> find.findViewById(R.id.next_layout).getVisibility() == View.VISIBLE);
        } finally {
            System.setOut(console);
        }
        // the server stand-in prints the SMS it would send
        Matcher sms = Pattern.compile("SMS to " + phone + ": your code is (\\d+)").matcher(printed.toString());
        // The digits after "your code is" in the captured output are the code typed next.
        assertTrue(sms.find());
        type(find, R.id.auth_code_edit, sms.group(1));
        type(find, R.id.pwd_edit, "secret2");
        shadowOf(find).clickMenuItem(R.id.menu_text1);
        // The reset screen finishing shows the new password was accepted; the login screen beneath
        // it is then used again.
        Launcher.await(find::isFinishing);
        logIn(login, phone, "secret2");
        assertTrue(Launcher.next(login) instanceof MainActivity);
    }

    /** Registers an account on the server stand-in directly; returns its name. */
    private static String account(String name, String password) throws IOException {
        // Name and password go into the query string as given, without URL encoding.
        URL url = new URL("http://api.watch.example:8380/open/registUser2.action?userName=" + name
                + "&password=" + password + "&nickName=Ann&weight=60");
        try (InputStream in = url.openStream()) {
            // The \A delimiter reads the whole body as one token, which must contain a "status":1
            // field.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("\"status\":1"));
        }
        return name;
    }

    private static void logIn(Activity login, String name, String password) {
        type(login, R.id.user_name_edit, name);
        type(login, R.id.pwd_edit, password);
        login.findViewById(R.id.login_btn).performClick();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when no dialog has been shown or it has no text view with that id, so await
        // keeps polling.
        TextView text = dialog == null ? null : (TextView) dialog.findViewById(cn.lorrovel.dialog.R.id.text);
        return text == null ? null : text.getText().toString();
    }
}
