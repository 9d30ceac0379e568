/*
 * Pages through the paths in extra "extra_photos" and opens at "extra_current_item", the keys
 * PhotoPreviewIntent writes. Each page is a new ImageView that Glide loads. The title shows the
 * 1-based position over the total and updates on every page selection.
 */
package com.eltavia.widget.photopicker;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eltavia.R;

import java.util.ArrayList;

/**
 * 图片预览：左右滑动查看PhotoPreviewIntent给出的图片，标题显示 当前/总数
 */
public class PhotoPreviewActivity extends Activity implements View.OnClickListener {
	private ArrayList<String> paths;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_preview);
		// Both getCount and showIndex read this list's size.
		paths = getIntent().getStringArrayListExtra("extra_photos");
		int current = getIntent().getIntExtra("extra_current_item", 0);

		ImageView leftView = (ImageView) findViewById(R.id.left_image);
		leftView.setVisibility(View.VISIBLE);
		leftView.setImageResource(R.mipmap.back_arrow);
		leftView.setOnClickListener(this);
		title = (TextView) findViewById(R.id.middle_view);
		title.setVisibility(View.VISIBLE);

		ViewPager viewPager = (ViewPager) findViewById(R.id.vp_photo_preview);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return paths.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// The page key returned by instantiateItem is the ImageView itself, so identity
				// comparison is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = new ImageView(PhotoPreviewActivity.this);
				Glide.with(PhotoPreviewActivity.this)
						.load(paths.get(position))
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.into(imageView);
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removes the page the pager no longer needs, so off-screen views don't pile up in
				// the container.
				container.removeView((View) object);
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		// showIndex is called explicitly in case setCurrentItem fires no selection event. Opening
		// at item 2 of 5 shows "3/5".
		viewPager.setCurrentItem(current);
		showIndex(current);
	}

	private void showIndex(int position) {
		title.setText((position + 1) + "/" + paths.size());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_image:
				finish();
				break;
		}
	}
}
