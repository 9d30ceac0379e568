/*
 * Queries MediaStore for image file paths, newest first, and shows them in a grid with a check
 * mark on each selected one. The mode, the maximum and any preselection come from intent extras.
 * Single mode returns on the first tap. Multi mode toggles paths up to the maximum and refreshes
 * the count label and grid, and the title bar's right view returns the selection. The back arrow
 * finishes without setting a result, so the caller receives RESULT_CANCELED.
 */
package com.eltavia.widget.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.eltavia.R;
import com.eltavia.base.BasicAdapter;
import com.eltavia.base.ViewHolder;

import java.util.ArrayList;

/**
 * 图片选择：显示手机里的图片，单选点击即返回，多选点“完成”返回，
 * 选中的路径以ArrayList<String>放在EXTRA_RESULT里
 */
public class PhotoPickerActivity extends Activity implements View.OnClickListener {
	/** 返回结果的key */
	public static final String EXTRA_RESULT = "select_result";

	/**
	 * Filled from the MediaStore query, so each list index equals its grid position.
	 */
	private ArrayList<String> mPaths = new ArrayList<>();
	/**
	 * Shared by the adapter's check marks, the click handler, the count label and the returned
	 * result.
	 */
	private ArrayList<String> mSelected;
	private int mMax;
	private int mMode;
	private TextView right_view;
	private BaseAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_picker);
		// 这些key与PhotoPickerIntent一致
		mMax = getIntent().getIntExtra("max_select_count", 9);
		// 0 means single-select, which matches SINGLE's ordinal. Any other value behaves as
		// multi-select.
		mMode = getIntent().getIntExtra("select_count_mode", 1);
		mSelected = getIntent().getStringArrayListExtra("default_result");
		// Without a preselection extra, the list starts empty so later contains and size calls
		// work.
		if (mSelected == null) {
			mSelected = new ArrayList<>();
		}

		ImageView leftView = (ImageView) findViewById(R.id.left_image);
		leftView.setVisibility(View.VISIBLE);
		leftView.setImageResource(R.mipmap.back_arrow);
		leftView.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.middle_view);
		title.setVisibility(View.VISIBLE);
		title.setText("选择图片");
		right_view = (TextView) findViewById(R.id.right_view);
		right_view.setVisibility(View.VISIBLE);
		right_view.setOnClickListener(this);
		// Must run after right_view is assigned, because it writes into that view.
		showCount();

		// 手机里的全部图片，新的在前
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " desc");
		// If the query returns null, the grid stays empty.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				mPaths.add(cursor.getString(0));
			}
			// Closed after every row has been copied into mPaths as a string.
			cursor.close();
		}

		GridView gridView = (GridView) findViewById(R.id.gv_photo);
		mAdapter = new BasicAdapter<ArrayList<String>>(this, mPaths) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder = ViewHolder.get(PhotoPickerActivity.this, convertView, parent, R.layout.item_photo, position);
				Glide.with(PhotoPickerActivity.this).load(list.get(position)).centerCrop()
						.into((ImageView) holder.getView(R.id.iv_photo));
				// Visibility is set in both directions because a recycled cell keeps its previous
				// state.
				holder.getView(R.id.iv_photo_check).setVisibility(mSelected.contains(list.get(position)) ? View.VISIBLE : View.GONE);
				return holder.getConvertView();
			}
		};
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = mPaths.get(position);
				// 单选：选中即返回
				if (mMode == 0) {
					mSelected.clear();
					mSelected.add(path);
					finishWithResult();
					return;
				}
				// Tapping a selected path always removes it, even when the selection is at the
				// maximum.
				if (mSelected.contains(path)) {
					mSelected.remove(path);
				} else if (mSelected.size() < mMax) {
					mSelected.add(path);
				} else {
					// With mMax 9 and nine paths already selected, a tenth tap leaves the
					// selection unchanged and only shows this toast.
					Toast.makeText(PhotoPickerActivity.this, "最多选择" + mMax + "张图片", Toast.LENGTH_SHORT).show();
				}
				showCount();
				// Redraws the grid so the check marks follow the changed selection.
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	private void showCount() {
		right_view.setText("完成(" + mSelected.size() + "/" + mMax + ")");
	}

	private void finishWithResult() {
		Intent data = new Intent();
		// The result is mSelected itself, and in multi mode it may be empty.
		data.putStringArrayListExtra(EXTRA_RESULT, mSelected);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_image:
				finish();
				break;
			case R.id.right_view:
				// Done returns whatever is currently selected, including preselected paths that
				// were never tapped.
				finishWithResult();
				break;
		}
	}
}
