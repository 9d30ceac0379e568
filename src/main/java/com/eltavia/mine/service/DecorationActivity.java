/*
 * Collects a free-text decoration request and posts it with the decoration type and the stored
 * token. The screen closes once the request succeeds. DecorationDetailActivity reuses the same
 * layout to show the submitted text.
 */
package com.eltavia.mine.service;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltavia.Main.BaseAtivity;
import com.eltavia.R;
import com.eltavia.Utils.SpUtil;
import com.eltavia.Utils.ToastUtil;
import com.eltavia.base.DSApi;
import com.eltavia.base.ObjectCallBack;
import com.eltavia.base.SystemConsts;
import com.eltavia.base.bean.BaseBean;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

public class DecorationActivity extends BaseAtivity implements View.OnClickListener {
    private ImageView leftView;
    private TextView title;
    private EditText tv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decoration);
        leftView = (ImageView) findViewById(R.id.left_image);
        leftView.setVisibility(View.VISIBLE);
        leftView.setImageResource(R.mipmap.back_arrow);
        leftView.setOnClickListener(this);
        title = (TextView) findViewById(R.id.middle_view);
        tv_content = (EditText) findViewById(R.id.tv_content);
        title.setVisibility(View.VISIBLE);
        title.setText("装潢装修");
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_image:
                finish();
                break;
            case R.id.tv_confirm:
                submit();
                break;


        }
    }

    private void submit() {
        // The text is trimmed before the check, so input made only of spaces counts as empty and
        // is refused with a toast instead of being sent.
        String contentStr = tv_content.getText().toString().trim();
        if (TextUtils.isEmpty(contentStr)) {
            ToastUtil.showCenterToast(this, "请输入内容", Toast.LENGTH_SHORT);
            return;
        }
        // This is the same commit endpoint as the company application, told apart by the type
        // parameter. The token falls back to an empty string when none is saved.
        OkHttpUtils.post().addHeader("token", SpUtil.getInstance(this).getString(SystemConsts.USER_TOKEN, ""))
                .url(DSApi.SERVER_COMMIT).addParams("content", contentStr).addParams("type", SystemConsts.TYPE_DECOR).build().execute(new ObjectCallBack(this) {

            @Override
            protected void onSuccessed(BaseBean response, int id) {
                finish();
            }

            @Override
            protected void onFailed(Call call, Exception e, int id) {
            }
        });
    }
}
