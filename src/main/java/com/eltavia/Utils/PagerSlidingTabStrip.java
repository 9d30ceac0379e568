/*
 * Tab strip for a ViewPager: setViewPager builds one TextView tab per adapter page, wires tab
 * clicks to setCurrentItem and listens to the pager. onPageScrolled stores position and offset for
 * dispatchDraw to slide the indicator, and onPageSelected stores the index that updateTabStyles
 * uses for text colours. Colour and height setters take effect at the next draw, while layout,
 * size, colour and background changes go through updateTabStyles. Setters called before
 * setViewPager therefore apply when it builds the tabs.
 */
package com.eltavia.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 与 ViewPager 绑定的标签栏：每页一个标签（页标题），点击标签切换到该页，
 * 底部指示条跟随页面滑动
 */
public class PagerSlidingTabStrip extends LinearLayout {

    private ViewPager pager;
    /**
     * currentPosition and currentOffset follow the scroll for the indicator; selectedPosition
     * changes only when a page is selected or when setViewPager runs.
     */
    private int currentPosition = 0;
    private float currentOffset = 0f;
    private int selectedPosition = 0;

    /**
     * When true, each tab gets width 0 and weight 1, so the tabs share the strip's width equally.
     */
    private boolean shouldExpand = false;
    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    private int indicatorHeight;
    private int underlineHeight;
    private int textSize;
    private int textColor = 0xFF666666;
    private int selectedTextColor = 0xFF333333;
    private int tabBackground = 0;
    private int tabPadding;

    private Paint paint = new Paint();

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        // Heights and padding are given in dp and converted with density: at density 2 the
        // indicator is 6 px, the underline 2 px and the padding 32 px.
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (3 * density);
        underlineHeight = (int) (1 * density);
        tabPadding = (int) (16 * density);
        // 14sp converted to pixels, so it also follows the user's font scale.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
    }

    /**
     * 按 pager 的适配器建立标签
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                selectedPosition = position;
                updateTabStyles();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        removeAllViews();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the pager field at click time and uses the index captured in position.
                    PagerSlidingTabStrip.this.pager.setCurrentItem(position);
                }
            });
            addView(tab);
        }
        // Syncs to the pager's current page so the indicator and highlighted tab start in the
        // right place.
        currentPosition = pager.getCurrentItem();
        selectedPosition = currentPosition;
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setLayoutParams(shouldExpand
                    ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            // A resource id of 0 clears any background.
            tab.setBackgroundResource(tabBackground);
            // textSize is stored in pixels, so it is applied with COMPLEX_UNIT_PX rather than
            // being scaled again.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTextColor(i == selectedPosition ? selectedTextColor : textColor);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after super places the lines over the tab contents.
        super.dispatchDraw(canvas);
        // Without tabs, getChildAt would return null below.
        if (getChildCount() == 0) {
            return;
        }
        int height = getHeight();
        // 底部横线
        paint.setColor(underlineColor);
        canvas.drawRect(0, height - underlineHeight, getWidth(), height, paint);
        // 标签之间的分割线
        paint.setColor(dividerColor);
        for (int i = 0; i < getChildCount() - 1; i++) {
            View tab = getChildAt(i);
            // A 1 px line over the middle half of the height, at each tab's right edge except the
            // last.
            canvas.drawRect(tab.getRight(), height / 4, tab.getRight() + 1, height * 3 / 4, paint);
        }
        // 指示条：在当前页与下一页之间按滑动比例移动
        View current = getChildAt(currentPosition);
        float left = current.getLeft();
        float right = current.getRight();
        // Example: the current tab spans 0 to 100, the next 100 to 260, and the offset is 0.25, so
        // the indicator spans 25 to 140. The last tab has no next tab, so it is never
        // interpolated.
        if (currentOffset > 0f && currentPosition < getChildCount() - 1) {
            View next = getChildAt(currentPosition + 1);
            left = left + (next.getLeft() - left) * currentOffset;
            right = right + (next.getRight() - right) * currentOffset;
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        updateTabStyles();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setUnderlineHeight(int underlineHeight) {
        this.underlineHeight = underlineHeight;
        invalidate();
    }

    public void setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
        invalidate();
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    /**
     * 文字大小，单位 px
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        updateTabStyles();
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        updateTabStyles();
    }

    public void setTabBackground(int resId) {
        this.tabBackground = resId;
        updateTabStyles();
    }

}
