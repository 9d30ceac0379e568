// 替代库 com.jumpbox.jumpboxlibrary（按本应用的调用写成的可用替代品）：下拉刷新、上拉加载的容器。
// 在顶部开始的向下拖动触发 onPullDownToRefresh，在底部开始的向上拖动触发 onPullUpToRefresh（需开启上拉加载）；
// 自动刷新默认开启：第一次挂到窗口上时，若设了 OnRefreshListener，自己触发一次下拉刷新。
package com.jumpbox.jumpboxlibrary.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private TextView mHeader;
    private T mRefreshableView;
    private OnRefreshListener<T> mListener;
    private CharSequence mLastUpdated = "";
    private boolean mPullRefreshEnabled = true;
    private boolean mPullLoadEnabled = false;
    private boolean mAutoRefresh = true;
    private boolean mAutoRefreshed = false;
    private int mTouchSlop;
    private float mDownY;
    private boolean mReadyDown, mReadyUp, mPulled;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
        mHeader = new TextView(context);
        mHeader.setGravity(android.view.Gravity.CENTER);
        mHeader.setPadding(0, 20, 0, 20);
        mHeader.setVisibility(GONE);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullDown();

    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mListener = listener;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        mLastUpdated = label;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setPullLoadEnabled(boolean enabled) {
        mPullLoadEnabled = enabled;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        mAutoRefresh = autoRefresh;
    }

    /**
     * 回到顶部并刷新
     */
    public void firstRefresh() {
        scrollToTop();
        pullDown();
    }

    protected void scrollToTop() {
    }

    public void onPullDownRefreshComplete() {
        mHeader.setVisibility(GONE);
    }

    public void onPullUpRefreshComplete() {
    }

    private void pullDown() {
        mHeader.setText("正在刷新...\n最后更新：" + mLastUpdated);
        mHeader.setVisibility(VISIBLE);
        if (mListener != null) {
            mListener.onPullDownToRefresh(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoRefresh && !mAutoRefreshed) {
            mAutoRefreshed = true;
            post(new Runnable() {
                @Override
                public void run() {
                    if (mAutoRefresh && mListener != null) {
                        pullDown();
                    }
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mReadyDown = isReadyForPullDown();
                mReadyUp = isReadyForPullUp();
                mPulled = false;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - mDownY;
                if (!mPulled && dy > mTouchSlop && mReadyDown && mPullRefreshEnabled) {
                    mPulled = true;
                    pullDown();
                } else if (!mPulled && dy < -mTouchSlop && mReadyUp && mPullLoadEnabled) {
                    mPulled = true;
                    if (mListener != null) {
                        mListener.onPullUpToRefresh(this);
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 列表为空被隐藏时，由自己接住整个手势
        return true;
    }
}
