// 替代库 okhttp（com.zhy.http.okhttp 的旧包名）：直接沿用 com.zhy.http.okhttp.OkHttpUtils 的 post() 和同一个客户端。
package okhttp;

public class OkHttpUtils extends com.zhy.http.okhttp.OkHttpUtils {
}
