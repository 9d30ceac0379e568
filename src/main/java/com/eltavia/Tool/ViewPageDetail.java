/*
 * Image carousel: getDataFromservice turns each banner's pic into a Glide-loaded ImageView and
 * installs a PagerAdapter that pages through those views. setPageChangeListener forwards the
 * selected index to a caller's callback. All views are created up front and kept in one list, so a
 * page reuses the same ImageView when it scrolls back into view.
 */
package com.eltavia.Tool;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eltavia.Entity.HomebannerModlo;
import com.eltavia.base.DSApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 房源图片轮播：每张图片一页，可左右滑动
 */
public class ViewPageDetail extends ViewPager {

    public ViewPageDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 用图片列表建立每一页，图片地址为 DSApi.IMAGE_DOWNLOAD + pic
     */
    public void getDataFromservice(List<HomebannerModlo> list) {
        // Final so the anonymous adapter can capture it; an empty list gives a count of 0 and no
        // pages.
        final List<ImageView> views = new ArrayList<ImageView>();
        for (HomebannerModlo item : list) {
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext()).load(DSApi.IMAGE_DOWNLOAD + item.getPic())
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(iv);
            views.add(iv);
        }
        // Each call installs a new adapter with fresh views, replacing the previous pages.
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The view itself is returned as the page key, which is why isViewFromObject can
                // compare by identity.
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    /**
     * 翻页时回调当前页的位置（从 0 开始）
     */
    public void setPageChangeListener(final onPageChangeListener listener) {
        // addOnPageChangeListener adds rather than replaces, so every call registers another
        // callback.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                listener.onChange(position);
            }
        });
    }

    public interface onPageChangeListener {
        void onChange(int position);
    }

}
