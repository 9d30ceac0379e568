// 分享服务的简单替身（ShareSDK 的客户端不在这里重建）：初始化什么也不用做。
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }
}
