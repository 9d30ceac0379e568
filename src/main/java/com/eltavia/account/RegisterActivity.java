/*
 * Registration screen where the user enters a phone number, a verification code and a password.
 * Tapping the code button posts the phone number to DSApi.URL_GET_VER_CODE, and only the success
 * callback starts the 60-second TimeCount, which locks the button and shows the seconds left.
 * Tapping the register button posts the phone, the code and the password, passed twice through
 * LoginActivity.md5, to DSApi.URL_REGIST, and the success callback closes the screen. The timer is
 * created in intview before any click can reach it and is cancelled in onDestroy.
 */
package com.eltavia.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltavia.Main.BaseAtivity;
import com.eltavia.R;
import com.eltavia.base.DSApi;
import com.eltavia.base.ObjectCallBack;
import com.eltavia.base.bean.BaseBean;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

/**
 * @Desc 注册
 */
public class RegisterActivity extends BaseAtivity implements View.OnClickListener {
    private TextView title;
    private EditText phone, code, password;
    private Button bt_getAuthCode, bt_rigister;
    private LinearLayout ll_goin;
    /**
     * One timer shared by every code request on this screen; created in intview and cancelled in
     * onDestroy.
     */
    private TimeCount time;
    private ImageView leftView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        intview();
    }

    private void intview() {
        // 60000 ms in total with a tick every 1000 ms, so onTick runs about once a second for one
        // minute.
        time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
        bt_getAuthCode = (Button) this.findViewById(R.id.bt_getAuthCode);
        bt_getAuthCode.setOnClickListener(this);
        bt_rigister = (Button) this.findViewById(R.id.bt_rigister);
        bt_rigister.setOnClickListener(this);
        ll_goin = (LinearLayout) this.findViewById(R.id.ll_goin);
        ll_goin.setOnClickListener(this);
        leftView = (ImageView) findViewById(R.id.left_image);
        leftView.setVisibility(View.VISIBLE);
        leftView.setImageResource(R.mipmap.back_arrow);
        leftView.setOnClickListener(this);
        title = (TextView) findViewById(R.id.middle_view);
        title.setVisibility(View.VISIBLE);
        findViewById(R.id.rl_agree).setOnClickListener(this);
        phone = (EditText) findViewById(R.id.ed_login_phone);
        code = (EditText) findViewById(R.id.ed_rigister_code);
        password = (EditText) findViewById(R.id.ed_rigister_psw);
    }

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        /**
         * Drives the code button from the timer. While ticking, the button is unclickable and
         * shows the seconds left; when finished, it is clickable again with a retry label. Both
         * callbacks set the transparent background.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            bt_getAuthCode.setText("重新验证");
            bt_getAuthCode.setClickable(true);
            bt_getAuthCode.setBackgroundResource(R.color.transparent);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            bt_getAuthCode.setClickable(false);
            // Integer division drops the fraction, so 59870 ms left shows "59s".
            bt_getAuthCode.setText(millisUntilFinished / 1000 + "s");
            bt_getAuthCode.setBackgroundResource(R.color.transparent);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the agreement branch uses this intent; the other branches ignore it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.left_image://返回
                finish();
                break;
            case R.id.bt_getAuthCode:// 获取验证码
                // The phone field is read at tap time. The countdown begins only when onSuccessed
                // runs, so a failed request leaves the button label and clickability as they were.
                OkHttpUtils.post().url(DSApi.URL_GET_VER_CODE).addParams("phone", phone.getText().toString()).addParams("flag", "1").build().execute(new ObjectCallBack(this) {
                    @Override
                    protected void onSuccessed(BaseBean response, int id) {
                        time.start();
                    }

                    @Override
                    protected void onFailed(Call call, Exception e, int id) {
                    }
                });
                break;
            case R.id.bt_rigister://注册
                register();
                break;
            case R.id.ll_goin://登录
                // Like the back arrow, this only finishes the current screen.
                finish();
                break;
            case R.id.rl_agree://同意软件使用协议
                intent.setClass(RegisterActivity.this, AgreeActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The countdown stops with the screen.
        time.cancel();
        super.onDestroy();
    }

    private void register() {
        // All fields are read at call time. The password goes through LoginActivity.md5, and that
        // result goes through it again; only the outer result is sent. On success the screen
        // finishes, and onFailed does nothing here.
        OkHttpUtils.post().url(DSApi.URL_REGIST).addParams("phone", phone.getText().toString())
                .addParams("code", code.getText().toString())
                .addParams("password", LoginActivity.md5(LoginActivity.md5(password.getText().toString())))
                .build().execute(new ObjectCallBack(this) {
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
