// Stand-in for mySPIN server SDK's MySpinException (the mySPIN SDK is not served).
package com.bosch.myspin.serversdk;

public class MySpinException extends Exception {
    public MySpinException(String message) {
        super(message);
    }
}
