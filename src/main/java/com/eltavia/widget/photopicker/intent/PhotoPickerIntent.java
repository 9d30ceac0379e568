/*
 * Builds an Intent aimed at PhotoPickerActivity, and each setter stores one picker option as an
 * extra under a fixed key. Calling a setter again overwrites the earlier value for that key.
 */
package com.eltavia.widget.photopicker.intent;

import android.content.Context;
import android.content.Intent;

import com.eltavia.widget.photopicker.ImageConfig;
import com.eltavia.widget.photopicker.PhotoPickerActivity;
import com.eltavia.widget.photopicker.SelectModel;

import java.util.ArrayList;

public class PhotoPickerIntent extends Intent {
	public PhotoPickerIntent(Context packageContext) {
		super(packageContext, PhotoPickerActivity.class);
	}

	public void setShowCamera(boolean showCamera) {
		this.putExtra("show_camera", showCamera);
	}

	public void setMaxTotal(int count) {
		// There is no range check, so zero or negative counts are stored unchanged.
		this.putExtra("max_select_count", count);
	}

	public void setSelectModel(SelectModel model) {
		// model.toString() must be a decimal integer string, or parseInt throws
		// NumberFormatException. The mode is stored as an int.
		this.putExtra("select_count_mode", Integer.parseInt(model.toString()));
	}

	public void setSelectedPaths(ArrayList<String> paths) {
		this.putStringArrayListExtra("default_result", paths);
	}

	public void setImageConfig(ImageConfig config) {
		this.putExtra("image_config", config);
	}
}
