/*
 * Static logging helpers that pass each message, with a timestamp appended, to Android's Log at
 * the matching level, and when LOG_EXPORT is on also append a tagged line to one shared buffer
 * that flush writes out to log.txt. Nothing is logged or buffered while LOG_ENABLE is false.
 */
package com.dorrobex.dialogBox.logger;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Logger {

    public static boolean LOG_ENABLE = true;
    public static boolean LOG_EXPORT = false;
    /**
     * Read once when the class loads; a later change to this field still takes effect at the next
     * flush.
     */
    public static String LOG_EXPORT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

    public static Date mDate = new Date();
    /**
     * "hh" is the 12-hour clock and the pattern has no AM/PM field.
     */
    public static SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.CHINA);
    public static StringBuffer mStrBuf = new StringBuffer();


    public static void I(String tag, String msg) {
        if (LOG_ENABLE) {
            msg += getTimeStamp();
            Log.i(tag, msg);
            if (LOG_EXPORT) {
                // A call I("Net", "open") buffers "Net INFO:  open -- <time> -- " followed by a
                // newline.
                mStrBuf.append(tag + " INFO:  " + msg + "\n");
            }
        }
    }

    public static void W(String tag, String msg) {
        if (LOG_ENABLE) {
            msg += getTimeStamp();
            Log.w(tag, msg);
            if (LOG_EXPORT) {
                mStrBuf.append(tag + " WARN:  " + msg + "\n");
            }
        }
    }

    public static void E(String tag, String msg) {
        if (LOG_ENABLE) {
            msg += getTimeStamp();
            Log.e(tag, msg);
            if (LOG_EXPORT) {
                mStrBuf.append(tag + " ERROR:  " + msg + "\n");
            }
        }
    }

    public static void V(String tag, String msg) {
        if (LOG_ENABLE) {
            msg += getTimeStamp();
            Log.v(tag, msg);
            if (LOG_EXPORT) {
                mStrBuf.append(tag + " VERBOSE:  " + msg + "\n");
            }
        }
    }

    public static void D(String tag, String msg) {
        if (LOG_ENABLE) {
            msg += getTimeStamp();
            Log.d(tag, msg);
            if (LOG_EXPORT) {
                mStrBuf.append(tag + " DEBUG:  " + msg + "\n");
            }
        }
    }

    public static String getTimeStamp() {
        // Every call reuses the one static Date and formatter.
        mDate.setTime(System.currentTimeMillis());
        return " -- " + mDateFormat.format(mDate) + " -- ";
    }

    public static void flush() {
        // The file is overwritten, not appended to, and this class never clears the buffer, so
        // each flush rewrites every line gathered so far; an IOException is only printed.
        try (FileWriter fw = new FileWriter(new File(LOG_EXPORT_PATH, "log.txt"))) {
            fw.write(mStrBuf.toString());
            fw.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
