/*
 * Static logging helpers: each call first hands the message to writeLog with a level letter and
 * TAG, and then may also print it to logcat.
 */
package jp.selvedex.ce.aam2.AAM2Kit.common;

import android.util.Log;

public class DebugLog
{
  public static String TAG = "ExtScreenService";
  public static String extraTag;
  private static int logLevel;
  
  // Empty hook; output goes to logcat only when the matching logLevel bit is set
  public static void writeLog(String tag, String categoriesTag, String message) {}
  
  public static void logDebug(String message)
  {
    writeLog("D", TAG, message);
    // Debug lines need bit 0x100; for example, logLevel 0x10000 alone prints errors but no debug
    // lines.
    if ((logLevel & 0x100) == 0) {
      return;
    }
    Log.d(TAG, message);
  }
  
  public static void logError(String message)
  {
    writeLog("E", TAG, message);
    if ((logLevel & 0x10000) == 0) {
      return;
    }
    Log.e(TAG, message);
  }
  
  public static void logException(String message, Exception exc)
  {
    writeLog("E", TAG, message + exc);
    if ((logLevel & 0x10000) == 0) {
      return;
    }
    // writeLog only gets the message joined to the exception's toString, while logcat also
    // receives the stack trace.
    Log.e(TAG, message, exc);
  }
}
