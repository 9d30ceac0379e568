/*
 * Shows a swipeable guide of seven service pages with a dot indicator and one action button whose
 * label and target screen follow the selected page. initView inflates the pages and hands them to
 * GuidePageAdapter. The PointIndicateView page listener then rewrites the shared intent and the
 * button state on each selection, and the back arrow finishes the activity.
 */
package com.eltavia.mine.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltavia.Main.BaseAtivity;
import com.eltavia.R;
import com.eltavia.widget.PointIndicateView;
import com.eltavia.widget.ScrollerViewPager;

import java.util.ArrayList;

/**
 * 服务类型Activity
 */
public class PersonalServiceActivity extends BaseAtivity implements View.OnClickListener{

	private ScrollerViewPager mViewPager;			// 滑动ViewPager
	private ArrayList<View> mPageList = null;		// ViewPager的数据
	private LayoutInflater inflater;				// 视图加载器
	private PointIndicateView piv_point;			// 自定义小圆点
	/**
	 * Label picked in onPageSelected; a position outside 0..6 leaves it unchanged, so the previous
	 * label is shown again.
	 */
	private String text = "";						// 按钮显示文字
	private TextView tv_title;
	private Button btn_click;
	/**
	 * Shared by both click listeners: onPageSelected only changes its target class, and the click
	 * handler starts whichever class it holds at click time.
	 */
	private Intent intent;
	private View.OnClickListener onClickListener;
	@Override
	 protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_service);
		inflater = LayoutInflater.from(PersonalServiceActivity.this);

		ImageView left_image = (ImageView)findViewById(R.id.left_image);
		left_image.setVisibility(View.VISIBLE);
		left_image.setImageResource(R.mipmap.back_arrow);
		left_image.setOnClickListener(this);

		// Runs after inflater is assigned, because initView inflates every guide page through it.
		initView();
	}

	@Override
	public void onClick(View v) {
		// Only the back arrow is registered with this listener; other ids fall through with no
		// action.
		switch (v.getId()){
			case R.id.left_image:
				this.finish();
				break;
		}
	}

	/**
	 * 主要控件加载，响应事件绑定
	 */
	private void initView(){
		intent = new Intent();
		// Covers the first page before any selection callback fires, with the same repair target
		// that case 0 sets below.
		onClickListener = new  View.OnClickListener(){
			@Override
			public void onClick(View v) {
				intent.setClass(PersonalServiceActivity.this, FixApplyActivity.class);
				startActivity(intent);
			}
		};
		// 中间标示标题
		tv_title = (TextView) findViewById(R.id.middle_view);
		btn_click = (Button) findViewById(R.id.btn_click);
		btn_click.setText("我要报修");
		// 按钮默认跳转到报修页面
		btn_click.setOnClickListener(onClickListener);

		// 默认显示内容为配套服务
		tv_title.setText("配套服务");
		
		mViewPager = (ScrollerViewPager)findViewById(R.id.guidePages);
		piv_point = (PointIndicateView) findViewById(R.id.piv_point);	
		
		// The order of adds fixes the positions handled in onPageSelected: index 0 is
		// guide_fix_apply and index 6 is guide_other_service.
		mPageList = new ArrayList<View>();
		mPageList.add(inflater.inflate(R.layout.guide_fix_apply, null));
		mPageList.add(inflater.inflate(R.layout.guide_complain, null));
		mPageList.add(inflater.inflate(R.layout.guide_decoration, null));
		mPageList.add(inflater.inflate(R.layout.guide_finance_account, null));
		mPageList.add(inflater.inflate(R.layout.guide_it_service, null));
		mPageList.add(inflater.inflate(R.layout.guide_company_apply, null));
		mPageList.add(inflater.inflate(R.layout.guide_other_service, null));
		
		mViewPager.setAdapter(new GuidePageAdapter());
		
		piv_point.setViewPager(mViewPager, mPageList.size(), 0, false, new PointIndicateView.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// The blue background and enabled state are restored first, so leaving the last
				// page undoes what case 6 set.
				btn_click.setBackgroundResource(R.drawable.common_blue_bg_corner);
				btn_click.setClickable(true);
				btn_click.setEnabled(true);
				switch (position) {
				case 0:
					text = "我要报修";
					intent.setClass(PersonalServiceActivity.this, FixApplyActivity.class);
					break;
				case 1:
					text = "我要投诉";
					intent.setClass(PersonalServiceActivity.this, AdviceActivity.class);
					break;
				case 2:
					text = "服务介绍";
					intent.setClass(PersonalServiceActivity.this, DecorationActivity.class);
					break;
				case 3:
					text = "服务介绍";
					intent.setClass(PersonalServiceActivity.this, FinanceAccountActivity.class);
					break;
				case 4:
					text = "服务介绍";
					intent.setClass(PersonalServiceActivity.this, ITServiceActivity.class);
					break;
				case 5:
					text = "服务介绍";
					intent.setClass(PersonalServiceActivity.this, CompanyApplyActivity.class);
					break;

				// The last page keeps the previous target class and disables the button instead of
				// giving it a new one.
				case 6:
					text = "敬请期待";
					btn_click.setEnabled(false);
					btn_click.setBackgroundResource(R.drawable.common_trans50_bg_corner);
					break;

				default:
					break;
				}
				btn_click.setText(text);
				// A new listener is installed on every selection; it reads intent only when
				// clicked, so it starts the class set above.
				onClickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(intent != null && intent.getClass() != null){
							startActivity(intent);
						}
					}
				};
				btn_click.setOnClickListener(onClickListener);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		
		
	}

	/**
	 * ViewPager布局加载适配器
	 */
	class GuidePageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Seven pages, as built in initView.
			return mPageList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's key is its own view, so an identity check is enough.
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		/**
		 * Removes the view from the pager but keeps it in mPageList, so instantiateItem can add
		 * the same instance again later.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mPageList.get(position));
		}

		/**
		 * 绑定ViewPager的数据
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mPageList.get(position));
			// Returns the page view itself as the key that isViewFromObject compares.
			return mPageList.get(position);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, and restoreState ignores its input to match.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}
	};
}
