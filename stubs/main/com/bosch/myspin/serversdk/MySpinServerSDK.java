// Stand-in for mySPIN server SDK's MySpinServerSDK (the mySPIN SDK is not served). No head unit
// is ever connected: listeners on views are set on the views themselves, connection and vehicle
// data listeners are never called, and capability queries throw as the SDK does when not connected.
package com.bosch.myspin.serversdk;

import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bosch.myspin.serversdk.service.client.opengl.MySpinSurfaceViewHandle;

public class MySpinServerSDK {

    /**
     * Told of each connection change of the head unit.
     */
    public interface ConnectionStateListener {
        void onConnectionStateChanged(boolean connected);
    }

    private static final MySpinServerSDK INSTANCE = new MySpinServerSDK();

    public static MySpinServerSDK sharedInstance() {
        return INSTANCE;
    }

    public boolean isConnected() {
        return false;
    }

    public void registerConnectionStateListener(ConnectionStateListener listener) {
    }

    public void unregisterConnectionStateListener(ConnectionStateListener listener) {
    }

    public boolean hasPositionInformationCapability() throws MySpinException {
        throw new MySpinException("not connected");
    }

    public void registerVehicleDataListenerForKey(VehicleDataListener listener, long key) {
    }

    public void unregisterVehicleDataListenerForKey(VehicleDataListener listener, long key) {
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
