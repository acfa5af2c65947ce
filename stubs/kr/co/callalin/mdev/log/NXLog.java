// Stand-in for the SDK maker's logger NXLog (outside library, not available here).
package kr.co.callalin.mdev.log;

import android.util.Log;

public class NXLog {
    public static void debug(String message) {
        Log.d("NXLog", message);
    }
}
