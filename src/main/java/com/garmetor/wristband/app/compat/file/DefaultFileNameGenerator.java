/*
 * Names a downloaded file by the Utils.toMD5 value of the full URL plus the extension of the URL's
 * last path segment, so the same URL always gives the same name.
 */
package com.garmetor.wristband.app.compat.file;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.garmetor.wristband.app.compat.util.Utils;

public class DefaultFileNameGenerator implements FileNameGenerator {

    @NonNull
    @Override
    public String getFileName(@NonNull String url) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url can't be empty");
        }
        String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());

        int index = fileName.lastIndexOf(".");
        // For ".../fw/app.bin" the extension is ".bin"; a last segment without a dot gives none. A
        // query such as "app.bin?v=2" keeps ".bin?v=2".
        String ex = index != -1 ? fileName.substring(index, fileName.length()) : "";

        return Utils.toMD5(url) + ex;
    }

}
