package com.bosch.myspin.keyboardlib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.support.annotation.MainThread;
import android.view.Window;

import com.bosch.myspin.serversdk.ConnectedScreenConfiguration;
import com.bosch.myspin.serversdk.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Class providing virtual display handling logic
 */
@MainThread
public final class VirtualDisplayFeature {

    private static final Logger.LogComponent logComponent =
            Logger.LogComponent.VirtualDisplay;

    /**
     * connected, connection and handler are set and cleared together, so connection and handler
     * are null whenever connected is false.
     */
    private boolean connected;
    private MySpinServiceClient connection;
    /**
     * We need to save the UI thread handler to post the presentation message into it.
     */
    private Handler handler;

    /**
     * Activity classes registered as hosts for a mySPIN Presentation.
     */
    private List<Class<? extends Activity>> registeredActivities = new ArrayList<>();

    /**
     * Boolean flag to know if the host activity is resumed
     */
    private boolean activityResumed;

    /**
     * Window that represents current mySPIN Presentation.
     * <p>
     * Only a single view on mySPIN is supported at the same time, which is the last started presentation.
     */
    private Window presentationWindow;

    final void onConnected(MySpinServiceClient connection, Handler handler) {
        Logger.logDebug(logComponent, "VirtualDisplayFeature/onConnected");
        this.connected = true;
        this.connection = connection;
        this.handler = handler;
    }

    final void onDisconnected() {
        Logger.logDebug(logComponent, "VirtualDisplayFeature/onDisconnected");
        this.connected = false;
        this.connection = null;
        this.handler = null;
    }

    /**
     * A call to create mySPIN display in a headunit, also provides a list of classes of host activity
     * that accept mySPIN Presentation.
     *
     * @return id of the mySPIN display
     */
    @SuppressLint("NewApi")
    @SafeVarargs
    public final String requestMySpinDisplay(final Class<? extends Activity> mainActivity,
                                             final Class<? extends Activity>... hostActivityList) {
        Logger.logDebug(logComponent, "MySPinServerSDK/requestMySpinDisplay() called: firstActivity = [" + mainActivity + "], hostActivityList.length = [" + hostActivityList.length + "]");
        // The id is generated once and held statically, so repeated requests return the same id.
        if(MySpinServiceClient.displayId == null){
            MySpinServiceClient.displayId = ConnectedScreenConfiguration.Builder.generateId();
        }
        // This check fails only when both arguments are absent.
        if(mainActivity == null && hostActivityList.length == 0) {
            throw new IllegalArgumentException("mySPIN display should be requested with at least one host activity.");
        }
        // Each call replaces the earlier registration instead of adding to it.
        registeredActivities = new ArrayList<>(Arrays.asList(hostActivityList));
        registeredActivities.add(mainActivity);
        // While disconnected only the registration is kept, and the service is not notified.
        if (connected) {
            connection.onMySpinDisplayRequested();
        }
        return MySpinServiceClient.displayId;
    }

    /**
     * Checks whether the class of the given activity was registered with {@link #requestMySpinDisplay(Class, Class[])}.
     * @param activity activity
     * @return is host activity contained in the registered activity list?
     */
    final boolean isHostActivityRegistered(Activity activity){
        // The check matches the exact runtime class, so a subclass of a registered activity does
        // not match.
        return registeredActivities.contains(activity.getClass());
    }

    /**
     * To be called by presentation from userspace to indicate that it has become available to be used on mySPIN screen.
     * Will send a message {@link MySpinServiceClient#setContentType(MySpinServiceClient.ContentType)} to mySpin.
     *
     * @param presentationWindow - Window of the Presentation from which the call originated
     * @param activity The presentation's host activity.
     */
    public final void onPresentationStarted(Window presentationWindow, Activity activity) {
        Logger.logDebug(logComponent, "MySpinServiceClient/onPresentationStarted");
        if (!connected) {
            throw new IllegalStateException("mySPIN is not connected");
        }
        //Check if registered before posting to mySPIN display
        if(!registeredActivities.contains(activity.getClass())){
            throw new IllegalStateException("Presentation's host activity was not registered with requestMySpinDisplay");
        }
        // Only one presentation is tracked, so a newer start replaces the earlier window.
        this.presentationWindow = presentationWindow;
        //Post corresponding message to ourselves
        if (activityResumed) {
            // connected is checked again inside the runnable because a disconnect may happen
            // before it runs, and connection is null by then.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(connected){
                        connection.setContentType(MySpinServiceClient.ContentType.Presentation);
                    }
                }
            });
        } else {
            throw new IllegalStateException("Presentation must be started after the activity is resumed.");
        }
    }

    /**
     * To be called by presentation from userspace to stop injecting/rendering/handling mySPIN display.
     * <p>
     * @param presentationWindow - Window of the Presentation from which the call originated
     */
    public final void onPresentationStopped(Window presentationWindow) {
        Logger.logDebug(logComponent, "MySpinServiceClient/onPresentationStopped");
        // Windows are compared by identity, so stopping any window other than the current one
        // throws.
        if(this.presentationWindow != presentationWindow){
            throw new IllegalStateException("Stopped presentationWindow is not the started presentationWindow.");
        }
        this.presentationWindow = null;
    }

    /**
     * @return Presentation window of presentation that is currently running on mySPIN
     */
    final Window getPresentationWindow() {
        return presentationWindow;
    }

    /**
     * To be called by an Activity to indicate that it is ready to be used on mySPIN screen
     */
     final void onActivityResumed() {
         Logger.logDebug(logComponent, "MySpinServiceClient/onActivityResumed");
         // One flag is shared by all host activities, not tracked per activity.
         activityResumed = true;
    }

    /**
     * To be called by an Activity to indicate that it was paused
     */
    final void onActivityPaused() {
        Logger.logDebug(logComponent, "MySpinServiceClient/onActivityPaused");
        activityResumed = false;
    }
}
