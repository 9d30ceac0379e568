/*
 * Thin wrapper over the private preferences file named by SystemConsts.APP_CONFIGURE.
 */
package com.eltavia.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.eltavia.base.SystemConsts;

/**
 * SharedPreferences 工具类，文件名为 SystemConsts.APP_CONFIGURE
 */
public class SpUtil {

    private SharedPreferences mSp;

    private SpUtil(Context context) {
        mSp = context.getSharedPreferences(SystemConsts.APP_CONFIGURE, Context.MODE_PRIVATE);
    }

    /**
     * Returns a new wrapper on each call; the framework caches preferences by name, so all
     * wrappers see the same data.
     */
    public static SpUtil getInstance(Context context) {
        return new SpUtil(context);
    }

    public String getString(String key, String defValue) {
        return mSp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background.
        mSp.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }

}
