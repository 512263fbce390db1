/*
 * Stand-in for the old WeChat SDK's API handle (com.tencent.mm.sdk is not served): the app
 * registers its WeChat app id with it.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

    /**
     * Registers the app id; true when it is registered with an installed WeChat.
     */
    boolean registerApp(String appId);
}
