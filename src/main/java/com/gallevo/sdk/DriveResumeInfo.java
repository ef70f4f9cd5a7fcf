package com.gallevo.sdk;

/**
 * Sent when a drive that was cut off (the process died) is taken up again.
 */
public class DriveResumeInfo extends DriveStartInfo {
}
