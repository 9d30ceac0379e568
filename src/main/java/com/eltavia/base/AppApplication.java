/*
 * Process-wide application object: onCreate publishes itself through getInstance and its context
 * through the static mContext, which ResourcesUtil and FileUtil read. It also lazily caches
 * display metrics for the screen-size getters.
 */
package com.eltavia.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import java.util.LinkedList;
import java.util.List;

/**
 * Application singleton. instance and mContext are set only in onCreate, so both are null before
 * the system calls it.
 */
public class AppApplication extends Application {

    private static AppApplication instance;
    private DisplayMetrics displayMetrics = null;
    private List<Activity> mList = new LinkedList<Activity>();
    /**
     * Public and static so helpers without a Context can reach one; it holds the application
     * context, not an Activity.
     */
    public static Context mContext;

    /**
     * The framework instantiates the class named in the manifest through this no-argument
     * constructor.
     */
    public AppApplication() {
    }

    public static AppApplication getInstance() {
        return instance;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mContext = getApplicationContext();
    }

    /**
     * The first call caches getResources().getDisplayMetrics(). Later calls read that cached
     * object until setDisplayMetrics replaces it. The same applies to the height and width
     * getters.
     */
    public float getScreenDensity() {
        if (displayMetrics == null)
            setDisplayMetrics(getResources().getDisplayMetrics());
        return displayMetrics.density;
    }

    public int getScreenHeight() {
        if (displayMetrics == null)
            setDisplayMetrics(getResources().getDisplayMetrics());
        return displayMetrics.heightPixels;
    }

    public int getScreenWidth() {
        if (displayMetrics == null)
            setDisplayMetrics(getResources().getDisplayMetrics());
        return displayMetrics.widthPixels;
    }

    public void setDisplayMetrics(DisplayMetrics displayMetrics) {
        // Stores the given object itself; later getters read its fields as they are at call time.
        this.displayMetrics = displayMetrics;
    }

}
