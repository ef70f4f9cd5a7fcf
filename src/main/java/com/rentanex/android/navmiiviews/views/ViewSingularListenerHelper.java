/*
 * Routes touch, focus-change and hierarchy-change listener assignments through a swappable
 * Implementation, and remembers the latest listener for each view. Each static setter records the
 * listener in a weak map, or forgets it when given null, and then forwards the call to the current
 * implementation if one is set. When setImplementation installs a different implementation, it
 * replays every remembered entry onto it. Listeners assigned before any implementation existed
 * therefore still reach their views. All of this state is static and shared by every caller.
 */
package com.rentanex.android.navmiiviews.views;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public class ViewSingularListenerHelper {

    /**
     * Performs the actual attachment; the helper only stores and replays. Every listener parameter
     * may be null, meaning the listener is detached.
     */
    public interface Implementation {
        void setOnTouchListenerForEditText(EditText editText, @Nullable View.OnTouchListener onTouchListener);
        void setOnFocusChangeListenerForEditText(EditText editText, @Nullable View.OnFocusChangeListener onFocusChangeListener);
        void setOnHierarchyChangeListener(ViewGroup viewGroup, @Nullable ViewGroup.OnHierarchyChangeListener onHierarchyChangeListener);
    }

    private ViewSingularListenerHelper() {}

    /**
     * Null until setImplementation runs; until then the setters only record listeners.
     */
    private static Implementation implementation;

    /**
     * Weak keys let an entry go once its view is collected, and the listeners, which often hold
     * their view, are held weakly too (the view holds its own), so storing the listener does not
     * by itself keep the view alive.
     */
    private static final Map<EditText, WeakReference<View.OnTouchListener>> onTouchListeners = new WeakHashMap<>();
    /**
     * Uses the same weak-key, weak-value scheme as the touch map, holding focus listeners per
     * EditText.
     */
    private static final Map<EditText, WeakReference<View.OnFocusChangeListener>> onFocusChangeListeners = new WeakHashMap<>();
    /**
     * Holds hierarchy listeners per ViewGroup, with the same weak scheme.
     */
    private static final Map<ViewGroup, WeakReference<ViewGroup.OnHierarchyChangeListener>> onHierarchyChangeListeners = new WeakHashMap<>();

    public static void setImplementation(Implementation implementation) {
        // The reference check skips the replay when the installed implementation is passed again.
        if (ViewSingularListenerHelper.implementation == implementation) {
            return;
        }

        ViewSingularListenerHelper.implementation = implementation;

        // During the replay a weak value may already be cleared. Its get() then returns null, so
        // the implementation receives null for that view, which detaches it.
        for (Map.Entry<EditText, WeakReference<View.OnTouchListener>> entry :
                onTouchListeners.entrySet()) {
            implementation.setOnTouchListenerForEditText(entry.getKey(), entry.getValue().get());
        }
        for (Map.Entry<EditText, WeakReference<View.OnFocusChangeListener>> entry :
                onFocusChangeListeners.entrySet()) {
            implementation.setOnFocusChangeListenerForEditText(entry.getKey(), entry.getValue().get());
        }
        for (Map.Entry<ViewGroup, WeakReference<ViewGroup.OnHierarchyChangeListener>> entry :
                onHierarchyChangeListeners.entrySet()) {
            implementation.setOnHierarchyChangeListener(entry.getKey(), entry.getValue().get());
        }
    }

    public static void setOnTouchListenerForEditText(EditText editText, @Nullable View.OnTouchListener onTouchListener) {
        // A null listener removes the entry so that a later replay does not restore it. The null
        // is still forwarded below so the current implementation detaches the listener now.
        if (onTouchListener != null) {
            onTouchListeners.put(editText, new WeakReference<>(onTouchListener));
        } else {
            onTouchListeners.remove(editText);
        }

        if (implementation != null) {
            implementation.setOnTouchListenerForEditText(editText, onTouchListener);
        }
    }

    public static void setOnFocusChangeListenerForEditText(EditText editText, @Nullable View.OnFocusChangeListener onFocusChangeListener) {
        // Same record-then-forward order as the touch setter.
        if (onFocusChangeListener != null) {
            onFocusChangeListeners.put(editText, new WeakReference<>(onFocusChangeListener));
        } else {
            onFocusChangeListeners.remove(editText);
        }

        if (implementation != null) {
            implementation.setOnFocusChangeListenerForEditText(editText, onFocusChangeListener);
        }
    }

    public static void setOnHierarchyChangeListener(ViewGroup viewGroup,
                                                  @Nullable ViewGroup.OnHierarchyChangeListener onHierarchyChangeListener) {
        // Same record-then-forward order, keyed by the ViewGroup.
        if (onHierarchyChangeListener != null) {
            onHierarchyChangeListeners.put(viewGroup, new WeakReference<>(onHierarchyChangeListener));
        } else {
            onHierarchyChangeListeners.remove(viewGroup);
        }

        if (implementation != null) {
            implementation.setOnHierarchyChangeListener(viewGroup, onHierarchyChangeListener);
        }
    }
}
