/*
 * An Intent aimed at PhotoPreviewActivity whose setters store extras under the keys that activity
 * reads for its paths and starting page. Without setCurrentItem, the preview opens on the first
 * page.
 */
package com.eltavia.widget.photopicker.intent;

import android.content.Context;
import android.content.Intent;

import com.eltavia.widget.photopicker.PhotoPreviewActivity;

import java.util.ArrayList;

public class PhotoPreviewIntent extends Intent {
	public PhotoPreviewIntent(Context packageContext) {
		super(packageContext, PhotoPreviewActivity.class);
	}

	/**
	 * 打开时显示的图片位置
	 */
	public void setCurrentItem(int currentItem) {
		this.putExtra("extra_current_item", currentItem);
	}

	/**
	 * 标识来自哪个页面
	 */
	public void setFromPage(String fromPage) {
		this.putExtra("extra_from_page", fromPage);
	}

	public void setPhotoPaths(ArrayList<String> paths) {
		this.putStringArrayListExtra("extra_photos", paths);
	}
}
