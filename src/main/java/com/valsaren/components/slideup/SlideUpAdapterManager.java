/*
 * Keeps a stack of adapters in which the last entry is the one shown, and hands that entry to the
 * attached SlideUp when there is one. setAdapter asks the current top's behaviour how to react to
 * the newcomer's priority. The top is then either popped and replaced, or kept and the newcomer
 * rejected, or, for any other answer, left beneath the newcomer. setSlideUp moves every adapter
 * onto a new SlideUp and shows the top there. close removes an adapter from any position and, if
 * it was the top, shows the one beneath. A single optional listener is told which adapters were
 * closed and which were passed in for display.
 */
package com.valsaren.components.slideup;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

public final class SlideUpAdapterManager {
    private static final String TAG = "SlideUpAdapterManager";

    /**
     * Null while no SlideUp is attached; the manager then sets the displaced adapter's states
     * itself instead of letting the SlideUp switch views.
     */
    private SlideUp mSlideUp = null;

    /**
     * Display order: the last element is the current adapter, and earlier ones are covered
     * adapters that come back as the top is closed.
     */
    private final ArrayList<SlideUpAdapter> mAdapters = new ArrayList<>();

    private SlideUpAdapterManagerListener mListener;

    /** Set new adapter to SlideUp. */
    public final void setAdapter(@NonNull SlideUpAdapter adapter, boolean fast) {
        // add says whether the new adapter joins the stack; isVisible records that the current
        // adapter was popped by ACTION_CLOSE.
        boolean add = true;
        boolean isVisible = false;

        SlideUpAdapter current = getCurrentAdapter();
        if (current != null) {
            // ACTION_CLOSE: the current adapter is replaced, ACTION_STAY: the new adapter is rejected
            switch (current.getAdapterBehaviour().onCloseRequested(adapter.getAdapterBehaviour().getPriority())) {
                case AdapterBehaviour.ACTION_CLOSE:
                    mAdapters.remove(mAdapters.size() - 1);
                    isVisible = true;
                    break;
                case AdapterBehaviour.ACTION_STAY:
                    add = false;
                    break;
                // Any other action keeps the current adapter in the list underneath the new one.
                default:
                    break;
            }
        }

        //  Add to adapter list if was allowed
        if (add) {
            // The adapter gets the manager so it can later call close on itself.
            adapter.setSlideUp(mSlideUp);
            adapter.setAdapterManager(this);
            mAdapters.add(adapter);

            // With no SlideUp, the displaced adapter is deactivated, and it is also closed only if
            // ACTION_CLOSE popped it from the stack.
            if (mSlideUp != null) {
                mSlideUp.setAdapter(adapter, fast);
            } else if (current != null) {
                current.setState(SlideUpAdapter.STATE_DEACTIVATED);
                if (isVisible)
                    current.setState(SlideUpAdapter.STATE_CLOSED);
            }

            // The previous adapter is reported closed both when it was replaced and when it was
            // left beneath the new one.
            if (current != null) {
                notifyOnCloseAdapter(current);
            }
        } else {
            // A rejected adapter never enters the list; it is only marked closed and reported.
            adapter.setState(SlideUpAdapter.STATE_CLOSED);
            notifyOnCloseAdapter(adapter);
        }

        notifyOnDisplayAdapter(adapter);
    }

    /** Set new adapter to SlideUp. */
    public final void setAdapter(@NonNull SlideUpAdapter adapter) {
        setAdapter(adapter, false);
    }

    /** Set SlideUp to display adapter on it. */
    public final void setSlideUp(SlideUp slideUp) {
        setSlideUp(slideUp, false);
    }

    /** Set SlideUp to display adapter on it. */
    public final void setSlideUp(SlideUp slideUp, boolean fast) {
        // Re-attaching the same SlideUp is a no-op, so the top adapter is not deactivated and
        // re-shown.
        if (slideUp == mSlideUp)
            return;

        SlideUpAdapter adapter = getCurrentAdapter();

        // The top is deactivated before the SlideUp changes, and only if it is currently
        // ACTIVATED.
        if (adapter != null && adapter.getState() == SlideUpAdapter.STATE_ACTIVATED) {
            adapter.setState(SlideUpAdapter.STATE_DEACTIVATED);
        }

        mSlideUp = slideUp;

        for (SlideUpAdapter a : mAdapters) {
            a.setSlideUp(mSlideUp);
        }

        if (mSlideUp != null) {
            // With an empty stack this passes null to the new SlideUp.
            mSlideUp.setAdapter(adapter, fast);
        }
    }

    /** Called to retrieve current adapter. */
    @Nullable
    public final SlideUpAdapter getCurrentAdapter() {
        return (!mAdapters.isEmpty()) ? mAdapters.get(mAdapters.size() - 1) : null;
    }

    /** Get adapter with specified tag. */
    @Nullable
    public final SlideUpAdapter getAdapterByTag(@NonNull String tag) {
        // Searches from the top down, so with duplicate tags the most recently added adapter wins.
        for (int i = mAdapters.size() - 1; i >= 0; --i) {
            SlideUpAdapter adapter = mAdapters.get(i);
            if (tag.equals(adapter.getTag()))
                return adapter;
        }

        return null;
    }

    /** Called when the back button was pressed. */
    public final boolean onBackPressed() {
        SlideUpAdapter adapter = getCurrentAdapter();
        // True only when there is a current adapter and it consumed the press; an empty stack
        // gives false.
        return !(adapter == null || !adapter.onBackPressed());
    }

    /** Called when adapter should be closed. */
    void close(@NonNull SlideUpAdapter adapter) {
        int adapterPosition = mAdapters.indexOf(adapter);

        // A covered adapter is removed and closed directly, with no change to what the SlideUp
        // shows.
        if (adapterPosition >= 0 && adapterPosition < mAdapters.size() - 1) {
            mAdapters.remove(adapterPosition);
            adapter.setState(SlideUpAdapter.STATE_CLOSED);
        } else if (adapterPosition >= 0 && adapterPosition == mAdapters.size() - 1) {
            // Removing the top makes the next one current; the SlideUp gets null if the list is
            // now empty.
            mAdapters.remove(adapterPosition);

            if (mSlideUp != null) {
                mSlideUp.setAdapter(getCurrentAdapter());
            } else {
                adapter.setState(SlideUpAdapter.STATE_DEACTIVATED);
                adapter.setState(SlideUpAdapter.STATE_CLOSED);
            }
        }

        // The listener hears of the close even when the adapter was not in the list (indexOf
        // returned -1).
        notifyOnCloseAdapter(adapter);
    }

    /**
     * Only one listener is kept; a later call replaces it, and null stops notifications.
     */
    public void setSlideUpInfoAdapterManagerListener(SlideUpAdapterManagerListener l) {
        mListener = l;
    }

    private void notifyOnCloseAdapter(SlideUpAdapter adapter) {
        if(mListener != null) {
            mListener.onCloseAdapter(adapter);
        }
    }

    private void notifyOnDisplayAdapter(SlideUpAdapter adapter) {
        if(mListener != null) {
            mListener.onDisplayAdapter(adapter);
        }
    }

    public interface SlideUpAdapterManagerListener {
        void onCloseAdapter(SlideUpAdapter adapter);
        void onDisplayAdapter(SlideUpAdapter adapter);
    }
}
