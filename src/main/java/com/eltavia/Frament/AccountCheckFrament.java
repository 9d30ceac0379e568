/*
 * Shows two account lists in a ViewPager bound to a PagerSlidingTabStrip, with two header labels
 * that switch between them. Labels and pager stay in step both ways: a tap on a label restyles the
 * labels and calls setCurrentItem, and a swipe fires onPageSelected, which restyles them the same
 * way. The adapter creates each list fragment only on first request and keeps it in a field of
 * this fragment, so later requests get the same instance.
 */
package com.eltavia.Frament;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltavia.R;
import com.eltavia.Utils.PagerSlidingTabStrip;
import com.eltavia.accountcheck.fragment.AccountPaidListFrament;
import com.eltavia.accountcheck.fragment.AccountUnpayListFrament;

public class AccountCheckFrament extends Fragment implements View.OnClickListener{

    private View view;
    /**
     * chuzhu is the header label for page 0 and chushou for page 1; chuzu_line and chushou_line
     * mark which one is active.
     */
    private TextView chuzhu,chushou,chushou_line,chuzu_line;
    /**
     * Screen metrics that setTabsValue uses to turn dp and sp into pixels, so it is read before
     * setTabsValue is called.
     */
    private DisplayMetrics dm;
    private ViewPager pager,pager_mess;
    private PagerSlidingTabStrip tabs;
    private AccountUnpayListFrament unpayListFrament;
    private AccountPaidListFrament paidListFrament;
    private String[] titles;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        view= inflater.inflate(R.layout.account_check_framet, container, false);

        chuzhu = (TextView)view.findViewById(R.id.chuzhu);
        chushou = (TextView)view.findViewById(R.id.chushou);
        chushou_line = (TextView)view.findViewById(R.id.chushou_line);
        chuzu_line = (TextView)view.findViewById(R.id.chuzu_line);
        dm = getResources().getDisplayMetrics();

        pager = (ViewPager)view.findViewById(R.id.pager_check);
        tabs = (PagerSlidingTabStrip)view.findViewById(R.id.tabs_mess);
        // Pages are added through this fragment's child fragment manager, so they belong to this
        // fragment and go with its view.
        pager.setAdapter(new AccountCheckFrament.MyPagerAdapter(getChildFragmentManager()));
        // Bound after setAdapter, so the strip is tied to a pager that already has both pages.
        tabs.setViewPager(pager);
        // With only two pages, a limit of 3 keeps both list fragments alive once built, so swiping
        // back does not recreate their views.
        pager.setOffscreenPageLimit(3);
        setTabsValue();
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 makes chuzhu active: white at 17sp with chuzu_line shown, while
                // chushou drops to 14sp in 0xffADDDFF; every other position, which here can only
                // be 1, gets the mirror image.
                if (position == 0){
                    chushou.setTextColor(0xffADDDFF);
                    chuzhu.setTextColor(0xffFFFFFF);
                    chushou.setTextSize(14);
                    chuzhu.setTextSize(17);
                    chuzu_line.setVisibility(View.VISIBLE);
                    chushou_line.setVisibility(View.GONE);
                }else {
                    chushou.setTextColor(0xffFFFFFF);
                    chuzhu.setTextColor(0xffADDDFF);
                    chushou.setTextSize(17);
                    chuzhu.setTextSize(14);
                    chuzu_line.setVisibility(View.GONE);
                    chushou_line.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        chuzhu.setOnClickListener(this);
        chushou.setOnClickListener(this);
        return view;
    }
    /**
     * Both line heights are given as 0 dp, so applyDimension returns 0 px whatever the density;
     * the title size is 15 sp, which at a scaledDensity of 2.0 gives 30 px.
     */
    private void setTabsValue() {

        // 设置Tab是自动填充满屏幕的
        tabs.setShouldExpand(true);
        // 设置Tab的分割线是透明的
        tabs.setDividerColor(Color.TRANSPARENT);
        // 设置Tab底部线的高度
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, dm));
        // 设置Tab Indicator的高度
        tabs.setIndicatorHeight(
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, dm));
        // 设置Tab标题文字的大小
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, dm));
        // 设置Tab Indicator的颜色
        tabs.setIndicatorColor(Color.parseColor("#C1A96B"));
        // 设置选中Tab文字的颜色
        tabs.setSelectedTextColor(Color.parseColor("#FFFFFF"));
        // 取消点击Tab时的背景色
        tabs.setTabBackground(0);
    }
    @Override
    public void onClick(View v) {
        // When the page actually changes, setCurrentItem also triggers onPageSelected, which
        // reapplies the same styling, so these cases and that listener must be edited together.
        switch (v.getId()){
            case R.id.chuzhu:
                chushou.setTextColor(0xffADDDFF);
                chuzhu.setTextColor(0xffFFFFFF);
                chushou.setTextSize(14);
                chuzhu.setTextSize(17);
                chuzu_line.setVisibility(View.VISIBLE);
                chushou_line.setVisibility(View.GONE);
                pager.setCurrentItem(0);
                break;
            case R.id.chushou:
                chushou.setTextColor(0xffFFFFFF);
                chuzhu.setTextColor(0xffADDDFF);
                chushou.setTextSize(17);
                chuzhu.setTextSize(14);
                chuzu_line.setVisibility(View.GONE);
                chushou_line.setVisibility(View.VISIBLE);
                pager.setCurrentItem(1);
                break;
        }
    }
    /**
     * Page 0 is AccountUnpayListFrament (held in unpayListFrament) and page 1 is
     * AccountPaidListFrament (held in paidListFrament). The titles order must match getItem.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * getCount returns 2 from this array, so getItem and getPageTitle are only asked for
         * positions 0 and 1.
         */
        private final String[] titles = {"待收款", "已收款"};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // f would stay null for any position beyond 1, which getCount rules out.
            Fragment f=null;
            switch (position) {
                case 0:
                    if (unpayListFrament == null) {
                        unpayListFrament = new AccountUnpayListFrament();
                    }
                    f = unpayListFrament;
                    break;
                case 1:
                    if (paidListFrament == null) {
                        paidListFrament = new AccountPaidListFrament();
                    }
                    f = paidListFrament;
                    break;
            }
            return f;
        }
    }
}
