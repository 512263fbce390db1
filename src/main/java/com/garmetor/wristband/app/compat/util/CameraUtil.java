package com.garmetor.wristband.app.compat.util;

import android.content.Context;

import java.io.File;

/**
 * The same output files as cn.lorrovel.basic.utils.CameraUtil, which makes them.
 */
public class CameraUtil {

    private CameraUtil() {
    }

    public static File getOutputMediaFile(Context context, int type) {
        return cn.lorrovel.basic.utils.CameraUtil.getOutputMediaFile(context, type);
    }
}
