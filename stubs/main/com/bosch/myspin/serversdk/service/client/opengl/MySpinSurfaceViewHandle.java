// Stand-in for mySPIN server SDK's MySpinSurfaceViewHandle (the mySPIN SDK is not served):
// the handle of a surface view registered for the head unit. With no head unit there is
// nothing to send a captured frame to.
package com.bosch.myspin.serversdk.service.client.opengl;

public class MySpinSurfaceViewHandle {

    /**
     * Captures the last rendered OpenGL frame for the head unit.
     */
    public void captureOpenGl() {
    }
}
