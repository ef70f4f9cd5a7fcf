// Stand-in for mySPIN server SDK's MySpinServerSDK (the mySPIN SDK is not served). A head unit
// connects and disconnects only when the host says so (the start host's switch or a test, through
// setHeadUnitConnected), never on its own: the connection listeners are then told, the head unit
// gives the vehicle's position while connected, and the vehicle data the host sends reach the
// listeners of their key. Capability queries throw as the SDK does when not connected; listeners
// on views are set on the views themselves. A text field whose touch listener the app hands over
// gets the SDK's keyboard when touched: a KeyboardController of the mySPIN keyboard library over
// the field, its view shown at the bottom of the field's window, its keys writing into the field.
package com.bosch.myspin.serversdk;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.bosch.myspin.keyboardlib.KeyboardController;
import com.bosch.myspin.keyboardlib.uielements.MySpinKeyboardBaseView;
import com.bosch.myspin.keyboardlib.uielements.keyboardinterface.KeyboardExtension;
import com.bosch.myspin.serversdk.service.client.opengl.MySpinSurfaceViewHandle;
import com.bosch.myspin.serversdk.uielements.keyboardinterface.KeyboardRegister;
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

    /**
     * The field's touch shows the SDK's keyboard over the field in place of the one shown before,
     * then goes on to the app's listener.
     */
    public void setOnTouchListenerForEditText(EditText editText, View.OnTouchListener listener) {
        editText.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                KeyboardRegister.getInstance().onHideRequest();
                FieldKeyboard keyboard = new FieldKeyboard(editText);
                keyboard.controller = new KeyboardController(keyboard, keyboard.window.getWidth(), keyboard.window.getHeight());
                keyboard.controller.onShowRequest();
            }
            return listener.onTouch(view, event);
        });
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

    /**
     * The SDK's keyboard over one text field: its text is the field's, its view is shown at the
     * bottom of the field's window.
     */
    private static final class FieldKeyboard implements KeyboardController.KeyboardDelegate {
        private final EditText field;
        private final ViewGroup window;
        private KeyboardController controller;

        FieldKeyboard(EditText field) {
            this.field = field;
            this.window = (ViewGroup) field.getRootView();
        }

        @Override
        public void onKeyboardViewChanged(KeyboardExtension keyboard) {
            // English only: there is no other keyboard to change to.
        }

        @Override
        public void onShow() {
            MySpinKeyboardBaseView view = controller.getKeyboardExtension().getKeyboardView();
            view.setEditText(field);
            window.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }

        @Override
        public void onHide() {
            window.removeView(controller.getKeyboardExtension().getKeyboardView());
        }

        @Override
        public Context getContext() {
            return field.getContext();
        }

        @Override
        public String[] getSupportedKeyboards() {
            return new String[]{"com.bosch.myspin.keyboard.en"};
        }

        @Override
        public boolean isTouchMode(@NonNull Context context) {
            return field.isInTouchMode();
        }

        @Override
        public void reset() {
            field.setSelection(field.getSelectionEnd());
        }

        @Override
        public void release() {
        }

        @Override
        public void writeText(String text) {
            field.setText(text);
        }

        @Override
        public void writeText(String text, int start, int end) {
            field.getText().replace(start, end, text);
        }

        @Override
        public boolean maxLimitExceeded() {
            return false;
        }

        @Override
        public void onEditorAction(int actionCode) {
            field.onEditorAction(actionCode);
        }

        @Override
        public void setSelection(int i) {
            field.setSelection(i);
        }

        @Override
        public void setSelection(int selectionIndex, int newStartOffset) {
            field.setSelection(selectionIndex, newStartOffset);
        }

        @Override
        public String getText() {
            return field.getText().toString();
        }

        @Override
        public int getTextLength() {
            return field.length();
        }

        @Override
        public int getSelectionStart() {
            return field.getSelectionStart();
        }

        @Override
        public int getSelectionEnd() {
            return field.getSelectionEnd();
        }

        @Override
        public int getImeOptions() {
            return field.getImeOptions();
        }
    }
}
