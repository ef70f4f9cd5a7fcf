package com.gallevo.sdk;

/**
 * Sent as soon as a drive ends, before any analysis.
 */
public class EstimatedDriveInfo extends DriveInfo {
}
