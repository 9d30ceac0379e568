/*
 * Checks rules the screens rely on: ID-number validation, pinyin and date formatting, how
 * ObjectCallBack routes the server's result codes, and which requests the stub server refuses. The
 * callback test sends real requests through OkHttpUtils to the stub server. It then waits for the
 * data, toast or started Activity that each code produces.
 */
package com.eltavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.eltavia.Tool.DateUtils;
import com.eltavia.Utils.CardIdCheck;
import com.eltavia.Utils.Cn2Spell;
import com.eltavia.account.LoginActivity;
import com.eltavia.base.DSApi;
import com.eltavia.base.ObjectCallBack;
import com.eltavia.base.bean.BaseBean;
import com.eltavia.mine.entity.UserInfoBean;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;

import java.util.TimeZone;

import okhttp3.Call;

/** 各个工作所依赖的规则 */
public class RulesTest extends AppTest {

    @Test
    public void cardIdCheckDigit() {
        // verify accepts only 18 characters: the 16- and 19-character numbers fail, and a letter
        // inside the number fails, while a final X passes in either case.
        CardIdCheck check = new CardIdCheck();
        assertTrue(check.verify("11010519491231002X"));
        assertTrue(check.verify("11010519491231002x"));
        // Under the mod 11-2 check of the national ID number, the weighted sum of the first 17
        // digits here is 176. 176 mod 11 is 0 and 0 maps to check character 1, so the same digits
        // ending in 2 on the next line must fail.
        assertTrue(check.verify("440304199001010011"));
        assertFalse(check.verify("440304199001010012"));
        assertFalse(check.verify("4403041990010100"));
        assertFalse(check.verify("44030419900101001A1"));
        assertFalse(check.verify("4403041990010A0011"));
    }

    @Test
    public void pinyinAndDateFormat() {
        // Syllables come out in lower case with no separator, while spaces, ASCII letters and
        // digits pass through unchanged.
        assertEquals("beijing", Cn2Spell.getPinYin("北京"));
        assertEquals("shanghai a1", Cn2Spell.getPinYin("上海 a1"));
        TimeZone zone = TimeZone.getDefault();
        // The default zone is global to the JVM, so it is switched to UTC only for this check and
        // restored in finally even when the assertion fails; 1700000000000 ms after the epoch is
        // 22:13 UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            assertEquals("2023-11-14 22:13", DateUtils.timedate("1700000000000"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** 2000 交给 onSuccessed (data 按 T 解析), 4000 只提示, 4002 提示并打开登录 */
    @Test
    public void objectCallBackBranches() throws Exception {
        LoginActivity context = open(LoginActivity.class);
        // A one-element array lets the anonymous callback store the parsed data in a local that
        // the test reads after waiting.
        UserInfoBean[] got = new UserInfoBean[1];
        ObjectCallBack<UserInfoBean> callback = new ObjectCallBack<UserInfoBean>(context) {
            @Override
            protected void onFailed(Call call, Exception e, int id) {
            }

            @Override
            protected void onSuccessed(BaseBean<UserInfoBean> response, int id) {
                got[0] = response.data;
            }
        };
        String token = login();
        OkHttpUtils.post().url(DSApi.URL_MINE_USERINFO).addHeader("token", token).build().execute(callback);
        waitUntil(() -> got[0] != null);
        assertEquals(PHONE, got[0].phone);

        // Cleared so that the assertNull checks below show the 4000 and 4002 answers never reach
        // onSuccessed.
        got[0] = null;
        // Asking for bill 999 gets code 4000 with the message 账单不存在, which ObjectCallBack only
        // shows as a toast, starting no Activity.
        OkHttpUtils.post().url(DSApi.SERVER + "ownerIndex/receiveInfo").addHeader("token", token)
                .addParams("id", "999").build().execute(callback);
        waitToast("账单不存在");
        assertNull(got[0]);
        assertNull(next(context));

        // An unknown token gets 4002: the message is shown and LoginActivity is started.
        OkHttpUtils.post().url(DSApi.URL_MINE_USERINFO).addHeader("token", "unknown").build().execute(callback);
        waitToast("请先登录");
        assertEquals(LoginActivity.class.getName(), started(context));
        assertNull(got[0]);
    }

    @Test
    public void serverRefusals() throws Exception {
        // The password goes in the same double-md5 form that the register and change-password
        // requests use, so each refusal below comes from the one wrong value.
        String hash = LoginActivity.md5(LoginActivity.md5(PASSWORD));
        assertTrue(post("owner/login", "phone", PHONE, "password", "x").contains("\"code\":4000"));
        assertTrue(post("owner/getValCode", "phone", PHONE, "flag", "1").contains("\"code\":4000"));
        // Asks for a code for a fresh number so the stub server has one on record, then picks a
        // wrong code that surely differs from it.
        post("owner/getValCode", "phone", "13700000001", "flag", "1");
        String wrong = server.codeFor("13700000001").equals("000000") ? "111111" : "000000";
        assertTrue(post("owner/register", "phone", "13700000001", "code", wrong, "password", hash)
                .contains("\"code\":4000"));
        // This runs before this test's login(), and the server answers 4002, the code
        // ObjectCallBack treats as needing login.
        assertTrue(post("owner/get").contains("\"code\":4002"));
        login();
        // Now logged in, so this 4000 comes from the wrong old password.
        assertTrue(post("owner/updatePwd", "oldPwd", "x", "newPwd", hash).contains("\"code\":4000"));
    }
}
