/*
 * Keeps a list of views, each tagged with a ContainerPriority, and shows only the one with the
 * lowest priority number. Adding, removing or changing the container's visibility re-sorts the
 * list and passes the new front entry to the inherited setView, or passes null when the list is
 * empty or visibility is not VISIBLE. onViewReplacing hands the actual swap to a SwitchAnimation,
 * whose Runnable detaches the old view, fires any pending one-shot hidden callback and then
 * installs the new view. The animation is created in init, which every constructor calls.
 */
package com.rentanex.android.navmiiviews.views.containers;

import android.content.Context;
import android.os.Build.VERSION_CODES;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import com.rentanex.android.navmiiviews.R;
import com.rentanex.android.navmiiviews.views.animation.SwitchAnimation;
import com.rentanex.android.navmiiviews.views.animation.SwitchViewAnimation;
import com.rentanex.android.navmiiviews.views.base.SingleLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Layout that can behave like a container for views, containing by just one child
 * at the time and being able to show views according given priority.
 * <p>
 * You can add as many children as you want by calling addViewToContainer(), every new child
 * previous added child will replace the current view according to priority, therefore
 * only one view will be shown at the time.
 * <p>
 * <p>
 * To remove views from container just call removeViewFromContainer().
 */
public class PriorityViewContainer extends SingleLayout {

    /**
     * Only VISIBLE lets a view be shown; any other value makes showNextView clear the shown view,
     * and this class does not apply the value to the layout's own View visibility.
     */
    private int visibility = VISIBLE;
    /**
     * One-shot callback set by the two-argument removeViewFromContainer; it stays pending until
     * the next time onViewReplacing hides a non-null old view, whichever view that is.
     */
    private Runnable onViewHiddenCallback;

    private SwitchAnimation switchAnimation;

    /**
     * A smaller number ranks higher: ULTRA (1) sorts first and is shown before LOWEST (9).
     */
    public enum ContainerPriority {
        ULTRA(1), HIGH(3), MEDIUM(5), LOW(7), LOWEST(9);

        private Integer integerValue;

        ContainerPriority(Integer integerValue) {
            this.integerValue = integerValue;
        }

        public Integer toInt() {
            return integerValue;
        }
    }

    private class ViewWithPriority {

        public View view;
        public ContainerPriority priority;

        public ViewWithPriority(View view, ContainerPriority priority) {
            this.view = view;
            this.priority = priority;
        }
    }

    /**
     * Views are matched by reference (==), not equals(); after sortViewContainer, index 0 is the
     * entry to show.
     */
    private List<ViewWithPriority> viewContainer = new ArrayList<>();
    /**
     * Entry last passed to setView, or null when nothing is shown; it is compared by identity with
     * the sorted head to avoid re-setting the same view.
     */
    private ViewWithPriority currentView;

    public PriorityViewContainer(Context context) {
        super(context);
        init();
    }

    public PriorityViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PriorityViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(VERSION_CODES.LOLLIPOP)
    public PriorityViewContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Called after super(...), so this class's fields are initialised, but a subclass override of
     * getSwitchAnimation runs before that subclass's own field initialisers.
     */
    @CallSuper
    protected void init() {
        setSwitchAnimation(getSwitchAnimation());
    }

    protected SwitchAnimation getSwitchAnimation() {
        return new SwitchViewAnimation(R.anim.fade_in, R.anim.fade_out, getContext());
    }

    /**
     * The animation must be non-null, since setTargetView is called on it before it is stored.
     */
    public void setSwitchAnimation(SwitchAnimation switchAnimation) {
        switchAnimation.setTargetView(this);
        this.switchAnimation = switchAnimation;
    }

    @Override
    protected void onViewReplacing(@Nullable final View oldView, @Nullable final View newView) {
        if (switchAnimation == null) {
            return;
        }
        // Inside the Runnable, the old view is removed before the hidden callback runs, so the
        // callback sees it already detached; the new view is installed last.
        switchAnimation.start(new Runnable() {
            public void run() {
                if (oldView != null) {
                    removeView(oldView);
                    notifyOnViewHidden(oldView);
                }
                setViewWithoutEvent(newView);
            }
        });
    }

