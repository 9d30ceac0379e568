/*
 * Lets the user tick one or more bookkeeping service options and posts them to the server as a
 * single service request. onCreate wires the back arrow, the title and the confirm button, and
 * binds the five checkboxes that submit later reads, so onCreate must run before any click can
 * reach submit. submit builds a semicolon-separated string of the ticked box labels, sends it with
 * the stored user token, and closes the screen once the callback reports success.
 * FinanceAccountDetailActivity loads the same layout and splits that string back on ';' to show
 * which options were chosen.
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
 * @类名 {@link FinanceAccountActivity}
 * @包名 {@link com.eltavia.mine.service}
 * @描述 财务记账
 **/
public class FinanceAccountActivity extends BaseAtivity implements View.OnClickListener {

    /**
     * Form for requesting bookkeeping services. The checked box labels are posted together as one
     * request of type 3.
     */
    private ImageView leftView;
    private TextView title;//中间的文字

    private CheckBox cb_agent;//代记账
    private CheckBox cb_old;//老账整理
    private CheckBox cb_outsource;//会计信息数字化外包
    private CheckBox cb_out_go;//离岸外包
    private CheckBox cb_outsource_foreign;//外资企业会计外包

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_account);

        leftView = (ImageView) findViewById(R.id.left_image);
        leftView.setVisibility(View.VISIBLE);
        leftView.setImageResource(R.mipmap.back_arrow);
        leftView.setOnClickListener(this);

        title = (TextView) findViewById(R.id.middle_view);
        title.setVisibility(View.VISIBLE);
        title.setText("财务记账");

        findViewById(R.id.tv_confirm).setOnClickListener(this);

        cb_agent = (CheckBox) findViewById(R.id.cb_agent);
        cb_old = (CheckBox) findViewById(R.id.cb_old);
        cb_outsource = (CheckBox) findViewById(R.id.cb_outsource);
        cb_out_go = (CheckBox) findViewById(R.id.cb_out_go);
        cb_outsource_foreign = (CheckBox) findViewById(R.id.cb_outsource_foreign);
    }

    /**
     * Both the confirm button and the back arrow share this listener; any other view id falls
     * through without effect.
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
        // With no box ticked, a centred short toast asks for a service type and the method returns
        // before any request is built or sent.
        if (!cb_agent.isChecked() && !cb_old.isChecked() && !cb_outsource.isChecked() && !cb_out_go.isChecked()
                && !cb_outsource_foreign.isChecked()) {
            ToastUtil.showCenterToast(this, "请选择服务类型", Toast.LENGTH_SHORT);
            return;
        } else {
            // Each ticked label is appended in the fixed order agent, old, outsource, out_go,
            // foreign, whatever order the user ticked them in, and ';' is prefixed only when the
            // string already holds text, so there is never a leading separator. For example, with
            // only cb_old and cb_out_go ticked the result is the cb_old label, then ';', then the
            // cb_out_go label.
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
            // After logging, the post below sends the token saved in SpUtil under USER_TOKEN as a
            // header, falling back to an empty string when none is stored, together with the
            // joined labels as the content parameter.
            LogUtil.e("contentStr: " + contentStr);
            /**
             * 提交到服务器
             */
            OkHttpUtils
                    .post()
                    .addHeader("token", SpUtil.getInstance(FinanceAccountActivity.this).getString(SystemConsts.USER_TOKEN, ""))
                    .url(DSApi.SERVER_COMMIT)
                    .addParams("content", contentStr)
                    .addParams("type", SystemConsts.TYPE_ACCOUNT) // 3-财务记账
                    .build()
                    .execute(new ObjectCallBack(this) {
                        // Success closes the form and returns to the previous screen.
                        @Override
                        protected void onSuccessed(BaseBean response, int id) {
                            finish();
                        }

                        // Nothing here closes the screen on failure, so the form stays open with
                        // the boxes still ticked and the user can submit again.
                        @Override
                        protected void onFailed(Call call, Exception e, int id) {

                        }
                    });
        }
    }
}
