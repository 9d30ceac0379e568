/*
 * Password change screen that reads the old, new and confirmation fields and validates them
 * locally. It then posts the old and new values, each hashed twice with MD5, to the
 * update-password endpoint, with the stored token as a header. A reply with code 2000 closes the
 * screen. Other codes and network errors are reported only through ObjectCallBack's toasts.
 */
package com.eltavia.mine;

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

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.Call;

public class ChangePwdActivity extends BaseAtivity implements View.OnClickListener {

    private ImageView leftView;
    private TextView title;
    private EditText et_old;
    private EditText et_new;
    private EditText et_new_again;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_pwd);

        leftView = (ImageView) findViewById(R.id.left_image);
        leftView.setVisibility(View.VISIBLE);
        leftView.setImageResource(R.mipmap.back_arrow);
        leftView.setOnClickListener(this);

        title = (TextView) findViewById(R.id.middle_view);
        title.setVisibility(View.VISIBLE);
        title.setText("修改登录密码");
        findViewById(R.id.bt_comit).setOnClickListener(this);

        et_old = (EditText) findViewById(R.id.et_old);
        et_new = (EditText) findViewById(R.id.et_new);
        et_new_again = (EditText) findViewById(R.id.et_new_again);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_image:
                finish();
            break;
            case R.id.bt_comit:
                submit();
            break;
        }
    }

    private void submit(){
        // Because of trim, a value of only spaces counts as empty, and surrounding spaces are
        // never part of the hashed password.
        String oldStr = et_old.getText().toString().trim();
        String newStr = et_new.getText().toString().trim();
        String newStrAgain = et_new_again.getText().toString().trim();
        // Checks run in this order and stop at the first failure, so only one toast appears. The
        // equality check is case-sensitive.
        if(TextUtils.isEmpty(oldStr)){
            ToastUtil.showCenterToast(this,"请输入原密码",Toast.LENGTH_SHORT);
        }else if(TextUtils.isEmpty(newStr)){
            ToastUtil.showCenterToast(this,"请输入新密码",Toast.LENGTH_SHORT);
        }else if(TextUtils.isEmpty(newStrAgain)){
            ToastUtil.showCenterToast(this,"请再次输入新密码",Toast.LENGTH_SHORT);
        }else if(!newStr.equals(newStrAgain)){
            ToastUtil.showCenterToast(this,"两次密码输入不一致哦～",Toast.LENGTH_SHORT);
        }else{
            // When no token is stored, the header is sent as an empty string. The raw
            // ObjectCallBack gives data no concrete type, and here only success matters.
            OkHttpUtils.post()
                    .addHeader("token", SpUtil.getInstance(ChangePwdActivity.this).getString(SystemConsts.USER_TOKEN, ""))
                    .url(DSApi.URL_UPDATE_PWD)
                    .addParams("oldPwd", md5(md5(oldStr)))
                    .addParams("newPwd", md5(md5(newStr)))
                    .build()
                    .execute(new ObjectCallBack(this) {
                        @Override
                        protected void onSuccessed(BaseBean response, int id) {
                            ChangePwdActivity.this.finish();
                        }

                        @Override
                        protected void onFailed(Call call, Exception e, int id) {

                        }
                    });
        }
    }
    /**
     * Returns the lowercase hex MD5 of the UTF-8 bytes, always 32 characters. Null or empty input
     * returns an empty string rather than a hash. In the nested call above, the outer call hashes
     * the 32-character hex text of the inner one.
     */
    public static String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(string.getBytes("UTF-8"));
            StringBuilder result = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // toHexString drops leading zeros, so byte 0x0A alone would give "a". The added 0
                // makes it "0a", which keeps every byte at two digits and the total length fixed.
                if ((b & 0xFF) < 0x10) {
                    result.append("0");//高字节是0的情况下,手动补为0
                }
                result.append(Integer.toHexString(b & 0xFF));
            }
            return result.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
    }
}
