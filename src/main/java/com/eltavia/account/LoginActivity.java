/*
 * Logs a user in with a phone number and password, and opens the register and password-reset
 * screens. The password is sent as a double md5 hex hash, the same form ForgetActivity sends when
 * resetting. On success, the returned data is stored as the user token together with a logged-in
 * flag. An EventIsLogined is then posted on the default EventBus, and MainActivity starts before
 * this screen finishes.
 */
package com.eltavia.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.eltavia.Main.BaseAtivity;
import com.eltavia.Main.MainActivity;
import com.eltavia.R;
import com.eltavia.Utils.SpUtil;
import com.eltavia.Utils.ToastUtil;
import com.eltavia.base.DSApi;
import com.eltavia.base.ObjectCallBack;
import com.eltavia.base.SystemConsts;
import com.eltavia.base.bean.BaseBean;
import com.eltavia.mine.entity.EventIsLogined;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户登录注册
 */
public class LoginActivity extends BaseAtivity implements View.OnClickListener {
    private Button bt_login;
    private TextView tv_zhuche;
    private TextView tv_pws_forget;
    private EditText phone;
    private EditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        intview();

    }

    private void intview() {
        bt_login = (Button) findViewById(R.id.bt_login);
        bt_login.setOnClickListener(this);
        tv_zhuche = (TextView) findViewById(R.id.tv_zhuche);
        tv_zhuche.setOnClickListener(this);
        tv_pws_forget = (TextView) findViewById(R.id.tv_pws_forget);
        tv_pws_forget.setOnClickListener(this);
        phone = (EditText) findViewById(R.id.ed_login_phone);
        password = (EditText) findViewById(R.id.ed_login_psw);

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // One listener serves all three controls and the view id picks the action. The shared
        // Intent only gets a target in the two navigation cases.
        switch (v.getId()) {
            case R.id.tv_pws_forget:
                intent.setClass(this, ForgetActivity.class);
                startActivity(intent);
                break;
                case R.id.tv_zhuche:
                    intent.setClass(this, RegisterActivity.class);
                    startActivity(intent);
                    break;
            case R.id.bt_login:
                login();
                break;
        }
    }

    /**
     * 用户登陆
     */
    private void login() {
        // The phone and password text are posted exactly as typed, even when empty.
        OkHttpUtils.post().url(DSApi.URL_LOGIN).addParams("phone", phone.getText().toString())
                .addParams("password", md5(md5(password.getText().toString())))
                .build().execute(new ObjectCallBack(LoginActivity.this) {
            @Override
            protected void onSuccessed(BaseBean response, int id) {
                // Appending an empty string stores response.data as text. The token and flag are
                // written before the event is posted, so anything that reacts to the event can
                // already read them.
                SpUtil.getInstance(LoginActivity.this).putString(SystemConsts.USER_TOKEN, response.data + "");
                SpUtil.getInstance(LoginActivity.this).putBoolean(SystemConsts.IS_LOGINED, true);
                //通知登录状态变化
                EventIsLogined eventLogin = new EventIsLogined();
                eventLogin.isLogined = true;
                // Posted on the default bus, the event reaches every registered subscriber for
                // EventIsLogined.
                EventBus.getDefault().post(eventLogin);
                //跳转主界面
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, MainActivity.class);
                startActivity(intent);
                ToastUtil.showCenterToast(LoginActivity.this, "用户登录成功！", Toast.LENGTH_SHORT);
                // Finishing removes the login screen, so going back from MainActivity does not
                // return to it.
                finish();

            }

            @Override
            protected void onFailed(Call call, Exception e, int id) {
            }
        });
    }

    /**
     * Uses the same digest-to-hex routine as ForgetActivity.md5: the UTF-8 bytes are hashed and
     * each byte becomes two zero-padded lowercase hex digits, so 0x05 gives "05" and the result is
     * 32 characters long.
     */
    public static String md5(final String string) {
        final byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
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
}
