// Replacement of the what3words Java wrapper's IDeviceEngine (the wrapper is not served):
// an engine that works on the device, without network.
package com.what3words.javawrapper;

public interface IDeviceEngine extends IEngine {
}
