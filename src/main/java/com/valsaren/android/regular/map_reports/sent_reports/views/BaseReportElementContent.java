package com.valsaren.android.regular.map_reports.sent_reports.views;

import com.valsaren.android.regular.map_reports.sent_reports.SentReportsListElementViewType;

/**
 * One row of the sent reports list: the kind of view it needs, and how it fills that view.
 */
public abstract class BaseReportElementContent {

    public SentReportsListElementViewType type;

    public abstract void bindView(BaseReportElementView view);
}
