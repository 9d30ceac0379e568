// 替代库 com.zhy.http.okhttp（按本应用的调用写成的可用替代品）：parseNetworkResponse 在网络线程执行，其余回调在主线程。
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    public void inProgress(float progress, long total, int id) {
    }
}
