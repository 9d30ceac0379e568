// 推送服务的简单替身（极光推送的 Android 客户端不在这里重建）：只记下最后设置的别名，
// 有回调时以结果码 0（成功）回答。
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

    /** 最后一次设置的别名，测试可读 */
    public static String alias;

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        JPushInterface.alias = alias;
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }
}
