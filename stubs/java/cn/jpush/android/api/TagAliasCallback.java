// 推送服务的简单替身（极光推送的 Android 客户端不在这里重建）：设置别名的结果回调。
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
