// Stand-in for the IMSDK core's IMLogger (outside SDK, not available here).
package com.tencent.imsdk.tool.etc;

import android.util.Log;

/** Writes to android.util.Log under the tag "IMSDK". */
public class IMLogger {
    private static final String TAG = "IMSDK";
    private static int levels = 7;

    /** output: 0 is logcat, the only output here; levels: bit 1 debug, 2 warn, 4 error (7 = all). */
    public static void init(int output, int levels) {
        IMLogger.levels = levels;
    }

    public static void d(String msg) {
        if ((levels & 1) != 0) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        if ((levels & 2) != 0) {
            Log.w(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if ((levels & 4) != 0) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
