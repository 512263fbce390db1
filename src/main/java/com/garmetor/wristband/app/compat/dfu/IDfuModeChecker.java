/*
 * Contract for finding which update mode a device needs. The listener gets an optional address and
 * name with one DfuMode value, or an error code; the effect of the force flag is left to
 * implementations.
 */
package com.garmetor.wristband.app.compat.dfu;

import android.support.annotation.IntDef;
import android.support.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IDfuModeChecker {

    /**
     * Source-only IntDef, so lint limits annotated ints to the three mode constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({MODE_NORMAL, MODE_FLASH_DFU, MODE_8762C})
    @interface DfuMode {
    }


    int MODE_NORMAL = 0;
    int MODE_FLASH_DFU = 1;
    int MODE_8762C = 2;

    interface Listener {
        void onPrepared(@Nullable String address, @Nullable String name, @DfuMode int mode);

        void onError(int errorCode);
    }

    void setListener(Listener listener);

    void prepare(boolean force);

    void release();
}
