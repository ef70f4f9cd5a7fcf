package com.gallevo.sdk;

/**
 * A setting that may spoil drive recording.
 */
public class GallevoSettingWarning {

    public final GallevoIssueType issueType;

    public GallevoSettingWarning(GallevoIssueType issueType) {
        this.issueType = issueType;
    }
}
