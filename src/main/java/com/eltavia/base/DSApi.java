/*
 * Chooses the server base address and the image base address once, when the class initializes,
 * from mServerType and an optional system property. Every endpoint URL is then built by appending
 * a fixed path to that base. The endpoint constants are fixed strings from class load onward.
 * Changing mServerType or SERVER afterwards alters neither them nor any request that uses them.
 * Only isReleaseEnv reads mServerType live.
 */
package com.eltavia.base;

public class DSApi {
    /** 开发环境 **/
    public final static int SERVER_TYPE_TEST = 0;
    /**
     * 预发布环境
     */
    public final static int SERVER_TYPE_PRE_RELEASE = 1;
    /**
     * 上线环境
     */
    public final static int SERVER_TYPE_RELEASE = 2;
    /**
     * Defaults to pre-release, so isReleaseEnv returns true.
     */
    public static int mServerType = SERVER_TYPE_PRE_RELEASE;
    public static String SERVER="";
    public static String IMAGE_DOWNLOAD="";
    static{
        // This block must stay above the endpoint constants. Static initializers run in textual
        // order, so constants declared before it would be built from the empty SERVER.
        switch (mServerType) {
            case SERVER_TYPE_TEST:
                SERVER = "http://203.0.113.10:8080/fang-1.0-SNAPSHOT/api/";
                IMAGE_DOWNLOAD = "http://203.0.113.10:8080/";
                break;
            case SERVER_TYPE_PRE_RELEASE://预发布环境
                SERVER = "http://203.0.113.20:20178/fang/api/";
                IMAGE_DOWNLOAD = "http://203.0.113.20:20178/";
                break;
            case SERVER_TYPE_RELEASE://上线环境
                SERVER="";
                IMAGE_DOWNLOAD = "";
                break;
            default:
                SERVER="";
                IMAGE_DOWNLOAD = "";
                break;
        }
        // 本地运行与测试: 系统属性 eltavia.server (如 http://127.0.0.1:8080) 替换地址的协议、主机和端口
        String local = System.getProperty("eltavia.server");
        // The pattern matches the scheme plus the host and optional port, up to the first slash.
        // Only that prefix is swapped and the path stays. An empty address has no match and is
        // left empty.
        if (local != null) {
            // replaceFirst treats the property value as a replacement string, so a $ or backslash
            // in it is interpreted rather than copied.
            SERVER = SERVER.replaceFirst("^https?://[^/]+", local);
            IMAGE_DOWNLOAD = IMAGE_DOWNLOAD.replaceFirst("^https?://[^/]+", local);
        }
    }
    /**
     * True for both pre-release and release, false only for the test setting.
     */
    public static boolean isReleaseEnv(){
        return mServerType == SERVER_TYPE_PRE_RELEASE || mServerType == SERVER_TYPE_RELEASE;
    }

    //网络地址
    public final static String HEAD_URL = SERVER;

    /** 用户接口 **/
    //注册
    public final static String URL_REGIST = HEAD_URL+"owner/register";
    //登录
    public final static String URL_LOGIN = HEAD_URL+"owner/login";
    //获取验证码
    public final static String URL_GET_VER_CODE = HEAD_URL+ "owner/getValCode";
    //修改密码,重置成功
    public final static String URL_RESET_PWD = HEAD_URL + "owner/forgotPwd";
    //用户修改密码
    public final static String URL_UPDATE_PWD = HEAD_URL + "owner/updatePwd";
    //用户接口  end

    /** 我要出租service 服务**/
    public final static String SERVER_HAEDER = SERVER + "service/";
    //提交订单
    public final static String SERVER_COMMIT = SERVER_HAEDER + "create";
    //订单列表
    public final static String SERVER_LIST = SERVER_HAEDER + "list";
    //获取单个订单信息
    public final static String SERVER_GET = SERVER_HAEDER + "get";
    //出租房屋,请求加入房主
    public final static String SERVER_LANDLORD = SERVER_HAEDER + "wantToOwner";
    /** service 服务 --end**/

    /** personal 个人信息设置**/
    public final static String URL_MINE = SERVER + "";
    //get 个人信息
    public final static String URL_MINE_USERINFO = URL_MINE + "owner/get";
    //update 个人信息
    public final static String URL_MINE_USERINFO_UPDATE = URL_MINE + "owner/update";
    //customerservice 客服热线
    public final static String URL_MINE_CUSTOMER_SERV = URL_MINE + "index/customerService";
    //GET  我的预约列表
    public final static String URL_MINE_SCHEDULE = URL_MINE + "appointment/list";
    //GET  我的收藏列表
    public final static String URL_MINE_COLLECTION = URL_MINE + "favorites/list";
    //收藏房源(取消)
    public final static String URL_MINE_COLLECTION_CANCLE = URL_MINE + "house/collect";
    //账单列表
    public final static String URL_MINE_BILL = URL_MINE + "index/billList";
    /**personal 个人信息设置--end **/

    /** base 基础模块**/
    //省市区
    public final static String URL_MINE_AREA = URL_MINE + "base/area";

    /**base 基础模块--end **/

}
