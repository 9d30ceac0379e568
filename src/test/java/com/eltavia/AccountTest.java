/*
 * Robolectric tests that drive the account screens against the stub server. They check what the
 * app keeps: the stored token, the login flag, toasts, started activities and the JPush alias.
 * They also ask the server directly whether passwords really changed, by logging in with the new
 * one.
 */
package com.eltavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.widget.Button;
import android.widget.TextView;

import com.eltavia.Main.MainActivity;
import com.eltavia.Utils.DBHelper;
import com.eltavia.account.AgreeActivity;
import com.eltavia.account.ForgetActivity;
import com.eltavia.account.LoginActivity;
import com.eltavia.account.RegisterActivity;
import com.eltavia.mine.ChangePwdActivity;
import com.eltavia.mine.SettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

/** 账号: 启动, 登录, 注册, 忘记密码, 修改密码, 退出 */
public class AccountTest extends AppTest {

    /**
     * Reads the same preferences file and key that AppTest.login writes, and gives an empty string
     * when nothing is stored.
     */
    private static String token() {
        return app().getSharedPreferences("fileConfigure", Context.MODE_PRIVATE).getString("token", "");
    }

    @Test
    public void startWithoutTokenFillsCitiesAndOpensLogin() throws Exception {
        MainActivity main = open(MainActivity.class);
        // Waits until the city table holds 12 rows, the number the stub's sample data provides.
        waitUntil(() -> {
            Cursor c = DBHelper.getInstance(app()).getReadableDatabase().rawQuery("select count(*) from city", null);
            c.moveToFirst();
            int n = c.getInt(0);
            c.close();
            return n == 12;
        });
        // With no stored token, the next activity started should be the login screen.
        waitUntil(() -> shadowNext(main, LoginActivity.class));
    }

    /**
     * getNextStartedActivity removes the intent it returns, and this returns false while nothing
     * has started yet, so waitUntil keeps retrying.
     */
    private static boolean shadowNext(android.app.Activity activity, Class<?> cls) {
        android.content.Intent intent = next(activity);
        return intent != null && cls.getName().equals(intent.getComponent().getClassName());
    }

    @Test
    public void loginStoresTokenAndOpensMain() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.ed_login_phone, PHONE);
        type(login, R.id.ed_login_psw, PASSWORD);
        click(login, R.id.bt_login);
        // Waits until the activity is finishing, which happens only after the login reply has been
        // handled.
        waitUntil(login::isFinishing);
        assertEquals(MainActivity.class.getName(), started(login));
        // Any non-empty token is accepted, because its value comes from the server.
        assertFalse(token().isEmpty());
        assertTrue(app().getSharedPreferences("fileConfigure", Context.MODE_PRIVATE).getBoolean("isLogined", false));
        assertEquals("用户登录成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPasswordShowsServersMessage() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.ed_login_phone, PHONE);
        // A wrong password. The toast checked next carries the server's own message.
        type(login, R.id.ed_login_psw, "654321");
        click(login, R.id.bt_login);
        waitToast("密码错误");
        assertFalse(login.isFinishing());
        // A failed login leaves the token unset.
        assertEquals("", token());
    }

    @Test
    public void registerWithCodeThenLogin() throws Exception {
        RegisterActivity register = open(RegisterActivity.class);
        type(register, R.id.ed_login_phone, "13700000009");
        click(register, R.id.bt_getAuthCode);
        Button codeButton = register.findViewById(R.id.bt_getAuthCode);
        // Waits for the button to show its countdown text ending in "s", which shows the code
        // request was answered.
        waitUntil(() -> codeButton.getText().toString().endsWith("s"));
        // server.codeFor gives the code the stub issued for that phone number.
        type(register, R.id.ed_rigister_code, server.codeFor("13700000009"));
        type(register, R.id.ed_rigister_psw, "abcdef");
        click(register, R.id.bt_rigister);
        waitUntil(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // The password is sent as md5 of md5, the same way the app does it. A "code":2000 reply
        // means the new account accepts it.
        assertTrue(post("owner/login", "phone", "13700000009", "password",
                LoginActivity.md5(LoginActivity.md5("abcdef"))).contains("\"code\":2000"));

        // A fresh register screen tests the agreement link. Clicking rl_agree starts
        // AgreeActivity, which is opened from that intent and must show a title.
        RegisterActivity again = open(RegisterActivity.class);
        click(again, R.id.rl_agree);
        AgreeActivity agree = open(AgreeActivity.class, next(again));
        assertTrue(((TextView) agree.findViewById(R.id.middle_view)).getText().length() > 0);
    }

    @Test
    public void forgottenPasswordIsReset() throws Exception {
        // An empty form is rejected locally with this toast.
        click(open(ForgetActivity.class), R.id.btn_commit);
        assertEquals("输入的信息不完整！", ShadowToast.getTextOfLatestToast());
        ForgetActivity forget = open(ForgetActivity.class);
        type(forget, R.id.ed_login_phone, PHONE);
        click(forget, R.id.bt_getAuthCode);
        waitToast("获取验证码成功！");
        type(forget, R.id.ed_rigister_code, server.codeFor(PHONE));
        type(forget, R.id.ed_rigister_psw, "newpass");
        click(forget, R.id.btn_commit);
        waitUntil(forget::isFinishing);
        assertTrue(post("owner/login", "phone", PHONE, "password",
                LoginActivity.md5(LoginActivity.md5("newpass"))).contains("\"code\":2000"));
    }

    @Test
    public void changePasswordFromSettings() throws Exception {
        login();
        SettingActivity setting = open(SettingActivity.class);
        click(setting, R.id.ll_login_pwd);
        ChangePwdActivity change = open(ChangePwdActivity.class, next(setting));
        type(change, R.id.et_old, PASSWORD);
        type(change, R.id.et_new, "111111");
        // Mismatched new passwords are rejected before any request is sent. The second attempt
        // then matches.
        type(change, R.id.et_new_again, "222222");
        click(change, R.id.bt_comit);
        assertEquals("两次密码输入不一致哦～", ShadowToast.getTextOfLatestToast());
        type(change, R.id.et_new_again, "111111");
        click(change, R.id.bt_comit);
        waitUntil(change::isFinishing);
        assertTrue(post("owner/login", "phone", PHONE, "password",
                LoginActivity.md5(LoginActivity.md5("111111"))).contains("\"code\":2000"));
    }

    @Test
    public void logoutClearsTokenAliasAndShowsLoginButton() throws Exception {
        login();
        MainActivity main = open(MainActivity.class);
        // After start-up, MainActivity sets the stored token as the JPush alias. That happens
        // asynchronously, so the test waits for it.
        waitUntil(() -> token().equals(JPushInterface.alias));
        click(main, R.id.main_tab_we);
        SettingActivity setting = open(SettingActivity.class);
        click(setting, R.id.tv_check_out);
        // Logout clears the token synchronously, but the alias is cleared later, so the test waits
        // for that.
        assertEquals("", token());
        waitUntil(() -> "".equals(JPushInterface.alias));
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.tv_login).getVisibility());
        assertEquals(android.view.View.GONE, main.findViewById(R.id.rl_user_info).getVisibility());

        // 再登录: 我的页换回用户信息, 别名是新的 token
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.ed_login_phone, PHONE);
        type(login, R.id.ed_login_psw, PASSWORD);
        click(login, R.id.bt_login);
        waitUntil(login::isFinishing);
        assertEquals(android.view.View.GONE, main.findViewById(R.id.tv_login).getVisibility());
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.rl_user_info).getVisibility());
        waitUntil(() -> token().equals(JPushInterface.alias));
    }
}
