/*
 * Drives a city list that is read from the local SQLite "city" table ordered by pinyin, filled
 * from a network POST when that table is empty, and navigated with a letter side bar. The
 * constructor binds the views, registers itself as the side bar's letter listener, builds the
 * adapter that forwards a picked city to the caller's listener, and only then loads data. Fetched
 * rows are written in one transaction with a pinyin derived from each name. The table is then read
 * again and handed to the adapter.
 */
package com.eltavia.widget.citypicker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eltavia.R;
import com.eltavia.Utils.Cn2Spell;
import com.eltavia.Utils.DBHelper;
import com.eltavia.Utils.LogUtil;
import com.eltavia.base.DSApi;
import com.eltavia.base.ObjectCallBack;
import com.eltavia.base.bean.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class CityPickController implements LetterSideBar.OnTouchLetterListener{

      private View mRootView;
      private TextView mTvMask;

      private LetterSideBar mLsSidebar;

      private ListView mLvCityList;
      private CityAdapter mAdapter;
      private Context mContext;

    public CityPickController(Context mContext,View rootView,OnCitySelectedListener citySelectedListener){
        this.mRootView=rootView;
        this.mContext=mContext;
        // Must run before setAdapter below, since mLvCityList is only assigned inside initView.
        initView();
        mAdapter = new CityAdapter(mContext,new CityAdapter.OnSelectedListener() {
            @Override
            public void onSelected(String city) {
                citySelectedListener.onCitySelected(city);
            }
        });
        mLvCityList.setAdapter(mAdapter);
        // Runs last so that mAdapter already exists when loadData calls setData.
        loadData();

    }

    private void initView(){
        mTvMask= (TextView) mRootView.findViewById(R.id.id_tv_mask);
        mLsSidebar = (LetterSideBar) mRootView.findViewById(R.id.id_ls_sidebar);
        mLvCityList = (ListView)mRootView. findViewById(R.id.id_lv_citys);
        // The side bar is given the mask text view to use as its overlay while a letter is
        // touched.
        mLsSidebar.setOverLayTextView(mTvMask);
        mLsSidebar.setOnTouchLetterListener(this);

    }




    public interface OnCitySelectedListener {

        void onCitySelected(String city);

    }

    @Override
    public void onLetterSelected(String letter) {
        // A position of -1 means the adapter reports no row for that letter, so the list keeps its
        // current scroll.
        int position = mAdapter.getPosition(letter);
        if (position != -1) {
            mLvCityList.setSelection(position);
        }
    }

    /**
     * The network fetch is asynchronous; the adapter gets whatever the table holds when setData
     * runs, and again once the fetched rows are saved.
     */
    private void loadData() {
        // Each call reopens the database and reads the whole table. getAllCities never returns
        // null, so only the emptiness test decides whether to fetch.
        if (getAllCities()==null || getAllCities().isEmpty()){
            loadAreaData();
        }
        // This runs right after the fetch is started, not after it finishes, so on an empty table
        // the adapter first receives an empty list.
        mAdapter.setData(getAllCities());
    }

    /**
     * 从数据库中查询全部城市并返回
     */
    public  List<CityBean> getAllCities() {

        SQLiteDatabase db = DBHelper.getInstance( mContext).getReadableDatabase();
        // Rows come back in ascending pinyin order, which is the order the adapter is given.
        Cursor cursor = db.query("city", null, null, null, null, null, "pinyin asc");
        List<CityBean> list = new ArrayList<CityBean>();

        while (cursor.moveToNext()) {
            CityBean pojo = cursor2Pojo(cursor);
            list.add(pojo);
        }

        // Both the cursor and the database are closed on every call, so each caller opens its own
        // connection.
        cursor.close();
        db.close();
        L.d(list.toString());

        return list;
    }

    private  CityBean cursor2Pojo(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        CityBean pojo = new CityBean();

        pojo.setName( cursor.getString(cursor.getColumnIndex("name")));
        pojo.setId(cursor.getInt(cursor.getColumnIndex("id")));
        pojo.setPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));


        return pojo;
    }

    private  void loadAreaData() {
        OkHttpUtils.post()
                .url(DSApi.URL_MINE_AREA)
                .build()
                .execute(new ObjectCallBack<ArrayList<CityBean>>(mContext) {
                    @Override
                    public BaseBean<ArrayList<CityBean>> parseNetworkResponse(Response response, int id) throws Exception {
                        // The TypeToken keeps the full generic type, so Gson can build the nested
                        // list inside BaseBean instead of raw maps.
                        Type type=new TypeToken<BaseBean<ArrayList<CityBean>>>(){}.getType();
                        LogUtil.e(response.toString());
                        // The body is read in full here, and OkHttp allows that only once per
                        // response.
                        String result=response.body().string();
                        return new Gson().fromJson(result, type);
                    }
                    @Override
                    protected void onSuccessed(BaseBean<ArrayList<CityBean>> response, int id) {
                        // If response.data is null or empty, saveObjectToDb writes nothing and the
                        // re-read returns the unchanged table.
                        saveObjectToDb(mContext,response.data);
                        mAdapter.setData(getAllCities());
                    }
                    @Override
                    protected void onFailed(Call call, Exception e, int id) {

                    }
                });

    }

    private static  void saveObjectToDb(Context context, ArrayList<CityBean> list) {
        // Returning early avoids opening a writable database when there is nothing to insert.
        if (list == null || list.isEmpty()) {
            return;
        }
        SQLiteDatabase db = DBHelper.getInstance( context).getWritableDatabase();
        try {
            //开启事务
            db.beginTransaction();
            for (int i = 0; i < list.size(); i++) {
                ContentValues cv = new ContentValues();
                CityBean item = list.get(i);
                cv.put("name", item.getName());
                cv.put("id", item.getId());
                // The stored pinyin is computed from the name rather than taken from the fetched
                // bean, so sorting follows Cn2Spell's output.
                cv.put("pinyin", Cn2Spell.getPinYin(item.getName()));

                // SQL： insert or replace  if necessary
                db.insertWithOnConflict("city", null, cv, SQLiteDatabase.CONFLICT_REPLACE);

            }
            // Without this mark, endTransaction rolls back every insert. An exception inside the
            // loop skips the mark, so one failing row discards the whole batch.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //结束事务
            db.endTransaction();
            // The database is closed in finally, so it is released whether or not the inserts
            // succeed.
            db.close();
        }

    }

}
