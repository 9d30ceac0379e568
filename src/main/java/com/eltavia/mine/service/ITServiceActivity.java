/*
 * Collects the IT services the user ticks and posts them to the server as one service request.
 * onCreate binds the header, the confirm button and the five checkboxes before any click arrives,
 * since submit reads their state. submit joins the labels of the ticked boxes with ';', adds the
 * saved login token as a header and the IT type as a parameter, and finishes the activity when the
 * callback reports success. ITServiceDetailActivity loads the same layout and splits the joined
 * string on ';' to mark the chosen services.
 */
package com.eltavia.mine.service;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltavia.Main.BaseAtivity;
import com.eltavia.R;
import com.eltavia.Utils.LogUtil;
import com.eltavia.Utils.SpUtil;
import com.eltavia.Utils.ToastUtil;
import com.eltavia.base.DSApi;
import com.eltavia.base.ObjectCallBack;
import com.eltavia.base.SystemConsts;
import com.eltavia.base.bean.BaseBean;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

/**
 * @类名 {@link ITServiceActivity}
 * @包名 {@link com.eltavia.mine.service}
 * @描述 IT服务
 **/
public class ITServiceActivity extends BaseAtivity implements View.OnClickListener {

    private ImageView leftView;
    private TextView title;//中间的文字

    private CheckBox cb_agent;//网络运维,网络加速，IT技术咨询
    private CheckBox cb_old;//IT老账整理。
    private CheckBox cb_outsource;//信息系统软件定制
    private CheckBox cb_out_go;//离岸研发外包
    private CheckBox cb_outsource_foreign;//技术外包

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_it_service);

        leftView = (ImageView) findViewById(R.id.left_image);
        leftView.setVisibility(View.VISIBLE);
        leftView.setImageResource(R.mipmap.back_arrow);
        leftView.setOnClickListener(this);

        title = (TextView) findViewById(R.id.middle_view);
        title.setVisibility(View.VISIBLE);
        title.setText("IT服务");

        findViewById(R.id.tv_confirm).setOnClickListener(this);

        cb_agent = (CheckBox) findViewById(R.id.cb_agent);
        cb_old = (CheckBox) findViewById(R.id.cb_old);
        cb_outsource = (CheckBox) findViewById(R.id.cb_outsource);
        cb_out_go = (CheckBox) findViewById(R.id.cb_out_go);
        cb_outsource_foreign = (CheckBox) findViewById(R.id.cb_outsource_foreign);
    }

    /**
     * Handles the confirm button and the back arrow only; clicks on other views do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /**
             * 提交
             */
            case R.id.tv_confirm:
                submit();
                break;
            case R.id.left_image:
                finish();
                break;
        }
    }

    private void submit() {
        String contentStr = "";
        // With no box ticked, a short centred toast asks for a service type and the method returns
        // without sending a request.
        if (!cb_agent.isChecked() && !cb_old.isChecked() && !cb_outsource.isChecked() && !cb_out_go.isChecked()
                && !cb_outsource_foreign.isChecked()) {
            ToastUtil.showCenterToast(this, "请选择服务类型", Toast.LENGTH_SHORT);
            return;
        } else {
            // Labels join in the fixed order agent, old, outsource, out_go, foreign, regardless of
            // the order they were ticked; the emptiness check puts ';' only between labels. With
            // cb_agent, cb_outsource and cb_outsource_foreign ticked, the string is those three
            // labels joined by two semicolons.
            if (cb_agent.isChecked()) {
                if (TextUtils.isEmpty(contentStr)) {
                    contentStr += cb_agent.getText().toString();
                } else {
                    contentStr += ";" + cb_agent.getText().toString();
                }
            }

            if (cb_old.isChecked()) {
                if (TextUtils.isEmpty(contentStr)) {
                    contentStr += cb_old.getText().toString();
                } else {
                    contentStr += ";" + cb_old.getText().toString();
                }
            }

            if (cb_outsource.isChecked()) {
                if (TextUtils.isEmpty(contentStr)) {
                    contentStr += cb_outsource.getText().toString();
                } else {
                    contentStr += ";" + cb_outsource.getText().toString();
                }
            }

            if (cb_out_go.isChecked()) {
                if (TextUtils.isEmpty(contentStr)) {
                    contentStr += cb_out_go.getText().toString();
                } else {
                    contentStr += ";" + cb_out_go.getText().toString();
                }
            }

            if (cb_outsource_foreign.isChecked()) {
                if (TextUtils.isEmpty(contentStr)) {
                    contentStr += cb_outsource_foreign.getText().toString();
                } else {
                    contentStr += ";" + cb_outsource_foreign.getText().toString();
                }
            }
            // The post that follows reads the token from SpUtil under USER_TOKEN, sending an empty
            // string if none was saved, and sends the joined labels as the content parameter.
            LogUtil.e("contentStr: " + contentStr);
            /**
             * 提交到服务器
             */
            OkHttpUtils
                    .post()
                    .addHeader("token", SpUtil.getInstance(ITServiceActivity.this).getString(SystemConsts.USER_TOKEN, ""))
                    .url(DSApi.SERVER_COMMIT)
                    .addParams("content", contentStr)
                    .addParams("type", SystemConsts.TYPE_IT) // 4-IT服务
                    .build()
                    .execute(new ObjectCallBack(this) {
                        // On success the form closes.
                        @Override
                        protected void onSuccessed(BaseBean response, int id) {
                            finish();
                        }

                        // Failure leaves the form open with its ticks intact, so the user can try
                        // again.
                        @Override
                        protected void onFailed(Call call, Exception e, int id) {

                        }
                    });
        }
    }
}
