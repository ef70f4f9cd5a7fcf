/*
 * Connects the header layout's views to a Data value and a Handlers value through a bitmask of
 * pending changes. Setters and the observable change callbacks only OR bits into mDirtyFlags and
 * request a rebind. executeBindings later takes and clears the mask under the lock and reapplies
 * just the parts whose bits are set. Data.hasWork and Data.hasHome drive the activated state of
 * the second text view and the home button, and each is registered as a local observable so that a
 * flip marks its own bit. Handlers supplies the click callbacks through two reusable listener
 * objects.
 */
package com.valsaren.android.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.valsaren.android.R;

public class ViewEniroFirstScreenHeaderBindingImpl extends ViewEniroFirstScreenHeaderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The two views listed here are located by id and placed at index 3 and 4 of the bindings
        // array; indexes 0 to 2 hold the root, the home button and the second text view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.frame, 3);
        sViewsWithIds.put(R.id.grid, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;
    // variables
    private OnClickListenerImpl mHandlersOnHomeClickedAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mHandlersOnWorkClickedAndroidViewViewOnClickListener;

    public ViewEniroFirstScreenHeaderBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots cover the highest index used, 4, plus index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ViewEniroFirstScreenHeaderBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots are used: slot 0 for hasWork and slot 1 for hasHome.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[1]
            , (android.widget.FrameLayout) bindings[3]
            , (com.rentanex.android.navmiiviews.views.gridlayoutwithadapter.GridLayoutWithAdapter) bindings[4]
            );
        // The tags were only needed to find the views in mapBindings, so they are reset to null
        // here.
        this.buttonHome.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // This runs after the field initializer, so the all-ones starting mask is replaced by
        // 0x10, which every update block in executeBindings tests, giving one full first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only this method sets 0x10. Because 0x17, 0x15, 0x16 and 0x18 all contain it, a
                // pending invalidate refreshes every view and both listeners.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is pending, including one set by a callback that executeBindings
            // has not consumed yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Variable ids 70 and 62 go to setData and setHandlers; any other id returns false and
        // nothing is stored.
        boolean variableSet = true;
        if (70 == variableId) {
            setData((com.valsaren.android.regular.search.v2.eniro.first_screen.HeaderViewController.Data) variable);
        }
        else if (62 == variableId) {
            setHandlers((com.valsaren.android.regular.search.v2.eniro.first_screen.HeaderViewController.Handlers) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable com.valsaren.android.regular.search.v2.eniro.first_screen.HeaderViewController.Data Data) {
        // Marks only bit 0x4, which is in both the 0x15 and 0x16 masks. A new Data therefore
        // rereads and re-registers both hasWork and hasHome but leaves the click listeners alone.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(70);
        super.requestRebind();
    }
    @Override
    public void setHandlers(@Nullable com.valsaren.android.regular.search.v2.eniro.first_screen.HeaderViewController.Handlers Handlers) {
        // Bit 0x8 falls only in the 0x18 mask, so new Handlers rebuild the click listeners and
        // nothing else.
        this.mHandlers = Handlers;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings: 0 for hasWork,
        // 1 for hasHome; any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeDataHasWork((android.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeDataHasHome((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDataHasWork(android.databinding.ObservableBoolean DataHasWork, int fieldId) {
        // Only fieldId 0 sets the bit; any other id is ignored and false is returned.
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x1 appears only in the 0x15 and 0x17 masks, so a hasWork flip updates
                    // just the second text view's activated state.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataHasHome(android.databinding.ObservableBoolean DataHasHome, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x2 appears only in the 0x16 and 0x17 masks, so a hasHome flip updates
                    // just the home button's activated state.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock keeps bits set by callbacks during the rest of
            // this pass for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean dataHasWork = false;
        com.valsaren.android.regular.search.v2.eniro.first_screen.HeaderViewController.Data data = mData;
        com.valsaren.android.regular.search.v2.eniro.first_screen.HeaderViewController.Handlers handlers = mHandlers;
        boolean dataHasHome = false;
        android.databinding.ObservableBoolean dataHasWork1 = null;
        android.databinding.ObservableBoolean dataHasHome1 = null;
        android.view.View.OnClickListener handlersOnHomeClickedAndroidViewViewOnClickListenerMHandlersOnHomeClickedAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener handlersOnWorkClickedAndroidViewViewOnClickListenerMHandlersOnWorkClickedAndroidViewViewOnClickListener = null;

        // 0x17 is the union of the hasWork mask 0x15 and the hasHome mask 0x16.
        if ((dirtyFlags & 0x17L) != 0) {


            if ((dirtyFlags & 0x15L) != 0) {
                    // With a null data, dataHasWork1 stays null, the registration call receives
                    // null, and dataHasWork stays false, so the view is shown as not activated.
                    if (data != null) {
                        // read data.hasWork
                        dataHasWork1 = data.hasWork;
                    }
                    // Registering under slot 0 makes later changes of this observable arrive in
                    // onFieldChange as localFieldId 0.
                    updateRegistration(0, dataHasWork1);


                    if (dataHasWork1 != null) {
                        // read data.hasWork.get()
                        dataHasWork = dataHasWork1.get();
                    }
            }
            if ((dirtyFlags & 0x16L) != 0) {
                    if (data != null) {
                        // read data.hasHome
                        dataHasHome1 = data.hasHome;
                    }
                    // Slot 1 routes later hasHome changes to onChangeDataHasHome.
                    updateRegistration(1, dataHasHome1);


                    if (dataHasHome1 != null) {
                        // read data.hasHome.get()
                        dataHasHome = dataHasHome1.get();
                    }
            }
        }
        // After setHandlers only 0x8 is set, so this block and the listener block below run while
        // the 0x15 and 0x16 blocks are skipped, keeping the activated states as they were.
        if ((dirtyFlags & 0x18L) != 0) {

                // The listener objects are created once and reused, and setValue only swaps the
                // Handlers they call into. If handlers is null both locals stay null.
                if (handlers != null) {
                    // read handlers::onHomeClicked
                    android.view.View.OnClickListener handlersOnHomeClickedAndroidViewViewOnClickListener = (((mHandlersOnHomeClickedAndroidViewViewOnClickListener == null) ? (mHandlersOnHomeClickedAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandlersOnHomeClickedAndroidViewViewOnClickListener).setValue(handlers));
                    // read handlers::onWorkClicked
                    android.view.View.OnClickListener handlersOnWorkClickedAndroidViewViewOnClickListener = (((mHandlersOnWorkClickedAndroidViewViewOnClickListener == null) ? (mHandlersOnWorkClickedAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mHandlersOnWorkClickedAndroidViewViewOnClickListener).setValue(handlers));


                    // read handlers::onHomeClicked
                    handlersOnHomeClickedAndroidViewViewOnClickListenerMHandlersOnHomeClickedAndroidViewViewOnClickListener = handlersOnHomeClickedAndroidViewViewOnClickListener;
                    // read handlers::onWorkClicked
                    handlersOnWorkClickedAndroidViewViewOnClickListenerMHandlersOnWorkClickedAndroidViewViewOnClickListener = handlersOnWorkClickedAndroidViewViewOnClickListener;
                }
        }
        // A null listener here clears the previous one, so clicks stop once handlers has been set
        // to null.
        if ((dirtyFlags & 0x18L) != 0) {
            // api target 1

            this.buttonHome.setOnClickListener(handlersOnHomeClickedAndroidViewViewOnClickListenerMHandlersOnHomeClickedAndroidViewViewOnClickListener);
            this.mboundView2.setOnClickListener(handlersOnWorkClickedAndroidViewViewOnClickListenerMHandlersOnWorkClickedAndroidViewViewOnClickListener);
        }
        // setActivated needs API 11, so on older builds the activated state is never applied.
        if ((dirtyFlags & 0x16L) != 0 && getBuildSdkInt() >= 11) {
            // api target 11

            this.buttonHome.setActivated(dataHasHome);
        }
        // dataHasWork drives the second text view, the same view that receives the work-click
        // listener.
        if ((dirtyFlags & 0x15L) != 0 && getBuildSdkInt() >= 11) {
            // api target 11

            this.mboundView2.setActivated(dataHasWork);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.valsaren.android.regular.search.v2.eniro.first_screen.HeaderViewController.Handlers value;
        /**
         * Returns null for a null value, so the caller installs no listener that would call into
         * null.
         */
        public OnClickListenerImpl setValue(com.valsaren.android.regular.search.v2.eniro.first_screen.HeaderViewController.Handlers value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Within this binding the object is installed only after setValue got a non-null
            // value, so value is set when a click arrives.
            this.value.onHomeClicked(arg0); 
        }
    }
    /**
     * Works like the home listener but forwards to onWorkClicked; it serves the second text view.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.valsaren.android.regular.search.v2.eniro.first_screen.HeaderViewController.Handlers value;
        public OnClickListenerImpl1 setValue(com.valsaren.android.regular.search.v2.eniro.first_screen.HeaderViewController.Handlers value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onWorkClicked(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data.hasWork
        flag 1 (0x2L): data.hasHome
        flag 2 (0x4L): data
        flag 3 (0x8L): handlers
        flag 4 (0x10L): null
    flag mapping end*/
}
