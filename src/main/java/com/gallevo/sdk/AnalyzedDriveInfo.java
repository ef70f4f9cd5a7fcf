package com.gallevo.sdk;

/**
 * Sent once the ended drive has been analyzed.
 */
public class AnalyzedDriveInfo extends DriveInfo {
}
