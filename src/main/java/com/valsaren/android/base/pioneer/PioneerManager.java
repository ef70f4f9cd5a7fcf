package com.valsaren.android.base.pioneer;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * Single entry point that fans start and stop out to the current list of controls. It merges their
 * in-car events into one bus that outlives any swap of controls.
 */
public class PioneerManager implements PioneerControl{
    private boolean isTestStarted = false;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private List<PioneerControl> controls = new ArrayList<>();
    private PublishSubject<Boolean> inCarModeBus = PublishSubject.create();
    private Context startedContext;
    private static PioneerManager instance;

    private PioneerManager(){
        // Starts with the default list: the controls of the Pioneer kits.
        stopTest();
    }

    /**
     * Lazy singleton with no locking.
     */
    public static PioneerManager getInstance(){
        if (instance == null){
            instance = new PioneerManager();
        }
        return instance;
    }

    public void startTest(){
        swapControls(testControls(), true);
    }

    public void stopTest(){
        swapControls(defaultControls(), false);
    }

    // The list is swapped before init so that init resubscribes to the new controls. Replacing
    // the list stops the previous controls and starts the new ones if the manager is started.
    private void swapControls(List<PioneerControl> newControls, boolean isTest){
        final Context context = startedContext;
        if (context != null){
            stop(context);
        }
        controls = newControls;
        isTestStarted = isTest;
        init();
        if (context != null){
            start(context);
        }
    }

    public boolean isTestStarted(){
        return isTestStarted;
    }

    private List<PioneerControl> defaultControls(){
        List<PioneerControl> controls = new ArrayList<>();
        controls.add(new PioneerSDK());
        controls.add(new PioneerSDK2());
        return controls;
    }

    private List<PioneerControl> testControls(){
        List<PioneerControl> controls = new ArrayList<>();
        controls.add(new PioneerSDKTest());
        return controls;
    }

    // Re-routes the in-car mode events of the current controls into the shared bus
    private void init(){
        if (!subscriptions.isUnsubscribed()){
            // clear() unsubscribes the old sources but keeps the composite usable. After
            // unsubscribe(), later adds would be unsubscribed at once.
            subscriptions.clear();
        }
        for (PioneerControl control : controls){
            // The shared subject is subscribed as an observer. If any control's bus completes or
            // errors, the shared bus terminates and emits nothing more.
            subscriptions.add(control.getInCarModeBus().subscribe(inCarModeBus));
        }
    }

    @Override
    public void start(Context context) {
        // Reaches only the controls in the current list. Controls dropped by a swap are not
        // affected.
        startedContext = context;
        for (PioneerControl control : controls){
            control.start(context);
        }
    }

    @Override
    public void stop(Context context) {
        for (PioneerControl control : controls){
            control.stop(context);
        }
        startedContext = null;
    }

    @Override
    public Observable<Boolean> getInCarModeBus() {
        return inCarModeBus;
    }
}
