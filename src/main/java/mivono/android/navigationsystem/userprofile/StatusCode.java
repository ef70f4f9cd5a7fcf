package mivono.android.navigationsystem.userprofile;

/**
 * How a profile request ended.
 */
public enum StatusCode
{
	OK, ERROR_OTHER
}
