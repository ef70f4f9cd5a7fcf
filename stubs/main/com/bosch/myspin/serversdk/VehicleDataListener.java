// Stand-in for mySPIN server SDK's VehicleDataListener (the mySPIN SDK is not served).
package com.bosch.myspin.serversdk;

import com.bosch.myspin.serversdk.vehicledata.MySpinVehicleData;

public interface VehicleDataListener {
    void onVehicleDataUpdate(long key, MySpinVehicleData data);
}
