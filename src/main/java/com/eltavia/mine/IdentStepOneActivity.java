/*
 * This is the first of two identity-verification screens. On create it fetches the user's profile
 * with the stored token, fills the name and ID-number fields, and unlocks them only when
 * certification is 0 or 3. The header's next button then takes one of two paths. In those two
 * states it posts the edited name and number, and once the server accepts them it opens
 * IdentStepTwoActivity with the profile and broadcasts a refresh event. In any other state it
 * opens that screen directly. userInfoBean is shared between the load callback and submitInfo, so
 * the next button does nothing until the load has succeeded.
 */
package com.eltavia.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltavia.Main.BaseAtivity;
import com.eltavia.R;
import com.eltavia.Utils.CardIdCheck;
import com.eltavia.Utils.LogUtil;
import com.eltavia.Utils.SpUtil;
import com.eltavia.Utils.ToastUtil;
import com.eltavia.base.DSApi;
import com.eltavia.base.ObjectCallBack;
import com.eltavia.base.SystemConsts;
import com.eltavia.base.bean.BaseBean;
import com.eltavia.mine.entity.EventUserInfoRefresh;
import com.eltavia.mine.entity.UserInfoBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 实名认证第一步
 */

public class IdentStepOneActivity extends BaseAtivity implements View.OnClickListener {
    private ImageView leftView;
    private TextView rightText;
    private TextView title;
    /**
     * Stays null until loadUserInfoData succeeds. It is then read by setView and submitInfo, and
     * it is handed to step two as a Parcelable extra.
     */
    private UserInfoBean userInfoBean;
    private EditText name,card;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ident_step_one);
        leftView = (ImageView) findViewById(R.id.left_image);
        leftView.setVisibility(View.VISIBLE);
        leftView.setImageResource(R.mipmap.back_arrow);
        leftView.setOnClickListener(this);

        rightText=(TextView)findViewById(R.id.right_view);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("下一步");
        rightText.setOnClickListener(this);

        title = (TextView) findViewById(R.id.middle_view);
        name = (EditText) findViewById(R.id.et_name);
        card = (EditText) findViewById(R.id.et_card);
        title.setVisibility(View.VISIBLE);
        title.setText("实名认证");
        // Starts the profile request. The fields stay empty and the next button stays inert until
        // the reply arrives.
        loadUserInfoData();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_image:
                finish();
                break;
            case R.id.right_view:
                submitInfo();
                break;
        }

    }

    /**
     * 获取用户个人信息
     */
    private void loadUserInfoData() {

        // The token header is read from SpUtil and is an empty string when none is stored.
        OkHttpUtils.post().url(DSApi.URL_MINE_USERINFO)
                .addHeader("token",SpUtil.getInstance(this).getString(SystemConsts.USER_TOKEN,""))
                .build().execute(new ObjectCallBack<UserInfoBean>(this) {

            @Override
            public BaseBean<UserInfoBean> parseNetworkResponse(Response response ,int id) throws Exception {
                String jsonStr = response.body().string();
                Type type = new TypeToken<BaseBean<UserInfoBean>>(){}.getType();
                return new Gson().fromJson(jsonStr, type);
            }

            @Override
            protected void onSuccessed(BaseBean<UserInfoBean> response ,int id) {
                // response.data may still be null. setView checks for that before touching the
                // fields.
                userInfoBean = response.data;
                setView();

            }

            @Override
            protected void onFailed(Call call ,Exception e ,int id) {
            }
        });

    }

    /**
     * 对页面进行设置
     */
    private void setView() {
        if(userInfoBean!=null){
            // The isEmpty checks make a missing name or number show as an empty field.
            name.setText(TextUtils.isEmpty(userInfoBean.trueName)?"":userInfoBean.trueName);
            card.setText(TextUtils.isEmpty(userInfoBean.idcardNum)?"":userInfoBean.idcardNum);
            // Only states 0 and 3 allow editing, which is the same test used in submitInfo and
            // IdentStepTwoActivity. Both fields request focus in turn, so the card field, asked
            // last, ends up holding it.
            if (userInfoBean.certification == 0 ||userInfoBean.certification==3){
                name.setEnabled(true);
                name.setFocusable(true);
                name.requestFocus();
                card.setEnabled(true);
                card.setFocusable(true);
                card.requestFocus();
            }else {
                // In the other states the loaded values stay visible but cannot be edited.
                name.setEnabled(false);
                card.setEnabled(false);
            }
        }
    }

    //提交用户个人信息
    private void submitInfo() {
        // 用户信息尚未加载成功
        if(userInfoBean==null)return;
        // Both values are trimmed, so input made only of spaces counts as empty in the checks
        // below.
        String truename=name.getText().toString().trim();
        String cardnum=card.getText().toString().trim();
        CardIdCheck check=new CardIdCheck();
        // The name is written into the bean before any check, so the bean passed to step two
        // carries the name as typed whichever branch runs.
        userInfoBean.trueName=truename;
        if(userInfoBean.certification==0 ||userInfoBean.certification==3){
            if(!TextUtils.isEmpty(truename)&&!TextUtils.isEmpty(cardnum)){
                // The number must pass CardIdCheck.verify before any request is sent. Otherwise a
                // format toast is shown.
                if (check.verify(cardnum)) {
                    PostFormBuilder postFormBuilder = OkHttpUtils.post().addHeader("token", SpUtil.getInstance(this).getString(SystemConsts.USER_TOKEN, ""))
                            .url(DSApi.URL_MINE_USERINFO_UPDATE);
                    postFormBuilder.addParams("trueName", truename);
                    postFormBuilder.addParams("idcardNum", cardnum);
                    // Logs the built request. build() is called again on the next line, so the
                    // request that is actually executed is a second one built from the same
                    // builder.
                    LogUtil.e(postFormBuilder.build().getOkHttpRequest().toString());
                    postFormBuilder.build().execute(new ObjectCallBack(this) {
                        @Override
                        protected void onSuccessed(BaseBean response ,int id) {
                            Intent intent=new Intent();
                            intent.setClass(IdentStepOneActivity.this, IdentStepTwoActivity.class);
                            intent.putExtra("UserInfoBean",userInfoBean);
                            startActivity(intent);
                            EventUserInfoRefresh eventUserInfoRefresh=new EventUserInfoRefresh();
                            eventUserInfoRefresh.isRefresh=true;
                            EventBus.getDefault().post(eventUserInfoRefresh);
                        }

                        @Override
                        public void inProgress(float progress ,long total ,int id) {

                        }

                        @Override
                        protected void onFailed(Call call ,Exception e ,int id) {

                        }
                    });
                } else {
                    ToastUtil.showCenterToast(this, "身份证格式不正确～" ,Toast.LENGTH_SHORT);
                }
            }else {
                ToastUtil.showCenterToast(this,"您的真实姓名和证件号须同时填写以便完成认证～", Toast.LENGTH_SHORT);
            }
        }else {
            // Locked states skip the request and open step two with the loaded bean as it stands.
            Intent intent=new Intent();
            intent.setClass(this, IdentStepTwoActivity.class);
            intent.putExtra("UserInfoBean",userInfoBean);
            startActivity(intent);
        }
    }
}
