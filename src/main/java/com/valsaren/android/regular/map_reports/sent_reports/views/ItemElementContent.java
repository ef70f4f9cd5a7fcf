/*
 * Holds the data for one row in the sent-reports list and copies it onto an ItemElementView. The
 * constructor fixes the row's view type to EVENT_ITEM. bindView pushes the title, subtitle, image
 * and pending flag to the view. reportId is stored on the object but is not bound to the view.
 */
package com.valsaren.android.regular.map_reports.sent_reports.views;

import android.support.annotation.DrawableRes;

import com.valsaren.android.regular.map_reports.sent_reports.SentReportsListElementViewType;

public class ItemElementContent extends BaseReportElementContent{

    public String title;
    public String subtitle;
    @DrawableRes
    public int image;
    public boolean pending;
    public String reportId;

    public ItemElementContent(String title, String subtitle, @DrawableRes int image, boolean pending, String reportId){
        this.title = title;
        this.subtitle = subtitle;
        this.image = image;
        this.pending = pending;
        this.reportId = reportId;

        type = SentReportsListElementViewType.EVENT_ITEM;
    }

    @Override
    public void bindView(BaseReportElementView view) {
        // A view of any other type is skipped without error, so a mismatched view type leaves the
        // row unfilled.
        if(view instanceof ItemElementView){
            ItemElementView itemView = (ItemElementView)view;

            itemView.setTitle(title);
            itemView.setSubtitle(subtitle);
            itemView.setImage(image);
            itemView.setPending(pending);
        }
    }
}
