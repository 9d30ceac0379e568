// 替代库 com.zhy.http.okhttp（按本应用的调用写成的可用替代品）：把响应体用 org.json 解析成 JSONObject 的回调。
package com.zhy.http.okhttp.callback;

import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Response;

public abstract class JSONCallback extends Callback<JSONObject> {

    @Override
    public JSONObject parseNetworkResponse(Response response, int id) throws Exception {
        return new JSONObject(response.body().string());
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        onError(call, e);
    }

    @Override
    public void onResponse(JSONObject response, int id) {
        onResponse(response);
    }

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(JSONObject response);
}
