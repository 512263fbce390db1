/*
 * Hashes strings to hex MD5 text and reports the free storage at a path in megabytes.
 */
package com.garmetor.wristband.app.compat.util;

import android.os.StatFs;
import android.support.annotation.NonNull;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {

    public static String toMD5(@NonNull String s) {
        StringBuilder ret = new StringBuilder();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(s.getBytes());

            byte[] mds = md.digest();
            for (int i = 0, nLen = mds.length; i < nLen; i++) {
                int c = mds[i];
                // Java bytes are signed, so -1 becomes 255 and prints as ff.
                if (c < 0) {
                    c += 256;
                }
                // Padding values below 16 makes 0x0a print as 0a, giving two characters per byte
                // and 32 characters for the 16-byte digest.
                if (c < 16) {
                    ret.append("0");
                }
                ret.append(Integer.toHexString(c));
            }
            return ret.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Falls back to the unhashed input if MD5 is unavailable.
        return s;
    }

    public static double getAvailableSpace(@NonNull File file){
        StatFs stat = null;

        try{
            stat = new StatFs(file.getAbsolutePath());
        }catch (Exception e){
            e.printStackTrace();
        }

        // A path that StatFs cannot open reports 0 instead of throwing.
        if(stat == null){return 0;}

        long blockSize     = stat.getBlockSizeLong();
        long availableSize = stat.getAvailableBlocksLong() * blockSize;

        // Converts bytes to MiB in float arithmetic: 256 available blocks of 4096 bytes gives 1.0.
        return availableSize / 1024F / 1024F;//space available to user
    }
}