    /**
     * Associates view in container.
     * <p>
     * This action triggers priority sort and shows view according to
     * next most important ContainerPriority.
     *
     * @param containerPriority
     */

    public void addViewToContainer(@NonNull View view, ContainerPriority containerPriority) {
        for (ViewWithPriority vp : viewContainer) {
            if (vp.view == view) {
                break;
            }
        }
        // A view already present is ignored, even with a different priority, so its first priority
        // stays in force.
        if (!contains(view)) {
            viewContainer.add(new ViewWithPriority(view, containerPriority));
            showNextView();
        }
    }

    public void removeViewFromContainer(@NonNull View view) {
        if (view == null) {
            return;
        }
        // Finds the first entry holding this exact view instance; if none matches, nothing
        // changes.
        ViewWithPriority temp = null;
        for (ViewWithPriority vp : viewContainer) {
            if (vp.view == view) {
                temp = vp;
                break;
            }
        }
        if (temp != null) {
            viewContainer.remove(temp);
            // If the removed entry was the shown one, the next-ranked entry takes its place; if
            // the list is now empty, showNextView clears the view.
            showNextView();
        }
    }

    /**
     * The callback is stored even when the view is not in the list or is not the shown one, and
     * then waits for a later hide.
     */
    public void removeViewFromContainer(@NonNull View view, Runnable callback) {
        onViewHiddenCallback = callback;
        removeViewFromContainer(view);
    }

    public boolean contains(View view) {
        for (ViewWithPriority vp : viewContainer) {
            if (vp.view == view) {
                return true;
            }
        }
        return false;
    }

    @Nullable
    public View getCurrentView() {
        // currentView is set before setView is called, so this returns the chosen view even while
        // the switch animation is still in progress.
        return currentView == null ? null : currentView.view;
    }

    /**
     * Sets the view's visibility according to #{@link View} view's visibilities.
     *
     * @param containerVisibility
     */
    public void setContainerVisibility(int containerVisibility) {
        // Setting VISIBLE again re-shows the top entry, because hiding left currentView null and
        // the identity check then fails.
        visibility = containerVisibility;
        showNextView();
    }

    private void showNextView() {
        // Example: MEDIUM (5) is shown and HIGH (3) is added; the sort puts HIGH at index 0, which
        // differs from currentView, so HIGH replaces it. Adding LOW (7) instead leaves MEDIUM at
        // the head and nothing is switched.
        if (visibility == VISIBLE && viewContainer.size() > 0) {
            sortViewContainer();
            if (viewContainer.get(0) != currentView) {
                currentView = viewContainer.get(0);
                setView(currentView.view);
            }
        } else {
            // Runs both when the list is empty and when visibility is not VISIBLE.
            setView(null);
            currentView = null;
        }
    }

    private void sortViewContainer() {
        // Collections.sort is stable, so entries of equal priority keep insertion order, and a
        // newly added view of the same priority never displaces the one already shown.
        Collections.sort(viewContainer, new Comparator<ViewWithPriority>() {
            @Override
            public int compare(ViewWithPriority o1, ViewWithPriority o2) {
                // The Integer values are unboxed into int, so == compares values rather than
                // object references.
                int integer1 = o1.priority.toInt();
                int integer2 = o2.priority.toInt();
                if (integer1 == integer2) {
                    return 0;
                }
                return integer1 > integer2 ? 1 : -1;
            }
        });
    }

    private void notifyOnViewHidden(View hiddenView) {
        if (onViewHiddenCallback != null) {
            // The field is cleared before the callback runs, so the callback can register a new
            // callback through removeViewFromContainer without it being wiped afterwards.
            Runnable callback = onViewHiddenCallback;
            onViewHiddenCallback = null;
            callback.run();
        }
    }
}
