// Stand-in for the AMap map SDK (its native code cannot run here): the plain map needs no set-up.
package com.amap.api.maps;

import android.content.Context;
import android.os.RemoteException;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    public static void initialize(Context context) throws RemoteException {
    }
}
