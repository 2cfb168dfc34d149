/*
 * Wrapper around android.util.Log that adds pre_tag in front of each tag, writes "NULL" for a null
 * tag or message, and writes nothing unless logAllowed is set. logAllowed copies
 * ProjeTool.isTestDevice once, when the class initializes. d writes at info level.
 */
package com.obterex.eczane;

import android.util.Log;

public class LogTool {
    static public String pre_tag = "only_adc_";
    static public boolean logAllowed = ProjeTool.isTestDevice;

    public static void i(String tag, String msg) {
        if (logAllowed)
            Log.i(
                    ((tag == null) ? "NULL" : (pre_tag + tag)),
                    (msg == null) ? "NULL" : msg);
    }

    public static void e(String tag, String msg) {
        if (logAllowed)
            Log.e(
                    ((tag == null) ? "NULL" : (pre_tag + tag)),
                    (msg == null) ? "NULL" : msg);
    }

    /**
     * Only the exception's message is logged, with no stack trace. A null exception or null
     * message logs "NULL".
     */
    public static void e(String tag, Exception e) {
        if (logAllowed)
            Log.e(
                    ((tag == null) ? "NULL" : (pre_tag + tag)),
                    (e == null || e.getMessage() == null) ? "NULL" : e.getMessage());
    }

    public static void d(String tag, String msg) {
        if (logAllowed)
            Log.i(
                    ((tag == null) ? "NULL" : (pre_tag + tag)),
                    (msg == null) ? "NULL" : msg);
    }
}
