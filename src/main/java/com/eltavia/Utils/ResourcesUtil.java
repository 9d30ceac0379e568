/*
 * Resource lookups through AppApplication.mContext, which is null until AppApplication.onCreate
 * runs; ContextCompat.getColor handles colour lookups across API levels.
 */
package com.eltavia.Utils;

import android.support.v4.content.ContextCompat;

import com.eltavia.base.AppApplication;

/**
 * 读取资源，用的是 Application 的 Context，所以可以在静态字段里调用
 */
public class ResourcesUtil {

    public static String[] getStringArray(int resId) {
        return AppApplication.mContext.getResources().getStringArray(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(AppApplication.mContext, resId);
    }

}
