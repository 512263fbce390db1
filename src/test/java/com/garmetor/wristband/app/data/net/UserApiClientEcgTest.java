/*
 * Runs one ECG record through UserApiClient and back, against the server that
 * ServerStandIn.start() brings up. newAccount registers a new account with a plain HTTP GET and
 * returns its guestId. The test saves a record under that id, then reads it back twice: once
 * through the account's list and once by its uuid. Each RxJava call is made blocking with
 * blockingFirst, so every assertion sees the server's reply to the call made just before it.
 */
package com.garmetor.wristband.app.data.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garmetor.wristband.app.data.entity.EcgJsonEntity;
import com.garmetor.wristband.app.data.entity.EcgSimpleEntity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.server.ServerStandIn;

/** An ECG record uploaded through the app's Retrofit client comes back in the list and in detail. */
@RunWith(RobolectricTestRunner.class)
public class UserApiClientEcgTest {

    @Test
    public void uploadedEcgIsListedAndReadBack() throws Exception {
        ServerStandIn.start();
        // A new account for every run means the list below holds only this record, which is what
        // lets the size check expect exactly 1.
        int guestId = newAccount();
        EcgJsonEntity ecg = new EcgJsonEntity();
        ecg.setUuid(UUID.randomUUID());
        ecg.setDate(1766016100000L);
        ecg.setAverageHeartRate(71);
        ecg.setEcgJson("[{\"ecg\":512,\"date\":1766016100000}]");

        UserApiClient client = new UserApiClient();
        // The save must finish before the list is read. blockingFirst waits for the first emitted
        // value, so the two calls below cannot overtake it.
        assertTrue(client.saveEcgDetail(guestId, ecg).blockingFirst());

        List<EcgSimpleEntity> total = client.getEcgTotal(guestId).blockingFirst();
        assertEquals(1, total.size());
        assertEquals(ecg.getUuid(), total.get(0).getUuid());
        EcgJsonEntity detail = client.getEcgDetail(ecg.getUuid()).blockingFirst();
        assertEquals(71, detail.getAverageHeartRate());
        assertEquals(ecg.getEcgJson(), detail.getEcgJson());
    }

    /** A fresh account on the server, registered by a plain request; its guestId. */
    private static int newAccount() throws Exception {
        // System.nanoTime() makes every user name different, so a repeated run never hits an
        // existing account. %40 is the URL-encoded '@' of the mail address.
        URL url = new URL("http://api.example:8380/open/registUser2.action?password=secret1&userName=ecg"
                + System.nanoTime() + "%40example.com");
        try (InputStream in = url.openStream()) {
            // With the start-of-input delimiter "\\A", Scanner returns the whole stream as one
            // token. An empty reply would make next() throw.
            String reply = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            return com.alibaba.fastjson.JSON.parseObject(reply).getJSONObject("data").getIntValue("guestId");
        }
    }
}
