/*
 * Launcher harness (host side, not part of the app): the host's part of starting the app. It starts the
 * server stand-in, installs the watch stand-in, lets Robolectric boot the app (MyApplication, named by
 * the manifest, on the host's Bluetooth: TestMyApplication) in native graphics mode, opens the launcher activity SplashActivity, follows it to the
 * screen it leads to, prints that screen's activity and visible texts and saves a PNG of it as
 * target/start-screen.png. Run from the project root (surefire's argLine gives the JVM the hosts file):
 *     mvn -B test -Dtest=Launcher
 * Its static helpers (standIns, start, next, await, texts, closeAll) walk the app the same way for the
 * tests.
 */
package standin.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmetor.wristband.app.ui.main.SplashActivity;
import com.garmetor.wristband.app.ui.wristbandstate.WristbandStateManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import standin.server.ServerStandIn;
import standin.watch.WatchProtocol;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    /**
     * The watch stand-in's address (one no other test uses: the app keeps a connector per address for
     * the process) and name (the pair screen lists names starting with "H").
     */
    public static final String WATCH_ADDRESS = "C0:11:22:33:66:01";
    public static final String WATCH_NAME = "H Watch";

    @Test
    public void run() throws IOException {
        standIns();
        Activity screen = start();
        System.out.println("[launcher] screen: " + screen.getClass().getName());
        for (String text : texts(screen)) {
            System.out.println("[launcher]   " + text);
        }
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[launcher] picture: " + png.getAbsolutePath());
    }

    /** Starts the server stand-in and installs the watch stand-in (Bluetooth on, the watch advertising). */
    public static WatchProtocol standIns() throws IOException {
        ServerStandIn.start();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        WatchProtocol watch = new WatchProtocol();
        watch.start(WATCH_ADDRESS, WATCH_NAME);
        return watch;
    }

    /** Opens SplashActivity and returns the screen it leads to. */
    public static Activity start() {
        return next(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    /** Waits for the next activity {@code from} starts and opens it (created, started, resumed, shown). */
    public static Activity next(Activity from) {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        try {
            Class<? extends Activity> type = Class.forName(started[0].getComponent().getClassName())
                    .asSubclass(Activity.class);
            return Robolectric.buildActivity(type, started[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * For a test's @After: as when the process ends, the app's screen stack (a static that outlives a
     * test's Application) forgets the screens of this run, so the next test's app starts with none.
     */
    public static void closeAll() {
        ReflectionHelpers.setStaticField(WristbandStateManager.class, "instance", null);
    }

    /** Runs the main looper (its clock too) until the condition holds: network replies arrive on it. */
    public static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts the screen shows: text views (their hint when empty) and field labels. */
    public static List<String> texts(Activity screen) {
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        CharSequence text = null;
        if (view instanceof TextView) {
            text = ((TextView) view).getText();
            if (TextUtils.isEmpty(text)) {
                text = ((TextView) view).getHint();
            }
        } else if (view instanceof TextInputLayout) {
            text = ((TextInputLayout) view).getHint();
        }
        if (!TextUtils.isEmpty(text)) {
            texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
