/*
 * Supplies the fragments for a pager. With mFlagShow false there is one untitled page, which
 * getItem maps to ChusouFrament. With mFlagShow true there is one titled page per entry in mTitle,
 * where position 0 gives YichusouFrament and position 1 gives ChusouFrament. Each fragment is
 * created once and kept in a field, so repeated getItem calls return the same instance.
 */
package com.eltavia.HourModle;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class MyStoreAdapter extends FragmentPagerAdapter {

    public Context mContext;
    public ArrayList<Fragment> mFragments;

    public String[] mTitle;

    /**
     * Chooses the set of pages. Only 0 is mapped, and any other value makes getItem return null.
     */
    public int mFlag;

    //是否显示主题title
    boolean mFlagShow;

    private YichusouFrament yichusouFrament;
    private ChusouFrament chusouFrament;

    public MyStoreAdapter(FragmentManager fm, Context context, String[] title) {
        super(fm);
        mContext = context;
        mTitle = title;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles come from mTitle only when titles are switched on. Otherwise every page reports
        // null.
        return !mFlagShow ? null : mTitle[position];
    }

    @Override
    public int getCount() {
        return !mFlagShow ? 1 : mTitle.length;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        if (!mFlagShow) {
            // Sends the single untitled page down the position 1 branch, so it is always
            // ChusouFrament.
            position = 1;
        }

        switch (mFlag) {
            case 0:
                switch (position) {
                    case 0:
                        if (yichusouFrament == null) {
                            yichusouFrament = new YichusouFrament();
                        }
                        fragment = yichusouFrament;
                        break;
                    case 1:
                        if (null == chusouFrament) {
                            chusouFrament = new ChusouFrament();
                        }
                        fragment = chusouFrament;
                        break;
                    // Positions beyond 1, which appear when mTitle has more than two entries,
                    // return null.
                    default:
                        break;
                }
                break;

            default:
                break;
        }
        return fragment;
    }
}
