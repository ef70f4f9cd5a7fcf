/*
 * Routes messages to Android logcat and, separately, to a timestamped text file, each gated by a
 * compile-time flag; as both flags are set here to false, every logging call returns without
 * output. When file logging is on, init must run first to open the file; until then, or if opening
 * fails, logToFile drops messages because the writer is null.
 */
package mivono.android.navigationsystem;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Class that provides logging functionality.
 */
public final class Logger {
    private static final String logTag = "valsaren.navigationsystem";

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance; timestamps are
     * written in GMT.
     */
    private static final ThreadLocal<DateFormat> DATE_FORMAT =
            new ThreadLocal<DateFormat>() {
                @Override
                protected DateFormat initialValue() {
                    DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS", Locale.US);
                    dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                    return dateFormat;
                }
            };

    public static void init(Context c) {
        if (fileLogEnabled) {
            initFileLogging(c);
        }
    }

    public static void LogI(String message) {
        if (logEnabled)
            Log.i(logTag, message);

        if (fileLogEnabled)
            logToFile("INFO", message);

    }

    public static void LogW(String message) {
        if (logEnabled)
            Log.w(logTag, message);

        if (fileLogEnabled)
            logToFile("WARN", message);
    }

    public static void LogE(String message) {
        if (logEnabled)
            Log.e(logTag, message);

        if (fileLogEnabled)
            logToFile("ERROR", message);
    }

    public static void LogE(String message, Throwable t) {
        if (logEnabled)
            Log.e(logTag, message, t);

        if (fileLogEnabled) {
            // The file line gets only the exception class and message; the stack trace goes to
            // logcat alone.
            logToFile("ERROR", message + " " + t.getClass().getCanonicalName() + ": " + t.getMessage());
        }
    }

    public static void OnException(Exception e) {
        if (logEnabled)
            e.printStackTrace();

        if (fileLogEnabled) {
            logToFile("EXCEPTION", e.getClass().getCanonicalName() + ": " + e.getMessage());
            // The stack trace follows the summary line and is skipped when the file never opened.
            if (logWriter != null)
                e.printStackTrace(logWriter);
        }
    }

    /**
     * Compile-time constants; with both false, none of the log methods produce any output.
     */
    private static final boolean logEnabled = false;
    private static final boolean fileLogEnabled = false;
    private static final String logFileName = "navmiisdk_debug.log";
    private static PrintWriter logWriter;

    private static void logToFile(String logLevel, String logMessage) {
        if (logWriter == null)
            return;
        // One line per message, "[timestamp] [level] message". The explicit flush is needed
        // because the PrintWriter's autoflush applies only to println, printf and format, not
        // print.
        logWriter.print(String.format(Locale.US, "[%s] [%s] %s\n", DATE_FORMAT.get().format(new Date()), logLevel, logMessage));
        logWriter.flush();
    }

    /**
     * Returns the first writable directory among /sdcard, the app's external files directory and
     * the public Downloads directory, falling back to internal app storage without a write check.
     */
    private static File getLogDirectory(Context c) {
        File logDir;
        logDir = new File("/sdcard/");
        if (logDir.canWrite())
            return logDir;

        logDir = c.getExternalFilesDir(null);
        if (logDir != null && logDir.canWrite())
            return logDir;

        logDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (logDir != null && logDir.canWrite())
            return logDir;

        logDir = c.getFilesDir();
        return logDir;
    }

    private static void initFileLogging(Context c) {
        final File baseDir = getLogDirectory(c);
        Log.d(logTag, "Log directory: " + baseDir);
        if (!baseDir.exists()) {
            if (!baseDir.mkdirs()) {
                Log.d(logTag, "Failed to create log directory: " + baseDir);
                return;
            }
        }

        final File logFile = new File(baseDir, logFileName);
        try {
            // FileOutputStream without append truncates any earlier log, so each init starts a
            // fresh file.
            FileOutputStream fileOutputStream = new FileOutputStream(logFile);
            logWriter = new PrintWriter(fileOutputStream, true);
        } catch (FileNotFoundException e) {
            Log.d(logTag, "Failed to create log file " + logFile + ": " + e.getMessage());
        }
    }
}
