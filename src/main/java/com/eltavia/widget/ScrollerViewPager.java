/*
 * Adds no behaviour. It keeps only the inflation constructor, so it is built from XML rather than
 * from code.
 */
package com.eltavia.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 服务指南的滑动ViewPager，由布局加载
 */
public class ScrollerViewPager extends ViewPager {

    public ScrollerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
