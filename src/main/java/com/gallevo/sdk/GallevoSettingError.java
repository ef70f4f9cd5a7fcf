package com.gallevo.sdk;

/**
 * A setting that stops drive recording.
 */
public class GallevoSettingError {

    public final GallevoIssueType issueType;

    public GallevoSettingError(GallevoIssueType issueType) {
        this.issueType = issueType;
    }
}
