/*
 * Base for the Robolectric tests. Before each test it replaces the stub server with a fresh one on
 * the previous port, serving stubs/server/data, and points the app at its base URL through a
 * system property. The helpers log in and post directly over OkHttp, open activities, type and
 * click, and pump the main looper until a condition holds. They also read started intents and
 * toasts.
 */
package com.eltavia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.StubServer;

/**
 * 测试的共同部分: 每个测试一个新的 stubs/ 服务器 (同一端口, 样例数据), 应用经系统属性 eltavia.server 指向它。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String PHONE = "13800000000";
    protected static final String PASSWORD = "123456";
    protected static StubServer server;

    @Before
    public void startServer() {
        int port = 0;
        if (server != null) {
            port = Integer.parseInt(server.baseUrl().replaceAll(".*:", ""));
            // The old server is stopped before the new one takes the same port.
            server.stop();
        }
        server = StubServer.start(port, new File("stubs/server/data"));
        // Set again for each test, so the app always reads the current server's base URL.
        System.setProperty("eltavia.server", server.baseUrl());
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** 像登录那样存下样例用户的 token */
    protected static String login() throws Exception {
        String token = post("owner/login", "phone", PHONE, "password",
                com.eltavia.account.LoginActivity.md5(com.eltavia.account.LoginActivity.md5(PASSWORD)));
        // Pulls the "data" string out of the JSON reply, so {"code":2000,"data":"abc"} gives abc.
        // If there is no match, the whole reply is kept.
        token = token.replaceAll(".*\"data\":\"([^\"]*)\".*", "$1");
        // commit writes synchronously, so the token can be read as soon as this returns.
        app().getSharedPreferences("fileConfigure", Context.MODE_PRIVATE).edit().putString("token", token).commit();
        return token;
    }

    /** 直接问服务器 (带上存下的 token), 看它现在存着什么 */
    protected static String post(String path, String... params) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // params are name and value pairs in order, so the count must be even.
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        String token = app().getSharedPreferences("fileConfigure", Context.MODE_PRIVATE).getString("token", "");
        // The path is appended after /fang/api/, with the currently stored token as a header.
        Request request = new Request.Builder().url(server.baseUrl() + "/fang/api/" + path)
                .header("token", token).post(form.build()).build();
        // A blocking call made on the test thread.
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    protected static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent(app(), cls));
    }

    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** 让主线程跑, 直到服务器的回答到了, 条件成立 */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The deadline is 10 seconds from now.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Advances the paused main looper by 100 ms and runs tasks that come due, so callbacks
            // posted by network threads get to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // The test fails once the deadline passes and the condition still doesn't hold.
                throw new AssertionError("timed out");
            }
            // A short real sleep gives background network threads time to make progress.
            Thread.sleep(20);
        }
    }

    /** 等到出现这条提示 */
    protected static void waitToast(String text) throws Exception {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** 下一个被打开的页面的类名 */
    protected static String started(Activity activity) {
        // Expects an activity to have been started already, and it consumes that intent.
        return next(activity).getComponent().getClassName();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // performClick runs the click listener synchronously on the test thread.
        view.performClick();
    }
}
