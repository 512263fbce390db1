/*
 * Sends the app's FvGenericObjectRequest and FvGenericArrayRequest calls to the server started in
 * setUp and checks the parsed results. One test registers an account, then logs in with the right
 * and the wrong password; the other uploads two heart rate readings and reads them back for their
 * day. Every request goes through await, which builds the request around a fresh AtomicReference
 * as its listener and pumps the main looper until the result lands there or a 20 s limit passes.
 */
package cn.lorrovel.fastvolley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import cn.lorrovel.fastvolley.custom.FvGenericArrayRequest;
import cn.lorrovel.fastvolley.custom.FvGenericObjectRequest;
import cn.lorrovel.fastvolley.custom.GenericArrayResult;
import cn.lorrovel.fastvolley.custom.GenericObjectResult;
import cn.lorrovel.fastvolley.custom.GenericResult;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.data.net.HeartRateNetData;

import com.android.volley.Request;
import com.garmetor.wristband.app.data.entity.BaseResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.server.ServerStandIn;

/** Register, log in and sync through the app's Volley requests, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServerRequestsTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test has the server and a FastVolley set up on the
        // Robolectric application.
        ServerStandIn.start();
        FastVolley.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void registeredAccountLogsInOnlyWithItsPassword() {
        // The nanoTime suffix makes every run register a new account name, so an earlier
        // registration on the same server cannot collide.
        String name = "ann" + System.nanoTime() + "@example.com";
        User registered = register(name, "secret1");
        assertTrue(registered.getGuestId() > 0);

        GenericObjectResult<User> login = login(name, "secret1");
        // Status 1 marks success; a failure comes back as status 0 with an error code, as the
        // wrong-password case checks.
        assertEquals(1, login.getStatus());
        assertEquals(registered.getGuestId(), login.getData().getGuestId());
        // The nickname comes from the nickName that register sends.
        assertEquals("Ann", login.getData().getNickName());

        GenericObjectResult<User> wrong = login(name, "secret2");
        assertEquals(0, wrong.getStatus());
        assertEquals(BaseResult.ERROR_CODE_PASSWORD_ERROR, wrong.getErrCode());
    }

    @Test
    public void uploadedHeartRatesAreReadBackForTheirDay() {
        int guestId = register("hr" + System.nanoTime() + "@example.com", "secret1").getGuestId();
        // Readings are given as seconds from this day value: day + 600 with count 72 and day + 60
        // with count 65.
        int day = 1766016000;
        Map<String, String> upload = new HashMap<>();
        upload.put("guestId", String.valueOf(guestId));
        // heartInfo is one JSON string holding the date and a list of timeStamp/count entries,
        // with the later reading written first.
        upload.put("heartInfo", "{\"date\":" + day + ",\"list\":[{\"timeStamp\":" + (day + 600)
                + ",\"count\":72},{\"timeStamp\":" + (day + 60) + ",\"count\":65}]}");
        // Void.class because only the status of the upload is checked.
        GenericObjectResult<Void> uploaded = await(new AtomicReference<GenericResult>(), ref ->
                new FvGenericObjectRequest<>(Request.Method.POST, "http://api.wristcloud.example:8380/open/updateHeart.action",
                        null, ref::set, Void.class, upload));
        assertEquals(1, uploaded.getStatus());

        Map<String, String> find = new HashMap<>();
        find.put("guestId", String.valueOf(guestId));
        find.put("date", String.valueOf(day));
        // The read-back query uses the same guestId and day as the upload.
        GenericArrayResult<HeartRateNetData> found = await(new AtomicReference<GenericResult>(), ref ->
                new FvGenericArrayRequest<>(Request.Method.GET, "http://api.example:8380/open/findHeartRate.action",
                        null, ref::set, HeartRateNetData.class, find));
        List<HeartRateNetData> rates = found.getData();
        assertEquals(2, rates.size());
        // The earlier reading comes back first (day + 60, 65, then 72), so the test expects the
        // list ordered by time rather than by upload order.
        assertEquals(day + 60, rates.get(0).getValueTime());
        assertEquals(65, rates.get(0).getMainValue());
        assertEquals(72, rates.get(1).getMainValue());
    }

    private User register(String name, String password) {
        Map<String, String> params = new HashMap<>();
        // All form values go as strings, numbers included.
        params.put("userName", name);
        params.put("password", password);
        params.put("nickName", "Ann");
        params.put("flag", "0");
        params.put("sex", "1");
        params.put("birthDate", "1990/5");
        params.put("height", "165.0");
        params.put("weight", "55.0");
        params.put("systolicNum", "120");
        params.put("diastolicNum", "80");
        GenericObjectResult<User> result = await(new AtomicReference<GenericResult>(), ref ->
                new FvGenericObjectRequest<>(Request.Method.POST, "http://api.example:8380/open/registUser2.action",
                        null, ref::set, User.class, params));
        // register checks success itself, so callers can use the returned User right away.
        assertEquals(1, result.getStatus());
        return result.getData();
    }

    private GenericObjectResult<User> login(String name, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("userName", name);
        params.put("password", password);
        return await(new AtomicReference<GenericResult>(), ref ->
                new FvGenericObjectRequest<>(Request.Method.GET, "http://api.watch.example:8380/open/loginUser2.action",
                        null, ref::set, User.class, params));
    }

    /**
     * Lets await create the reference before the request exists, so the request's listener writes
     * into the same reference that await polls.
     */
    private interface RequestMaker {
        Request<?> make(AtomicReference<GenericResult> ref);
    }

    /** Sends the request and runs the main looper until its listener has the result. */
    @SuppressWarnings("unchecked")
    private static <R extends GenericResult> R await(AtomicReference<GenericResult> ref, RequestMaker maker) {
        FastVolley.getInstance().oneShotRequest(maker.make(ref));
        // Deadline for the answer: 20000 ms of real time from sending.
        long end = System.currentTimeMillis() + 20000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            // The result reaches the listener through tasks on the main looper, which runs under
            // Robolectric only when idle() is called.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep gives the request's background threads real time between looper
                // passes.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // After the deadline a still-empty reference fails the test with this message instead of
        // returning null.
        assertNotNull("no answer from the server stand-in", ref.get());
        // Unchecked cast: the caller's expected result type must match what the request delivers,
        // or a ClassCastException follows at the call site.
        return (R) ref.get();
    }
}
