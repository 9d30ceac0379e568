/*
 * Base callback for the HTTP library that turns each reply body into a BaseBean whose data is
 * typed from the subclass's generic argument, then routes it by code. Code 2000 goes to
 * onSuccessed and transport errors go to onFailed. Codes 4000 to 4002 only show the server
 * message, with 4002 also opening LoginActivity, and call neither hook. Without a Context, toasts
 * and the login redirect are skipped.
 */
package com.eltavia.base;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.eltavia.Utils.ToastUtil;
import com.eltavia.account.LoginActivity;
import com.eltavia.base.bean.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 返回BaseBean的数据类型
 * 自动解析出泛型T的数据对象和错误信息
 */
public abstract class ObjectCallBack<T> extends Callback<BaseBean<T>> {

	private Context context;
	public ObjectCallBack() {}

	public ObjectCallBack(Context context) {
		this.context = context;
	}
	
	@Override
	public BaseBean parseNetworkResponse(Response response, int id) throws Exception {
		// The body can be read only once, so a subclass that overrides this method must not read
		// it again.
		String str = response.body().string();

		// T 由匿名子类给出: 取其泛型实参, 否则 data 只会解析成 Map
		Type t = getClass().getGenericSuperclass() instanceof ParameterizedType
				? ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0] : Object.class;
		// For new ObjectCallBack<CollectionListBean>(ctx){} the direct superclass is
		// parameterized, so type becomes BaseBean<CollectionListBean>. A raw anonymous subclass
		// yields BaseBean<Object>. Only the immediate superclass is inspected.
		Type type = TypeToken.getParameterized(BaseBean.class, t).getType();
		return new Gson().fromJson(str, type);
	}

	@Override
	public void onError(Call call, Exception e, int id) {
		if (context != null) {
			ToastUtil.showCenterToast(context, "访问服务器出错，请稍后重试", Toast.LENGTH_SHORT);
		}
		onFailed(call,e,id);
	}

	@Override
	public void onResponse(BaseBean<T> response, int id) {
		// onStart runs when a parsed reply arrives, before its code is checked, not when the
		// request is sent.
		onStart();
		switch (response.code) {
		case SystemConsts.CODE_2000:
			if (context != null && !TextUtils.isEmpty(response.msg)) {
				ToastUtil.showCenterToast(context, response.msg, Toast.LENGTH_SHORT);
			}
			onSuccessed(response,id);
			break;
		case SystemConsts.CODE_4000:
			//业务错误
			if (context != null) {
				ToastUtil.showCenterToast(context, response.msg, Toast.LENGTH_SHORT);
			}
			break;
		case SystemConsts.CODE_4001:
			if (context != null) {
				ToastUtil.showCenterToast(context, response.msg, Toast.LENGTH_SHORT);
			}
			break;
		case SystemConsts.CODE_4002:
			//token失效
			if (context != null) {
				ToastUtil.showCenterToast(context, response.msg, Toast.LENGTH_SHORT);
				Intent in = new Intent();
				in.setClass(context, LoginActivity.class);
				context.startActivity(in);
			}
			break;
		default:
			break;
		}
	}
	
	protected void onStart(){
		
	}

	protected abstract void onFailed(Call call,Exception e,int id);
	protected abstract void onSuccessed(BaseBean<T> response,int id);

}
