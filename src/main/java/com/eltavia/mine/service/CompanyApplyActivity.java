/*
 * Lets the user apply for one or more company services by ticking check boxes, and sends the
 * choice as a single text field. submit refuses an empty selection with a toast. It joins the
 * labels of the ticked boxes with semicolons in a fixed order and posts them with the
 * company-apply type and the stored token. The screen closes only when the request succeeds; a
 * failure leaves it open with the boxes still ticked. CompanyApplyDetailActivity splits content of
 * this form on semicolons to show it again.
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

public class CompanyApplyActivity extends BaseAtivity implements View.OnClickListener {
    private ImageView leftView;
    private TextView title;
    private CheckBox cb_agent, cb_old, cb_out_go, cb_outsource_foreign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_apply);
        leftView = (ImageView) findViewById(R.id.left_image);
        leftView.setVisibility(View.VISIBLE);
        leftView.setImageResource(R.mipmap.back_arrow);
        leftView.setOnClickListener(this);
        title = (TextView) findViewById(R.id.middle_view);
        title.setVisibility(View.VISIBLE);
        title.setText("公司申请");
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        cb_agent = (CheckBox) findViewById(R.id.cb_agent);
        cb_old = (CheckBox) findViewById(R.id.cb_old);
        cb_out_go = (CheckBox) findViewById(R.id.cb_out_go);
        cb_outsource_foreign = (CheckBox) findViewById(R.id.cb_outsource_foreign);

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
        // Built from an empty string. The first ticked label goes in without a separator, and each
        // later one is preceded by a semicolon.
        String contentStr = "";
        // At least one box must be ticked, otherwise nothing is sent.
        if (!cb_agent.isChecked()
                && !cb_old.isChecked()
                && !cb_out_go.isChecked()
                && !cb_outsource_foreign.isChecked()) {
            ToastUtil.showCenterToast(this, "请选择服务类型", Toast.LENGTH_SHORT);
            return;
        }
        // The order is always agent, old, out_go, outsource_foreign, whatever order the boxes were
        // tapped in. For example, with only cb_agent and cb_out_go ticked the result is the agent
        // label, a semicolon, then the out_go label.
        if (cb_agent.isChecked()) {
            if (TextUtils.isEmpty(contentStr)) {
                contentStr = contentStr + cb_agent.getText().toString();
            }else {
                contentStr = contentStr + ";" + cb_agent.getText().toString();
            }
        }
        if (cb_old.isChecked()) {
            if (TextUtils.isEmpty(contentStr)) {
                contentStr = contentStr + cb_old.getText().toString();
            }else {
                contentStr = contentStr + ";" + cb_old.getText().toString();
            }
        }
        if (cb_out_go.isChecked()) {
            if (TextUtils.isEmpty(contentStr)) {
                contentStr = contentStr + cb_out_go.getText().toString();
            }else {
                contentStr = contentStr + ";" + cb_out_go.getText().toString();
            }
        }
        if (cb_outsource_foreign.isChecked()) {
            if (TextUtils.isEmpty(contentStr)) {
                contentStr = contentStr + cb_outsource_foreign.getText().toString();
            }else {
                contentStr = contentStr + ";" + cb_outsource_foreign.getText().toString();
            }
        }

        LogUtil.e("contentStr: " + contentStr);
        // The token header falls back to an empty string when no token is saved. The type
        // parameter marks this as a company application on the shared commit endpoint.
        OkHttpUtils.post().addHeader("token", SpUtil.getInstance(this).getString(SystemConsts.USER_TOKEN, ""))
                .url(DSApi.SERVER_COMMIT).addParams("content", contentStr).addParams("type", SystemConsts.TYPE_COM_APPLY).build().execute(new ObjectCallBack(this) {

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
