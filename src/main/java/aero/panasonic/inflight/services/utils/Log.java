/*
 * Wraps android.util.Log with a process-wide minimum level and splits long messages into pieces;
 * it also appends lines to a text file in external storage. Each public level method compares its
 * level's ordinal with the current logLevel, then goes through logChunked and logByLevel to the
 * matching android.util.Log call. appendLog keeps its file, writer and calendar in static fields
 * that are created on its first successful call.
 */
package aero.panasonic.inflight.services.utils;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Calendar;

public class Log {

	public enum LOG_LEVEL{
		VERBOSE,
		DEBUG,
		INFO,
		WARNING,
		ERROR;
	}

    private static final LOG_LEVEL defaultLogLevel = LOG_LEVEL.VERBOSE;
	private static LOG_LEVEL logLevel = LOG_LEVEL.VERBOSE;
	private static int maxMessageLength = 3500; // maximum length of a single logged chunk
    private static String portalVersion;
    private static File logFile = null;
    private static BufferedWriter writer;
    /**
     * Captured once, so the file name reflects the date of the first appendLog call for the rest
     * of the process.
     */
    private static Calendar calendar;

    public static void setPortalVersion (String portalVersion) {
        Log.portalVersion = portalVersion;
        Log.d("ShellAppV1 Log","PORTAL VERSION: " + Log.portalVersion);
    }

    public static LOG_LEVEL getLogLevel(){

        return logLevel;

    }

	public static void setLogLevel(LOG_LEVEL level){
        // The change is logged before the assignment, at the old level, so it appears only when
        // the old level was VERBOSE.
        Log.v("Log", "setLogLevel(): " + level);
		logLevel = level;
	}

    public static LOG_LEVEL getDefaultLogLevel(){

        return  defaultLogLevel;

    }

	public static void v(String tag, String text) {
		// A message passes when the current level's ordinal is at or below its own; with WARNING
		// set, v, d and i are dropped while w and e pass.
		if (logLevel.ordinal() <= LOG_LEVEL.VERBOSE.ordinal()) {
            logChunked(android.util.Log.VERBOSE, tag, text);
    	}
	}
	
	public static void i(String tag, String text) {
		if (logLevel.ordinal() <= LOG_LEVEL.INFO.ordinal()) {
            logChunked(android.util.Log.INFO, tag, text);
    	}
	}

	public static void d(String tag, String text) {
		if (logLevel.ordinal() <= LOG_LEVEL.DEBUG.ordinal()) {
            logChunked(android.util.Log.DEBUG, tag, text);
    	}
	}
	
	public static void w(String tag, String text) {
		if (logLevel.ordinal() <= LOG_LEVEL.WARNING.ordinal()) {
            logChunked(android.util.Log.WARN, tag, text);
    	}
	}

	public static void e(String tag, String text) {
		if (logLevel.ordinal() <= LOG_LEVEL.ERROR.ordinal()) {
            logChunked(android.util.Log.ERROR, tag, text);
    	}
	}

	public static void exception(Exception e) {
		if (logLevel.ordinal() <= LOG_LEVEL.ERROR.ordinal()) {
    	   // Below ERROR the full stack trace goes to standard error; at ERROR only the class name
    	   // as tag and the message are logged, and a null message prints as null.
    	   if (logLevel.ordinal() < LOG_LEVEL.ERROR.ordinal()) {
    	       e.printStackTrace();
    	   } else {
               logChunked(android.util.Log.ERROR, e.getClass().getSimpleName(), e.getMessage() + "");
    	   }
    	}
	}

    /**
     * synchronized guards the lazily built logFile and writer when several threads call this.
     */
    public static synchronized void appendLog(String text) {
        if (logFile == null) {
            final File logDir = new File(Environment.getExternalStorageDirectory() + "/Download/Inflight/");
            // If the directory cannot be made, logFile stays null, this call returns, and the next
            // call tries again.
            if (logDir.mkdirs() || logDir.isDirectory()) {

                if (calendar == null) {
                    calendar = Calendar.getInstance();
                }

                // The name is day_month_year, with Calendar's zero-based month shifted up by one.
                logFile = new File(Environment.getExternalStorageDirectory() + "/Download/Inflight/inflight_log"
                        + calendar.get(Calendar.DAY_OF_MONTH)
                        + "_" + (calendar.get(Calendar.MONTH) + 1)
                        + "_" + calendar.get(Calendar.YEAR) + ".txt");

                if (!logFile.exists()) {
                    try {
                        logFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        if (logFile == null) {
            return;
        }

        try {
            if (writer == null) {
                // FileOutputStream without the append flag truncates the file, so a same-day file
                // from an earlier process run is overwritten when the writer first opens.
                writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(logFile), "UTF-8"));
            }

            writer.append(text);
            writer.newLine();
            // Flushing each line puts it on disk before the next call.
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void logChunked(int logLevel, String tag, String text) {
        // A null text only produces this verbose note and nothing else.
        if (text == null) {
            Log.v("truncateLog: ", tag + ", " + text);
        }

        if (text != null) {
            if (text.length() <= maxMessageLength) {
                logByLevel(logLevel, tag, text);
                return;
            }

            // Example with maxMessageLength 3500 and a 7200-character text: chunkCount is 2, which
            // gives the pieces 0-3500 and 3500-7000, then 7000-7200 through the else branch.
            final int chunkCount = text.length() / maxMessageLength;     // integer division
            for (int i = 0; i <= chunkCount; i++) {
                int max = maxMessageLength * (i + 1);
                int min = maxMessageLength * i;
                if (min < text.length() && max <= text.length()) {
                    logByLevel(logLevel, tag, text.substring(min, max));
                } else {
                    logByLevel(logLevel, tag, text.substring(min, text.length()));
                }
            }
        }
    }

    private static void logByLevel(int logLevel, String tag, String text) {
        // Priorities outside the five handled cases are dropped without output.
        switch (logLevel) {
            case android.util.Log.VERBOSE:
                android.util.Log.v(tag, text);
                break;
            case android.util.Log.INFO:
                android.util.Log.i(tag, text);
                break;
            case android.util.Log.DEBUG:
                android.util.Log.d(tag, text);
                break;
            case android.util.Log.WARN:
                android.util.Log.w(tag, text);
                break;
            case android.util.Log.ERROR:
                android.util.Log.e(tag, text);
                break;
        }
    }
}
