/*
 * Runs a JDK HttpServer on a free localhost port that serves 100000 known bytes at /fw/H1.bin and
 * 404 for any other path, and drives SimpleFileDownloader against it. download() keeps the
 * listener's path, last progress and error code in fields and polls until a path or an error is
 * set; each test then checks those fields. Storage stats are registered so the downloader sees
 * free space in its download folder.
 */
package com.garmetor.wristband.app.compat.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

/** The downloader's result (a file with the served bytes) and the error codes its callers test. */
@RunWith(RobolectricTestRunner.class)
public class SimpleFileDownloaderTest {

    /**
     * Byte i holds i mod 256, so a copy that is shifted or cut short fails the array compare.
     */
    private final byte[] mFirmware = new byte[100000];
    private HttpServer mServer;
    private String mBase;

    /**
     * Set by the listener; a path or a non-zero error ends the poll in download(). A new test
     * instance starts them at null and 0 again.
     */
    private String mPath;
    private int mError;
    private int mProgress;

    @Before
    public void setUp() throws IOException {
        for (int i = 0; i < mFirmware.length; i++) {
            mFirmware[i] = (byte) i;
        }
        // Port 0 lets the system pick a free port, and backlog 0 takes the default.
        mServer = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if (exchange.getRequestURI().getPath().equals("/fw/H1.bin")) {
                    // A fixed length of 100000 sends a Content-Length header with the body.
                    exchange.sendResponseHeaders(200, mFirmware.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(mFirmware);
                    out.close();
                } else {
                    // A length of -1 means no body follows.
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                }
            }
        });
        mServer.start();
        mBase = "http://localhost:" + mServer.getAddress().getPort();
        // 400 MB free where the downloads go (StatFs reports nothing free unless told)
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getExternalFilesDir("download"), 100000, 100000, 100000);
    }

    @After
    public void tearDown() {
        // Stops at once and frees the port before the next test's server starts.
        mServer.stop(0);
    }

    private void download(String url) {
        SimpleFileDownloader downloader = new SimpleFileDownloader(RuntimeEnvironment.getApplication());
        downloader.setListener(new SimpleFileDownloader.SimpleListener() {
            @Override
            public void onCompleted(@NonNull String path) {
                mPath = path;
            }

            @Override
            public void onProgress(int progress) {
                mProgress = progress;
            }

            @Override
            public void onError(int errorCode) {
                mError = errorCode;
            }
        });
        downloader.start(url);
        // Up to 500 rounds, about 10 s of real time at most. Idling runs whatever was posted to
        // the main looper, and the sleep gives other threads time to move.
        for (int i = 0; i < 500 && mPath == null && mError == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void downloadsToFileWithFullProgress() throws IOException {
        download(mBase + "/fw/H1.bin");
        assertEquals(0, mError);
        // 100 is the last progress reported before completion.
        assertEquals(100, mProgress);
        assertArrayEquals(mFirmware, Files.readAllBytes(new File(mPath).toPath()));
        // The saved file keeps the .bin extension of the URL.
        assertEquals(true, mPath.endsWith(".bin"));
    }

    @Test
    public void missingFileIsHttpError() {
        download(mBase + "/fw/none.bin");
        // A 404 from the server is reported as ERROR_HTTP.
        assertEquals(SimpleFileDownloader.ERROR_HTTP, mError);
    }

    @Test
    public void addressThatIsNoUrlIsRefused() {
        // A path with no scheme is reported as ERROR_URL.
        download("/sdcard/H1.bin");
        assertEquals(SimpleFileDownloader.ERROR_URL, mError);
    }
}
