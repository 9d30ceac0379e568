/*
 * Shows one complaint or suggestion record. The bean passed in the intent supplies only the id,
 * and the full record is fetched from the server before any field is filled. initView binds the
 * views, takes that bean and sizes the picture grid, then loadData posts the request. On success
 * the fetched bean replaces the field, and initData fills the title, content and type and builds
 * the grid from the comma-separated pics string. Tapping a picture opens a full-screen preview.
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
import com.eltavia.Utils.SpUtil;
import com.eltavia.base.BasicAdapter;
import com.eltavia.base.DSApi;
import com.eltavia.base.ObjectCallBack;
import com.eltavia.base.SystemConsts;
import com.eltavia.base.ViewHolder;
import com.eltavia.base.bean.BaseBean;
import com.eltavia.mine.entity.ServiceListBean;
import com.eltavia.widget.photopicker.intent.PhotoPreviewIntent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.Call;
import okhttp3.Response;

public class AdviceDetailActivity extends BaseAtivity implements View.OnClickListener {
    private ImageView leftView;
    private TextView title;
    /**
     * Relative picture paths from the record's pics field. The list starts empty and is replaced
     * only when initData finds a non-empty pics string, so with no pictures the click handler
     * works from an empty list.
     */
    ArrayList<String> imagePaths = new ArrayList<>();
    private static final int REQUEST_PREVIEW_CODE = 20;
    private GridView gridView;
    private TextView tv_title, tv_content, tv_type;
    private ServiceListBean.ServiceBean serviceBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice_detail);
        leftView = (ImageView) findViewById(R.id.left_image);
        leftView.setVisibility(View.VISIBLE);
        leftView.setImageResource(R.mipmap.back_arrow);
        leftView.setOnClickListener(this);
        title = (TextView) findViewById(R.id.middle_view);
        title.setVisibility(View.VISIBLE);
        title.setText("投诉建议信息");
        // initView must run before loadData, because loadData reads the id of the bean that
        // initView takes from the intent.
        initView();
        loadData();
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
        tv_type = (TextView) findViewById(R.id.tv_type);
        serviceBean = getIntent().getParcelableExtra("ServiceBean");

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Column count is the screen width in inches. The integer division truncates. For example,
        // 1080 px at 480 dpi gives 2, which the next check raises to 3.
        int columns = dm.widthPixels / dm.densityDpi;
        if (columns < NUM_OF_PIC) {
            columns = NUM_OF_PIC;
        }
        gridView.setNumColumns(columns);//设置列数
    }

    /**
     * Minimum column count for the picture grid; initView raises any smaller inch-based count to
     * it.
     */
    private static final int NUM_OF_PIC = 3;

    private void initData() {
        if (serviceBean != null) {
            // TextUtils.isEmpty covers null as well as empty, so a missing field is shown as "".
            tv_title.setText(TextUtils.isEmpty(serviceBean.title) ? "" : serviceBean.title);
            tv_content.setText(TextUtils.isEmpty(serviceBean.content) ? "" : serviceBean.content);
            tv_type.setText(TextUtils.isEmpty(serviceBean.questtionType) ? "" : serviceBean.questtionType);
            // Quotes are stripped before splitting on commas, so a pics value of "a.jpg","b.jpg"
            // (quotes included) becomes the two entries a.jpg and b.jpg.
            if (!TextUtils.isEmpty(serviceBean.pics)
                    && serviceBean.pics.replace("\"", "").split(",") != null
                    && serviceBean.pics.replace("\"", "").split(",").length != 0) {
                imagePaths = new ArrayList<String>(Arrays.asList(serviceBean.pics.replace("\"", "").split(",")));
                gridView.setAdapter(new BasicAdapter<ArrayList<String>>(this, imagePaths) {

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        // Each cell loads DSApi.IMAGE_DOWNLOAD plus the relative path at its
                        // position through Glide. convertView is handed to ViewHolder.get so that
                        // rows can be reused.
                        ViewHolder holder = ViewHolder.get(AdviceDetailActivity.this, convertView, parent, R.layout.item_image, position);
                        Glide.with(AdviceDetailActivity.this)
                                .load(DSApi.IMAGE_DOWNLOAD + list.get(position))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into((ImageView) holder.getView(R.id.imageView));
                        return holder.getConvertView();
                    }
                });
            }
        }
        // The preview gets full URLs built with the same prefix and in the same order as the grid,
        // so the tapped position picks the same picture in paths.
        final ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < imagePaths.size(); i++) {
            paths.add(DSApi.IMAGE_DOWNLOAD + imagePaths.get(i));
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PhotoPreviewIntent intent = new PhotoPreviewIntent(AdviceDetailActivity.this);
                intent.setCurrentItem(position);
                intent.setFromPage("fromPicPic");
                intent.setPhotoPaths(paths);
                startActivityForResult(intent, REQUEST_PREVIEW_CODE);
            }
        });
    }

    private void loadData() {
        // The stored user token, or an empty string if none was saved, goes in the token header.
        // The id is sent as a string form parameter.
        OkHttpUtils.post().url(DSApi.SERVER_GET)
                .addHeader("token", SpUtil.getInstance(this).getString(SystemConsts.USER_TOKEN, ""))
                .addParams("id", "" + serviceBean.id)
                .build().execute(new ObjectCallBack<ServiceListBean.ServiceBean>(this) {

            @Override
            public BaseBean<ServiceListBean.ServiceBean> parseNetworkResponse(Response response, int id) throws Exception {
                // The anonymous TypeToken subclass keeps the generic type BaseBean<ServiceBean>,
                // so Gson fills data with a ServiceBean.
                Type type = new TypeToken<BaseBean<ServiceListBean.ServiceBean>>() {
                }.getType();
                return new Gson().fromJson(response.body().string(), type);
            }

            @Override
            protected void onSuccessed(BaseBean<ServiceListBean.ServiceBean> response, int id) {
                // A response without data leaves the screen as it was. initData runs only here, so
                // the detail fields stay unfilled until a fetch succeeds.
                if (response.data != null) {
                    serviceBean = response.data;
                    initData();
                }
            }

            @Override
            protected void onFailed(Call call, Exception e, int id) {
            }
        });
    }

}
