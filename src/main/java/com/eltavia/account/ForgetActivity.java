/*
 * Resets a password using a phone number, a verification code and a new password. Requesting a
 * code posts the phone number. On success, a 60-second countdown disables the code button and
 * shows the seconds left. Submitting checks that all three fields are filled, then posts them with
 * the password passed through md5 twice, and closes the screen when the server reports success.
 * The countdown is cancelled in onDestroy so it stops changing the views of a finished activity.
 */
package com.eltavia.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltavia.Main.BaseAtivity;
import com.eltavia.R;
import com.eltavia.Utils.ToastUtil;
import com.eltavia.base.DSApi;
import com.eltavia.base.ObjectCallBack;
import com.eltavia.base.bean.BaseBean;
import com.eltavia.widget.NoDoubleClickListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.Call;

public class ForgetActivity extends BaseAtivity implements View.OnClickListener {
    private Button bt_getAuthCode;
    private Button btn_commit;
    private ImageView leftView;
    private TextView title;
    private TimeCount time;
    private EditText phone;
    private EditText code;
    private EditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_forget);
        intview();
    }

    private void intview() {
        // A total of 60000 ms with a 1000 ms step gives about sixty onTick calls, one per second.
        time = new TimeCount(60000, 1000);
        bt_getAuthCode = (Button) findViewById(R.id.bt_getAuthCode);
        bt_getAuthCode.setOnClickListener(this);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(this);
        leftView = (ImageView) findViewById(R.id.left_image);
        leftView.setVisibility(View.VISIBLE);
        leftView.setImageResource(R.mipmap.back_arrow);
        leftView.setOnClickListener(this);
        // This replaces the listener set on btn_commit a few lines above, so commit clicks go to
        // the NoDoubleClickListener and not to onClick.
        findViewById(R.id.btn_commit).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The EditText fields are assigned further down, but this body only runs on a
                // click, which comes after intview has finished.
                if (phone.getText().toString().equals("") || code.getText().toString().equals("") || password.getText().toString().equals("")) {
                    Toast.makeText(ForgetActivity.this, "输入的信息不完整！", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    resetPassword();
                }


            }
        });

        title = (TextView) findViewById(R.id.middle_view);
        title.setVisibility(View.VISIBLE);
        phone = (EditText) findViewById(R.id.ed_login_phone);
        code = (EditText) findViewById(R.id.ed_rigister_code);
        password = (EditText) findViewById(R.id.ed_rigister_psw);

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.bt_getAuthCode:
                // Only an empty phone number is stopped here; any other text is sent exactly as
                // typed.
                if (phone.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入您的手机号", Toast.LENGTH_SHORT).show();
                } else {
                    GetCode();

                }
                break;

            case R.id.left_image:
                finish();
                break;
        }

    }

    /**
     * 提交重置
     */
    private void resetPassword() {
        // The password is sent as the hex md5 of its hex md5, the same form that
        // LoginActivity.login sends.
        OkHttpUtils.post().url(DSApi.URL_RESET_PWD).addParams("phone", phone.getText().toString())
                .addParams("password", md5(md5(password.getText().toString())))
                .addParams("code", code.getText().toString()).build().execute(new ObjectCallBack(ForgetActivity.this) {
            @Override
            protected void onSuccessed(BaseBean response, int id) {
                ToastUtil.showCenterToast(ForgetActivity.this, "" + response.msg, Toast.LENGTH_SHORT);
                finish();
            }

            @Override
            protected void onFailed(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * 获取验证码
     */
    private void GetCode() {
        // The same fixed "flag" value is sent with every code request from this screen.
        OkHttpUtils.post().url(DSApi.URL_GET_VER_CODE).addParams("phone", phone.getText().toString()).addParams("flag", "2").build().execute(new ObjectCallBack(ForgetActivity.this) {
            @Override
            protected void onSuccessed(BaseBean response, int id) {
                // The countdown starts only after the server accepts the request, so a failed
                // request leaves the button usable.
                time.start();
                ToastUtil.showCenterToast(ForgetActivity.this, "获取验证码成功！",  Toast.LENGTH_SHORT);
            }

            @Override
            protected void onFailed(Call call, Exception e, int id) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // 离开页面时停止倒计时
        time.cancel();
        super.onDestroy();
    }

    /**
     * Returns the 32-character lowercase hex form of the MD5 digest of the string's UTF-8 bytes.
     * Each byte is masked to 0–255 and padded to two digits, so 0x0A gives "0a" and -1 gives "ff".
     */
    public static String md5(final String string) {
        final byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support both MD5 and UTF-8, so these checked exceptions are
            // rethrown unchecked instead of being declared.
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        final StringBuilder hex = new StringBuilder(hash.length * 2);
        for (final byte b : hash) {
            if ((b & 0xFF) < 0x10) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 0xFF));
        }

        return hex.toString();
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // When the count ends, the button becomes clickable again so another code can be
            // requested.
            bt_getAuthCode.setText("重新验证");
            bt_getAuthCode.setClickable(true);
            bt_getAuthCode.setBackgroundResource(R.color.transparent);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            bt_getAuthCode.setClickable(false);
            // Integer division shows whole seconds, so 59400 ms left gives 59 and the text "59s".
            bt_getAuthCode.setText(millisUntilFinished / 1000 + "s");
            bt_getAuthCode.setBackgroundResource(R.color.transparent);
        }
    }
}
