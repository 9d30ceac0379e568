/*
 * Shared constants: storage keys such as the token key read through SpUtil, the reply codes
 * ObjectCallBack switches on, the string type codes "0" to "5", a configuration file name, and an
 * avatar path built from external storage when the class loads. The key fields are public static
 * but not final, so any assignment changes them for every reader.
 */
package com.eltavia.base;

import android.os.Build;
import android.os.Environment;

public class SystemConsts {

    /**
     * Captured once at class load from the running platform's API level.
     */
    public static int SYSTEM_LEVEL = Build.VERSION.SDK_INT;
    /**
     * 用户token
     */
    public static String USER_TOKEN = "token";
    /**
     * 用户是否登录
     */
    public static String IS_LOGINED= "isLogined";
    /**
     * 头像
     */
    public static String AVATAR= "avatar";

    /**
     * 2000状态码
     */
    public static final int CODE_2000 = 2000;
    /**
     * 4000状态码
     */
    public static final int CODE_4000 = 4000;
    /**
     * 4001状态码
     */
    public static final int CODE_4001 = 4001;
    /**
     * 4002状态码
     */
    public static final int CODE_4002 = 4002;

    /**
     * Fix
     */
    final public static String TYPE_FIX = "0";
    /**
     * 意见建议
     */
    final public static String TYPE_ADVICE = "1";
    /**
     * Decor
     */
    final public static String TYPE_DECOR = "2";
    /**
     * 结算与账户
     */
    final public static String TYPE_ACCOUNT = "3";
    /**
     * 信息技术
     */
    final public static String TYPE_IT = "4";
    final public static String TYPE_COM_APPLY = "5";
    /**
     * 声明application文件配置名
     */
    public static final String APP_CONFIGURE = "fileConfigure";
    /**
     * 头像保存路径
     */
    public final static String AVATAR_PATH =
            Environment.getExternalStorageDirectory().toString() + "/dongshuo_fd/avatar.png";

    /**
     * bugly平台的appId
     */
    public static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";


}
