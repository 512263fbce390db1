/*
 * Contract mapping a download URL to a non-null local file name.
 */
package com.garmetor.wristband.app.compat.file;

import android.support.annotation.NonNull;

public interface FileNameGenerator {

    @NonNull
    String getFileName(@NonNull String url);

}
