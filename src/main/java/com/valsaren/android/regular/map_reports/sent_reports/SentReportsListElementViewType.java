package com.valsaren.android.regular.map_reports.sent_reports;

/**
 * The kinds of rows of the sent reports list; a row's view type is the ordinal.
 */
public enum SentReportsListElementViewType {
    EVENT_ITEM
}
