// 宿主启动器 (不是测试): README 的启动命令 mvn -Pstart test 在 Robolectric 里启动应用。
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;

/**
 * 宿主 (不是测试): README 的启动命令 mvn -Pstart test 跑它。起 stubs/server 的服务器, 用系统属性
 * eltavia.server 把应用指过去, 在 Robolectric 里按 manifest 启动应用 (Application 和启动 Activity),
 * 应用启动的下一个 Activity 也照系统那样启动; 打印每屏的文字, 把最上面一屏画成 target/start.png。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppHost {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(Integer.getInteger("port", 0), new File("stubs/server/data"));
        System.setProperty("eltavia.server", server.baseUrl());
        System.out.println("stub server: " + server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity top = null;
        for (int i = 0; intent != null && i < 5; i++) {
            top = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            run(Integer.getInteger("wait", 3000));
            System.out.println("== " + top.getClass().getName());
            print(top.getWindow().getDecorView());
            intent = shadowOf(app).getNextStartedActivity();
        }
        View decor = top.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/start.png");
        server.stop();
    }

    /** 让主线程跑到服务器的回答到了为止 */
    private static void run(long millis) throws InterruptedException {
        for (long end = System.nanoTime() + millis * 1000000; System.nanoTime() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
