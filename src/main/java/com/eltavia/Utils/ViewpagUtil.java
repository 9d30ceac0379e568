/*
 * Adds nothing to ViewPageDetail; it only exposes the XML-inflation constructor under another
 * class name.
 */
package com.eltavia.Utils;

import android.content.Context;
import android.util.AttributeSet;

import com.eltavia.Tool.ViewPageDetail;

/**
 * 消息页顶部的轮播图，getDataFromservice 把 banner 图片做成可滑动的页面
 */
public class ViewpagUtil extends ViewPageDetail {

    public ViewpagUtil(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
