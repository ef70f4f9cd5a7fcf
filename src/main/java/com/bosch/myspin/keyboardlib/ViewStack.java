package com.bosch.myspin.keyboardlib;

import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * The views of the app's windows shown on the mySPIN screen, the bottom one first. Draw listeners
 * are told when any of them draws.
 */
@MainThread
public final class ViewStack {

    private final List<TouchTarget> targets = new ArrayList<>();
    private final List<ViewTreeObserver.OnDrawListener> drawListeners = new ArrayList<>();

    /**
     * Puts a window's view on top.
     */
    void add(TouchTarget target) {
        targets.add(target);
        for (ViewTreeObserver.OnDrawListener listener : drawListeners) {
            target.getView().getViewTreeObserver().addOnDrawListener(listener);
        }
    }

    void remove(TouchTarget target) {
        if (targets.remove(target)) {
            for (ViewTreeObserver.OnDrawListener listener : drawListeners) {
                target.getView().getViewTreeObserver().removeOnDrawListener(listener);
            }
        }
    }

    void addOnDrawListener(ViewTreeObserver.OnDrawListener listener) {
        drawListeners.add(listener);
        for (TouchTarget target : targets) {
            target.getView().getViewTreeObserver().addOnDrawListener(listener);
        }
    }

    /**
     * @return all targets, the bottom one first
     */
    List<TouchTarget> getTouchTargets() {
        return targets;
    }

    /**
     * @return the targets shown, the bottom one first
     */
    List<TouchTarget> getTargets() {
        List<TouchTarget> shown = new ArrayList<>();
        for (TouchTarget target : targets) {
            if (target.getView().isShown()) {
                shown.add(target);
            }
        }
        return shown;
    }

    /**
     * @return the index of the top target shown, or -1 if none is
     */
    int getTopVisibleIndex() {
        for (int i = targets.size() - 1; i >= 0; i--) {
            if (targets.get(i).getView().isShown()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @return the top overlay target shown (a filtered layer), or null
     */
    @Nullable
    TouchTarget getOverlayTarget() {
        List<TouchTarget> shown = getTargets();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isFilteredLayer()) {
                return shown.get(i);
            }
        }
        return null;
    }
}
