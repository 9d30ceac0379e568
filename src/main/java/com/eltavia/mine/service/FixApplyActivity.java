/*
 * Collects a title, a content text and any picked images, then posts them as one multipart form to
 * DSApi.SERVER_COMMIT, with the stored user token sent as a "token" header. The add-picture view
 * opens PhotoPickerActivity in multi-select mode. Its result replaces imagePaths and the grid's
 * adapter, and submit later reads that same list to attach the files. Subclasses change layoutId,
 * titleText and type, and add their own fields through params, which runs after the fixed fields
 * and before the files.
 */
package com.eltavia.mine.service;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.eltavia.Main.BaseAtivity;
import com.eltavia.R;
import com.eltavia.Utils.SpUtil;
import com.eltavia.Utils.ToastUtil;
import com.eltavia.base.BasicAdapter;
import com.eltavia.base.DSApi;
import com.eltavia.base.ObjectCallBack;
import com.eltavia.base.SystemConsts;
import com.eltavia.base.ViewHolder;
import com.eltavia.base.bean.BaseBean;
import com.eltavia.widget.photopicker.PhotoPickerActivity;
import com.eltavia.widget.photopicker.SelectModel;
import com.eltavia.widget.photopicker.intent.PhotoPickerIntent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;

/**
 * @描述 我要报修: 标题、内容和所选图片提交到 SERVER_COMMIT, type 为 TYPE_FIX
 **/
public class FixApplyActivity extends BaseAtivity implements View.OnClickListener {
    /** 布局, 标题和服务类型: AdviceActivity 换成自己的 */
    protected int layoutId = R.layout.activity_fix_apply;
    /**
     * type becomes the "type" form field and is read only when submit builds the request.
     */
    protected String titleText = "我要报修", type = SystemConsts.TYPE_FIX;
    private ImageView leftView;
    private TextView title;
    private EditText et_title, tv_content;
    private GridView gridView;
    /**
     * Starts empty, so a submit with no picks sends no file parts. Each picker result replaces the
     * list rather than appending to it.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Matched in onActivityResult, so results from any other request are ignored.
     */
    private static final int REQUEST_CAMERA_CODE = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // layoutId and titleText are read here, so a subclass must have set them before onCreate
        // runs, for example in a field initializer.
        setContentView(layoutId);
        leftView = (ImageView) findViewById(R.id.left_image);
        leftView.setVisibility(View.VISIBLE);
        leftView.setImageResource(R.mipmap.back_arrow);
        leftView.setOnClickListener(this);
        title = (TextView) findViewById(R.id.middle_view);
        title.setVisibility(View.VISIBLE);
        title.setText(titleText);
        et_title = (EditText) findViewById(R.id.et_title);
        tv_content = (EditText) findViewById(R.id.tv_content);
        gridView = (GridView) findViewById(R.id.gridView);
        findViewById(R.id.tv_add_pic).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_image:
                finish();
                break;
            case R.id.tv_add_pic:
                PhotoPickerIntent intent = new PhotoPickerIntent(this);
                intent.setSelectModel(SelectModel.MULTI);
                // The picker refuses taps beyond this count and shows a toast instead.
                intent.setMaxTotal(9);
                startActivityForResult(intent, REQUEST_CAMERA_CODE);
                break;
            case R.id.tv_confirm:
                submit();
                break;
        }
    }

    /**
     * 新选的图片替换原来的, 显示在 gridView 里
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns something other than RESULT_OK, so the earlier selection and
        // grid stay as they were.
        if (requestCode == REQUEST_CAMERA_CODE && resultCode == RESULT_OK) {
            imagePaths = data.getStringArrayListExtra(PhotoPickerActivity.EXTRA_RESULT);
            // A new adapter is built on the new list every time, so the grid shows exactly the
            // latest pick and nothing from earlier picks.
            gridView.setAdapter(new BasicAdapter<ArrayList<String>>(this, imagePaths) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    ViewHolder holder = ViewHolder.get(FixApplyActivity.this, convertView, parent, R.layout.item_image, position);
                    // Each entry is a file path string, and Glide loads it straight into the
                    // cell's ImageView.
                    Glide.with(FixApplyActivity.this).load(list.get(position)).into((ImageView) holder.getView(R.id.imageView));
                    return holder.getConvertView();
                }
            });
        }
    }

    private void submit() {
        String titleStr = et_title.getText().toString().trim();
        String contentStr = tv_content.getText().toString().trim();
        // Both fields are checked after trim, so whitespace-only input counts as empty, and
        // nothing is sent.
        if (TextUtils.isEmpty(titleStr) || TextUtils.isEmpty(contentStr)) {
            ToastUtil.showCenterToast(this, "请输入标题和内容", Toast.LENGTH_SHORT);
            return;
        }
        // The token is read from SpUtil under USER_TOKEN and is an empty string when none is
        // stored. The header is added either way.
        PostFormBuilder builder = OkHttpUtils.post().addHeader("token", SpUtil.getInstance(this).getString(SystemConsts.USER_TOKEN, ""))
                .url(DSApi.SERVER_COMMIT).addParams("type", type)
                .addParams("title", titleStr).addParams("content", contentStr);
        // Extra fields from a subclass are added before the file parts.
        params(builder);
        // 每张图片一个文件段, 服务器把它们都存为 pics
        for (int i = 0; i < imagePaths.size(); i++) {
            File file = new File(imagePaths.get(i));
            // Parts are named by list position, so three images give pic0, pic1 and pic2. Each
            // file name is the last path segment.
            builder.addFile("pic" + i, file.getName(), file);
        }
        builder.build().execute(new ObjectCallBack(this) {
            @Override
            protected void onSuccessed(BaseBean response, int id) {
                // Only success closes the page. On failure the screen stays open with the inputs
                // intact.
                finish();
            }

            @Override
            protected void onFailed(Call call, Exception e, int id) {
            }
        });
    }

    /** 子类加上自己的参数 */
    protected void params(PostFormBuilder builder) {
    }
}
