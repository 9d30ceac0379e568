/*
 * Debug logging that always uses the same fixed tag.
 */
package com.eltavia.widget.citypicker;

import android.util.Log;

public class L {
    private static final String TAG = "citypicker";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
