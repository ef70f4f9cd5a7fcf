/*
 * Two trip start reasons, automatic or manual, as plain constants.
 */
package com.gallevo.sdk.swig;

public enum CTripStartReason {
    AUTO,
    MANUAL
}
