/*
 * Displays a submitted repair request: its title, its description and a grid of its photos, all
 * read from the ServiceBean intent extra. onCreate sets up the header, initView binds the grid and
 * text views, and initData must follow it because it fills those views. Photo names from the
 * request are turned into full download URLs both for the grid thumbnails and for the preview
 * screen opened when a thumbnail is tapped.
 */
package com.eltavia.mine.service;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eltavia.Main.BaseAtivity;
import com.eltavia.R;
import com.eltavia.base.BasicAdapter;
import com.eltavia.base.DSApi;
import com.eltavia.base.ViewHolder;
import com.eltavia.mine.entity.ServiceListBean;
import com.eltavia.widget.photopicker.intent.PhotoPreviewIntent;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * @类名 {@link FixApplyDetailActivity}
 * @包名 {@link com.eltavia.mine.service}
 * @描述 报修信息
 **/
public class FixApplyDetailActivity extends BaseAtivity implements View.OnClickListener {

    private ImageView leftView;
    private TextView title;//中间的文字

    private GridView gridView;
    private TextView tv_title;
    private TextView tv_content;

    private ServiceListBean.ServiceBean serviceBean;
    private final static int NUM_OF_PIC = 3;//每行至少显示3个图片

    private final static int REQUEST_PREVIEW_CODE = 20;
    /**
     * Starts empty so the URL loop in initData runs zero times when the request has no photos.
     */
    ArrayList<String> imagePaths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fix_apply_detail);

        leftView = (ImageView) findViewById(R.id.left_image);
        leftView.setVisibility(View.VISIBLE);
        leftView.setImageResource(R.mipmap.back_arrow);
        leftView.setOnClickListener(this);

        title = (TextView) findViewById(R.id.middle_view);
        title.setVisibility(View.VISIBLE);
        title.setText("报修信息");

        initView();
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_image:
                finish();
                break;
        }
    }

    private void initView() {
        gridView = (GridView) findViewById(R.id.gridView);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
    }

    private void initData() {
        //计算gridView显示列数
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // widthPixels / densityDpi is the screen width in whole inches, truncated by integer
        // division; below 3 the count is raised to NUM_OF_PIC. Example: 1080 px at 480 dpi gives
        // 2, so 3 columns are used; 1600 px at 320 dpi gives 5 columns.
        int gridwidth = dm.widthPixels / dm.densityDpi;
        int realNumOfPic = gridwidth < NUM_OF_PIC ? NUM_OF_PIC : gridwidth;
        gridView.setNumColumns(realNumOfPic);
        serviceBean = getIntent().getParcelableExtra("ServiceBean");
        if (serviceBean != null) {
            // Empty or null fields display as blank text.
            tv_title.setText(TextUtils.isEmpty(serviceBean.title) ? "" : serviceBean.title);
            tv_content.setText(TextUtils.isEmpty(serviceBean.content) ? "" : serviceBean.content);
            // The pics field is stripped of double quotes and split on commas, so a value like
            // "a.jpg","b.jpg" yields the names a.jpg and b.jpg.
            if (!TextUtils.isEmpty(serviceBean.pics) && serviceBean.pics.replace("\"", "").split(",") != null && serviceBean.pics.replace("\"", "").split(",").length != 0) {
                // Wrapping the split result in a new ArrayList replaces the empty default; the
                // list is passed to the adapter and read again below to build the preview URLs.
                imagePaths = new ArrayList<>(Arrays.asList(serviceBean.pics.replace("\"", "").split(",")));
                gridView.setAdapter(new BasicAdapter<ArrayList<String>>(FixApplyDetailActivity.this, imagePaths) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        final ViewHolder holder = ViewHolder.get(FixApplyDetailActivity.this, convertView, parent, R.layout.item_image, position);
                        // Each thumbnail URL is DSApi.IMAGE_DOWNLOAD followed by the stored name;
                        // DiskCacheStrategy.ALL lets Glide keep the downloaded image on disk for
                        // reuse.
                        Glide.with(FixApplyDetailActivity.this)
                                .load(DSApi.IMAGE_DOWNLOAD + list.get(position))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into((ImageView) holder.getView(R.id.imageView));
                        return holder.getConvertView();
                    }
                });
            }
        }
        // Full URLs are built in the same order as imagePaths, so a tapped grid position indexes
        // the matching photo in the preview list.
        final ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < imagePaths.size(); i++) {
            paths.add(DSApi.IMAGE_DOWNLOAD + imagePaths.get(i));
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PhotoPreviewIntent intent = new PhotoPreviewIntent(FixApplyDetailActivity.this);
                intent.setCurrentItem(position);//图片对应imagePaths中的位置
                intent.setFromPage("fromPicPic");//标识，告诉查看图片的Activity来自哪个Activity
                intent.setPhotoPaths(paths);//图片list，全部图片
                startActivityForResult(intent, REQUEST_PREVIEW_CODE);//启动预览Activity
            }
        });
    }
}
