/*
 * Sends error-level messages to logcat under the fixed "eltavia" tag.
 */
package com.eltavia.Utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "eltavia";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

}
