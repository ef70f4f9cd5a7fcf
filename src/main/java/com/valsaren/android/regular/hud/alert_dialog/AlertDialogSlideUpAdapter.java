/*
 * Slide-up adapter that shows one page whose header is an AlertDialogHeaderSlideUp, filled from an
 * optional RestoreRouteContent. The adapter keeps the listener and mode in fields and writes them
 * into each header when a page is bound. Its setters also push new values into the holders of the
 * current page right away. Plan and selector come from the restore content at bind time, while the
 * address is added once when the page content is created. Back presses and dragging to the closed
 * anchor both close the sheet through cancel, and the anchor adapter keeps the sheet at the bottom
 * or closed.
 */
package com.valsaren.android.regular.hud.alert_dialog;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.valsaren.android.base.common.poi.PoiItemHelper;
import com.valsaren.android.base.hud.contents_v2.ContentManager;
import com.valsaren.android.base.hud.contents_v2.elements.RestoreRouteContent;
import com.valsaren.components.slideup.AdapterBehaviour;
import com.valsaren.components.slideup.Anchor;
import com.valsaren.components.slideup.AnchorAdapter;
import com.valsaren.components.slideup.PageContent;
import com.valsaren.components.slideup.PageContentParents;
import com.valsaren.components.slideup.PageViewHolder;
import com.valsaren.components.slideup.SlideUpAdapter;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AlertDialogSlideUpAdapter extends SlideUpAdapter<AlertDialogSlideUpAdapter.AlertDialogViewHolder> {

    /**
     * Shares the tag of RestoreRouteContent, and getTag returns it.
     */
    public static final String TAG = RestoreRouteContent.TAG;

    public class AlertDialogPageContent extends PageContent {

        private final AlertDialogHeaderSlideUp header;

        /**
         * The inflater is unused; the header takes its context from the header parent. A new
         * header is still in restore mode here, so the address is shown whenever it is non-empty,
         * before onBindPageViewHolder applies the adapter's mode.
         */
        public AlertDialogPageContent(@NonNull LayoutInflater inflater, @NonNull PageContentParents parents) {
            header = new AlertDialogHeaderSlideUp(parents.getHeaderParent().getContext());
            if (restoreRouteContent != null && restoreRouteContent.getAddress() != null) {
                String address = PoiItemHelper.generateAddressString(restoreRouteContent.getAddress());
                if (address != null && !address.isEmpty()) header.addAddressView(address);
            }
        }

        @Override
        public View getHeader() {
            return header;
        }
    }

    public class AlertDialogViewHolder extends PageViewHolder<AlertDialogSlideUpAdapter, AlertDialogPageContent> {

        public AlertDialogViewHolder(@NonNull AlertDialogSlideUpAdapter adapter, @NonNull AlertDialogPageContent pageContent, int page) {
            super(adapter, pageContent, page);
        }
    }

    /**
     * Passed to the superclass by the no-argument constructor, which the other constructor also
     * runs, so every instance of this adapter uses it.
     */
    public static class AlertDialogAnchorAdapter extends AnchorAdapter {

        // Bottom and closed are enabled, every other anchor is disabled
        @Override
        public int getAnchorPosition(int anchor, int orientation) {
            return anchor != Anchor.TYPE_BOTTOM && anchor != Anchor.TYPE_CLOSED ? Anchor.POSITION_DISABLED : Anchor.POSITION_ENABLED;
        }

        @Override
        public int getFixedAnchor(int anchorType) {
            // Every anchor is fixed to bottom.
            return Anchor.TYPE_BOTTOM;
        }
    }

    @Nullable
    private RestoreRouteContent restoreRouteContent;
    @Nullable
    private ContentManager.ReshowData reshowData;
    private AlertDialogHeaderSlideUp.OnAlertDialogClickListener alertDialogClickListener;
    @AlertDialogHeaderSlideUp.AlertDialogMode
    private int mode = AlertDialogHeaderSlideUp.RESTORE_ROUTE_MODE;

    /**
     * With no restore content, the header shows no address and confirm reports a null plan and a
     * null selector.
     */
    public AlertDialogSlideUpAdapter() {
        super(new AlertDialogAnchorAdapter(), new AdapterBehaviour());
    }

    public AlertDialogSlideUpAdapter(@NotNull RestoreRouteContent restoreRouteContent, @Nullable ContentManager.ReshowData reshowData) {
        this();
        this.restoreRouteContent = restoreRouteContent;
        this.reshowData = reshowData;
    }

    public void setClosed(boolean isClosed) {
        // Not stored in a field, so a header created later starts with isClosed false; the loop
        // stops at the first null holder, leaving any holders after it unchanged.
        List<AlertDialogViewHolder> holderList = getArrayPageViewHolder(getCurrentPage());
        if (holderList != null) {
            for (AlertDialogViewHolder holder : holderList) {
                if (holder != null) {
                    AlertDialogPageContent content = holder.getPageContent();
                    content.header.setClosed(isClosed);
                } else return;
            }
        }
    }

    public void setOnAlertDialogClickListener(AlertDialogHeaderSlideUp.OnAlertDialogClickListener onAlertDialogClickListener) {
        // Stored first so that headers bound later get the same listener; the loop then updates
        // the holders already present, stopping at the first null one.
        this.alertDialogClickListener = onAlertDialogClickListener;

        List<AlertDialogViewHolder> holderList = getArrayPageViewHolder(getCurrentPage());
        if (holderList != null) {
            for (AlertDialogViewHolder holder : holderList) {
                if (holder != null) {
                    AlertDialogPageContent content = holder.getPageContent();
                    content.header.setOnAlertDialogClickListener(alertDialogClickListener);
                } else return;
            }
        }
    }

    public void setAlertDialogMode(@AlertDialogHeaderSlideUp.AlertDialogMode int mode) {
        // Stored so that later binds apply it too; as with the listener, holders after a null one
        // are not updated.
        this.mode = mode;

        List<AlertDialogViewHolder> holderList = getArrayPageViewHolder(getCurrentPage());
        if (holderList != null) {
            for (AlertDialogViewHolder holder : holderList) {
                if (holder != null) {
                    AlertDialogPageContent content = holder.getPageContent();
                    content.header.setAlertDialogMode(mode);
                } else return;
            }
        }
    }

    @Override
    @NonNull
    public AlertDialogViewHolder onCreatePageViewHolder(@NonNull LayoutInflater pageHeader, @NonNull PageContentParents pageContentParents, int position) {
        return new AlertDialogViewHolder(this, new AlertDialogPageContent(pageHeader, pageContentParents), position);
    }

    @Override
    public void onBindPageViewHolder(@NonNull AlertDialogViewHolder holder, int position) {
        AlertDialogPageContent content = holder.getPageContent();
        content.header.setOnAlertDialogClickListener(alertDialogClickListener);
        content.header.setAlertDialogMode(mode);
        // Without restore content, the plan and selector setters are skipped, so a rebound header
        // keeps whatever values it already held.
        if (restoreRouteContent != null) {
            content.header.setRestoredPlan(restoreRouteContent.getRestoredPlan());
            content.header.setRouteSelector(restoreRouteContent.getRouteSelector());
        }
    }

    @Override
    public void onCurrentAnchorChanged(int anchor) {
        // Moving to the closed anchor closes the dialog, just like cancel.
        if (anchor == Anchor.TYPE_CLOSED) cancel();
    }

    @Override
    public int getPagesCount() {
        return 1;
    }

    /**
     * Only closes the sheet; it does not call the header's notifyCancelClick, so the listener
     * hears of no cancel from this path.
     */
    public void cancel() {
        close();
    }

    @Override
    @NonNull
    public String getTag() {
        return TAG;
    }

    @Override
    public boolean onBackPressed() {
        // Always returns true once cancel has run.
        cancel();
        return true;
    }
}
