// 替代库 com.jumpbox.jumpboxlibrary（按本应用的调用写成的可用替代品）：内含 ListView 的下拉刷新控件。
package com.jumpbox.jumpboxlibrary.pulltorefresh;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context);
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView lv = getRefreshableView();
        if (lv.getCount() == 0 || lv.getChildCount() == 0) {
            return true;
        }
        return lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() >= lv.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullUp() {
        ListView lv = getRefreshableView();
        if (lv.getCount() == 0 || lv.getChildCount() == 0) {
            return true;
        }
        View last = lv.getChildAt(lv.getChildCount() - 1);
        return lv.getLastVisiblePosition() >= lv.getCount() - 1
                && last.getBottom() <= lv.getHeight() - lv.getPaddingBottom();
    }

    @Override
    protected void scrollToTop() {
        getRefreshableView().setSelection(0);
    }

    /**
     * @param colorRes 颜色资源 id
     */
    public void setDividercolor(int colorRes) {
        ListView lv = getRefreshableView();
        int height = lv.getDividerHeight();
        lv.setDivider(new ColorDrawable(getContext().getColor(colorRes)));
        lv.setDividerHeight(height);
    }

    public void setMyDividerHeight(int height) {
        getRefreshableView().setDividerHeight(height);
    }
}
