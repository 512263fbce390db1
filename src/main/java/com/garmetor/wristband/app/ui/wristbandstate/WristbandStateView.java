/*
 * Lets an activity hand its own status prompt actor to the manager.
 */
package com.garmetor.wristband.app.ui.wristbandstate;

public interface WristbandStateView {

    WristbandStateActor getActor();

}
