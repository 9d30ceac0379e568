/*
 * Fetches the area list from the server with a POST request and writes each city into the local
 * city table. doInBackground calls loadData, which issues the request through OkHttpUtils.
 * parseNetworkResponse turns the body into a BaseBean-wrapped list with Gson, and onSuccessed
 * passes its data to saveObjectToDb. onFailed is empty, so a failed request leaves the table
 * unchanged.
 */
package com.eltavia.mine.task;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.eltavia.Utils.Cn2Spell;
import com.eltavia.Utils.DBHelper;
import com.eltavia.base.DSApi;
import com.eltavia.base.ObjectCallBack;
import com.eltavia.base.bean.BaseBean;
import com.eltavia.widget.citypicker.CityBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 加载地区数据并存入本地数据库
 */
public class AreaHandleTask extends AsyncTask<String,Integer,Void> {
    private Context _context;
    public AreaHandleTask(Context context){
        this._context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(String... params) {
        // params are not read; the URL is fixed in loadData.
        loadData();
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
    }

    /**
     * 更新缓存数据
     */
    private void loadData() {
        OkHttpUtils
                .post()
                .url(DSApi.URL_MINE_AREA)
                .build()
                .execute(new ObjectCallBack<ArrayList<CityBean>>(_context) {
                    @Override
                    protected void onSuccessed(BaseBean<ArrayList<CityBean>> response, int id) {
                        saveObjectToDb(_context,response.data);
                    }

                    @Override
                    public BaseBean<ArrayList<CityBean>> parseNetworkResponse(Response response, int id)
                            throws Exception {
                        // The anonymous TypeToken subclass keeps the full generic type, so Gson
                        // builds CityBean elements rather than generic maps.
                        Type type = new TypeToken<BaseBean<ArrayList<CityBean>>>() {
                        }.getType();
                        return new Gson().fromJson(response.body().string(), type);
                    }

                    @Override
                    protected void onFailed(Call call, Exception e, int id) {
                    }
                });
    }

    /**
     * 存储数据库
     */
    private static void saveObjectToDb(Context context, ArrayList<CityBean> datas) {
        // A null or empty list returns before the database is opened, so nothing is written.
        if (datas == null || datas.isEmpty()) {
            return;
        }
        DBHelper sqlHelp = DBHelper.getInstance(context);
        SQLiteDatabase db = sqlHelp.getWritableDatabase();

        try {
            // All rows go in as one transaction: they are committed together, or none are if an
            // exception skips setTransactionSuccessful.
            db.beginTransaction();
            for (int i = 0; i < datas.size(); i++) {
                ContentValues values = new ContentValues();
                CityBean bean = datas.get(i);
                values.put("name", bean.getName());
                values.put("id", bean.getId());
                values.put("pinyin", Cn2Spell.getPinYin(bean.getName()));
                // A row that clashes with an existing one on a unique or primary key replaces it
                // instead of failing the insert.
                db.insertWithOnConflict("city", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();// 设置事务处理成功，不设置会自动回滚不提交
        } catch (Exception e) {
            // The exception is only printed; endTransaction then rolls back because the
            // transaction was never marked successful.
            e.printStackTrace();
        } finally {
            db.endTransaction();// 处理完成
            // The database is closed after every save.
            db.close();
        }

    }

}
