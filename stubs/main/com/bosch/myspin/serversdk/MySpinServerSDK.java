// Stand-in for mySPIN server SDK's MySpinServerSDK (the mySPIN SDK is not served). A head unit
// connects and disconnects only when the host says so (the start host's switch or a test, through
// setHeadUnitConnected), never on its own: the connection listeners are then told, the head unit
// gives the vehicle's position while connected, and the vehicle data the host sends reach the
// listeners of their key. Capability queries throw as the SDK does when not connected; listeners
// on views are set on the views themselves.
package com.bosch.myspin.serversdk;

import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bosch.myspin.serversdk.service.client.opengl.MySpinSurfaceViewHandle;
import com.bosch.myspin.serversdk.vehicledata.MySpinVehicleData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MySpinServerSDK {

    /**
     * Told of each connection change of the head unit.
     */
    public interface ConnectionStateListener {
        void onConnectionStateChanged(boolean connected);
    }

    private static final MySpinServerSDK INSTANCE = new MySpinServerSDK();

    private final List<ConnectionStateListener> connectionStateListeners = new ArrayList<>();
    private final Map<Long, Set<VehicleDataListener>> vehicleDataListeners = new HashMap<>();
    private boolean connected;

    public static MySpinServerSDK sharedInstance() {
        return INSTANCE;
    }

    public boolean isConnected() {
        return connected;
    }

    public void registerConnectionStateListener(ConnectionStateListener listener) {
        connectionStateListeners.add(listener);
    }

    public void unregisterConnectionStateListener(ConnectionStateListener listener) {
        connectionStateListeners.remove(listener);
    }

    public boolean hasPositionInformationCapability() throws MySpinException {
        if (!connected) {
            throw new MySpinException("not connected");
        }
        return true;
    }

    public void registerVehicleDataListenerForKey(VehicleDataListener listener, long key) {
        if (!vehicleDataListeners.containsKey(key)) {
            vehicleDataListeners.put(key, new LinkedHashSet<>());
        }
        vehicleDataListeners.get(key).add(listener);
    }

    public void unregisterVehicleDataListenerForKey(VehicleDataListener listener, long key) {
        if (vehicleDataListeners.containsKey(key)) {
            vehicleDataListeners.get(key).remove(listener);
        }
    }

    /**
     * The host's call, never the SDK's own: a head unit connects or disconnects, and the
     * connection listeners are told of the change.
     */
    public void setHeadUnitConnected(boolean connected) {
        if (this.connected != connected) {
            this.connected = connected;
            for (ConnectionStateListener listener : new ArrayList<>(connectionStateListeners)) {
                listener.onConnectionStateChanged(connected);
            }
        }
    }

    /**
     * The host's call: the connected head unit sends the vehicle data of a key to its listeners.
     */
    public void sendVehicleData(long key, MySpinVehicleData data) {
        if (connected && vehicleDataListeners.containsKey(key)) {
            for (VehicleDataListener listener : new ArrayList<>(vehicleDataListeners.get(key))) {
                listener.onVehicleDataUpdate(key, data);
            }
        }
    }

    public void setOnTouchListenerForEditText(EditText editText, View.OnTouchListener listener) {
        editText.setOnTouchListener(listener);
    }

    public void setOnFocusChangeListenerForEditText(EditText editText, View.OnFocusChangeListener listener) {
        editText.setOnFocusChangeListener(listener);
    }

    public void setOnHierarchyChangeListener(ViewGroup viewGroup, ViewGroup.OnHierarchyChangeListener listener) {
        viewGroup.setOnHierarchyChangeListener(listener);
    }

    public MySpinSurfaceViewHandle registerSurfaceView(SurfaceView surfaceView) {
        return new MySpinSurfaceViewHandle();
    }

    public void unregisterSurfaceView(SurfaceView surfaceView) {
    }
}
