/*
 * Shows one news article. onCreate sets up the back-arrow header and then calls loadData, which
 * posts the intent's "id" extra with the saved user token to news/get. On success the returned
 * string map fills the title, formatted time, body text and picture. On failure nothing changes,
 * so the layout's own contents stay on screen.
 */
package com.eltavia.Main.MessageModle;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltavia.Main.BaseAtivity;
import com.eltavia.R;
import com.eltavia.Tool.DateUtils;
import com.eltavia.Utils.SpUtil;
import com.eltavia.base.DSApi;
import com.eltavia.base.ObjectCallBack;
import com.eltavia.base.SystemConsts;
import com.eltavia.base.bean.BaseBean;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Map;

import okhttp3.Call;

/**
 * 资讯详情: 按 "id" 从 news/get 取文章, 显示标题、时间、图片和正文
 */
public class ZixunDetailItemActivity extends BaseAtivity implements View.OnClickListener {
    private ImageView leftView;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zixun_detail_item);
        // Header setup: the left image becomes a back arrow whose click finishes the activity
        // through onClick.
        leftView = (ImageView) findViewById(R.id.left_image);
        leftView.setVisibility(View.VISIBLE);
        leftView.setImageResource(R.mipmap.back_arrow);
        leftView.setOnClickListener(this);
        title = (TextView) findViewById(R.id.middle_view);
        title.setVisibility(View.VISIBLE);
        title.setText("资讯详情");
        loadData();
    }

    /**
     * The token header falls back to an empty string when none is saved, and the id is
     * concatenated with "" so an extra of any type is sent as its string form.
     */
    private void loadData() {
        // data 的字段都按字符串读 (createTime 为毫秒数), 不另建实体类
        OkHttpUtils.post().url(DSApi.SERVER + "news/get")
                .addHeader("token", SpUtil.getInstance(this).getString(SystemConsts.USER_TOKEN, ""))
                .addParams("id", "" + getIntent().getExtras().get("id"))
                .build().execute(new ObjectCallBack<Map<String, String>>(this) {
            @Override
            protected void onSuccessed(BaseBean<Map<String, String>> response, int id) {
                Map<String, String> data = response.data;
                ((TextView) findViewById(R.id.tv_title)).setText(data.get("title"));
                ((TextView) findViewById(R.id.tv_time)).setText(DateUtils.timedate(data.get("createTime")));
                ((TextView) findViewById(R.id.tv_content)).setText(data.get("content"));
                // Glide.with the activity ties the load to its lifecycle, and pic is appended to
                // DSApi.IMAGE_DOWNLOAD as a relative path.
                Glide.with(ZixunDetailItemActivity.this).load(DSApi.IMAGE_DOWNLOAD + data.get("pic"))
                        .into((ImageView) findViewById(R.id.iv_pic));
            }

            @Override
            protected void onFailed(Call call, Exception e, int id) {
            }
        });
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
