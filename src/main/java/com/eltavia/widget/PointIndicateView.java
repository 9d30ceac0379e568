/*
 * Draws count dots centred horizontally and highlights the one at current. Every ViewPager page
 * event is forwarded to the listener given in setViewPager. onPageSelected also moves the
 * highlight and redraws. All three callbacks call listener directly, so setViewPager has to supply
 * it before paging starts.
 */
package com.eltavia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager的小圆点指示器，当前页的点为蓝色
 */
public class PointIndicateView extends View implements ViewPager.OnPageChangeListener {
    private int count;
    private int current;
    private OnPageChangeListener listener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PointIndicateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 绑定ViewPager：count个点，current为当前页，页面事件转给listener
     */
    public void setViewPager(ViewPager pager, int count, int current, boolean isCycle, OnPageChangeListener listener) {
        this.count = count;
        this.current = current;
        this.listener = listener;
        pager.addOnPageChangeListener(this);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float radius = 4 * density;
        float space = 16 * density;
        // The dot centres span (count - 1) * space, so starting at half the remaining width
        // centres the row. For example, width 200 px, density 2 and count 3 give space 32 and x
        // 68, with centres at 68, 100 and 132.
        float x = (getWidth() - (count - 1) * space) / 2;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? 0xFF037BFF : 0xFFCCCCCC);
            canvas.drawCircle(x + i * space, getHeight() / 2f, radius, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // The page position is used as the dot index, so pages map one-to-one to dots.
        current = position;
        invalidate();
        listener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        listener.onPageScrollStateChanged(state);
    }

    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }
}
