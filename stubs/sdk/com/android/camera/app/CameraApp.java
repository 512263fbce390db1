/*
 * Stand-in for the bundled camera module's set-up (the module is not served): keeps the
 * application context and names the folder CameraActivity saves its photos in.
 */
package com.android.camera.app;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class CameraApp {

    private static Context sContext;

    private CameraApp() {
    }

    public static synchronized void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * The app's pictures folder (its private one when no external storage is mounted), made if
     * missing.
     */
    public static synchronized File getPhotoDir(Context context) {
        Context appContext = sContext != null ? sContext : context.getApplicationContext();
        File dir = appContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(appContext.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
