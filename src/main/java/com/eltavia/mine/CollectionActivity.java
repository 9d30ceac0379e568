/*
 * Paged list of saved items, with two tabs chosen by a RadioGroup. Every load goes through
 * loadData, which waits on a Handler and then posts the page number, tab status and page size.
 * Replies replace or extend mList, which is then handed to the adapter. Pull down reloads page 1
 * and pull up asks for the next page. Tapping cancel on a row posts its houseId and drops the row
 * when the reply's data is false.
 */
package com.eltavia.mine;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.eltavia.Main.BaseAtivity;
import com.eltavia.R;
import com.eltavia.Utils.SpUtil;
import com.eltavia.base.DSApi;
import com.eltavia.base.ObjectCallBack;
import com.eltavia.base.SystemConsts;
import com.eltavia.base.bean.BaseBean;
import com.eltavia.mine.adapter.CollectionAdater;
import com.eltavia.mine.entity.CollectionListBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jumpbox.jumpboxlibrary.pulltorefresh.PullToRefreshBase;
import com.jumpbox.jumpboxlibrary.pulltorefresh.PullToRefreshListView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 我的收藏界面
 */
public class CollectionActivity extends BaseAtivity implements View.OnClickListener{

    private ImageView leftView;
    private TextView title;
    private PullToRefreshListView listView;
    private CollectionAdater mAdapter;
    private Handler mHandler;
    /**
     * A single list shared by every load and by submit. It is cleared on a tab change and on
     * page-1 replies, and appended to otherwise.
     */
    private ArrayList<CollectionListBean.CollectionBean> mList;
    private static final int PAGE_SIZE = 10;
    /**
     * Starts at 1. Pulls and tab switches change it before loadData runs, and it is read both when
     * the request is built and when its reply arrives.
     */
    private int pageNumber = 1;
    private int status = 0;//房源0 金融1

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        leftView = (ImageView) findViewById(R.id.left_image);
        leftView.setVisibility(View.VISIBLE);
        leftView.setImageResource(R.mipmap.back_arrow);
        leftView.setOnClickListener(this);

        title = (TextView) findViewById(R.id.middle_view);
        title.setVisibility(View.VISIBLE);
        title.setText("我的收藏");

        // initView must run first, because it creates mHandler and mList, which loadData and its
        // callback use.
        initView();
        loadData(true);
    }

    private void initView() {
        mList = new ArrayList<>();
        mHandler = new Handler();
        mAdapter = new CollectionAdater(this, new CollectionAdater.OnCancleClickListener() {
            @Override
            public void onCancleClickListener(CollectionListBean.CollectionBean bean) {
                submit(bean);
            }
        });
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        listView.getRefreshableView().setAdapter(mAdapter);
        listView.setDividercolor(R.color.gray3);
        listView.setMyDividerHeight(2);
        // The last-updated label is set once, to the time the screen was built, and later loads do
        // not refresh it.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        String str = format.format(curDate);
        listView.setLastUpdatedLabel(str);
        listView.setPullLoadEnabled(true);
        // The ListView shows rl_empty whenever the adapter reports no rows.
        listView.getRefreshableView().setEmptyView(findViewById(R.id.rl_empty));
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNumber = 1;
                loadData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: after the first page, a pull up makes pageNumber 2, and the reply is
                // appended because it is not page 1.
                pageNumber++;
                loadData(false);
            }
        });

        RadioGroup rg_group = (RadioGroup) findViewById(R.id.rg_group);
        rg_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                pageNumber = 1;
                // The list is emptied before the new tab's reply arrives. status is set by the
                // switch below, which must stay before loadData reads it.
                mList.clear();
                listView.firstRefresh();//重置list位置
                switch (checkedId){
                    case R.id.rb_resource:
                        status = 0;
                        break;
                    case R.id.rb_finance:
                        status = 1;
                        break;
                }
                // true selects the longer delay, as on first load.
                loadData(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_check_out:
                finish();
                break;
            case R.id.left_image:
                finish();
                break;
        }
    }

    private void loadData(boolean isFirstLoad) {
        // The request is sent from a delayed Runnable: 800 ms when isFirstLoad is true, 400 ms
        // otherwise. Parameters are read when it runs, so changes to pageNumber or status within
        // the delay are picked up.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.post().url(DSApi.URL_MINE_COLLECTION)
                        .addHeader("token", SpUtil.getInstance(CollectionActivity.this).getString(SystemConsts.USER_TOKEN, ""))
                        .addParams("pageNumber", pageNumber + "")
                        .addParams("status", status + "")
                        .addParams("pageSize", PAGE_SIZE + "")
                        .addParams("sort", 0 + "")
                        .build()
                        .execute(new ObjectCallBack<CollectionListBean>(CollectionActivity.this) {
                            @Override
                            public BaseBean<CollectionListBean> parseNetworkResponse(Response response, int id) throws Exception {
                                String str = response.body().string();

                                // This explicit TypeToken yields the same type the base class
                                // would derive from the generic argument.
                                Type type = new TypeToken<BaseBean<CollectionListBean>>() {
                                }.getType();
                                return new Gson().fromJson(str, type);
                            }

                            @Override
                            protected void onSuccessed(BaseBean<CollectionListBean> response, int id) {
                                // pageNumber is read at reply time. A page-1 reply replaces the
                                // list instead of extending it.
                                if(pageNumber == 1){
                                    mList.clear();
                                }
                                mList.addAll(response.data.list);
                                mAdapter.setData(mList);

                                // Both indicators are completed because the reply does not record
                                // whether a pull down or a pull up started it.
                                listView.onPullDownRefreshComplete();
                                listView.onPullUpRefreshComplete();
                            }

                            @Override
                            protected void onFailed(Call call, Exception e, int id) {
                                // Only network or parse errors land here. Replies with codes 4000
                                // to 4002 call neither hook, so in that case this callback does
                                // not complete the indicators.
                                listView.onPullDownRefreshComplete();
                                listView.onPullUpRefreshComplete();
                            }
                        });
            }
        }, isFirstLoad ? 800 : 400);

    }

    private void submit(CollectionListBean.CollectionBean bean) {
        // Sends the row's houseId as the id parameter.
        OkHttpUtils.post().url(DSApi.URL_MINE_COLLECTION_CANCLE)
                .addHeader("token", SpUtil.getInstance(CollectionActivity.this).getString(SystemConsts.USER_TOKEN, ""))
                .addParams("id", bean.houseId + "")
                .build()
                .execute(new ObjectCallBack<Boolean>(CollectionActivity.this) {
                    @Override
                    public BaseBean<Boolean> parseNetworkResponse(Response response, int id) throws Exception {
                        String str = response.body().string();

                        Type type = new TypeToken<BaseBean<Boolean>>() {
                        }.getType();
                        return new Gson().fromJson(str, type);
                    }

                    @Override
                    protected void onSuccessed(BaseBean<Boolean> response, int id) {
                        // The row is removed only when data is false. remove matches the bean by
                        // equals, and notifyDataSetChanged redraws from the shared list.
                        if(!response.data){
                            mList.remove(bean);
                            mAdapter.notifyDataSetChanged();
                        }
                        listView.onPullDownRefreshComplete();
                        listView.onPullUpRefreshComplete();
                    }

                    @Override
                    protected void onFailed(Call call, Exception e, int id) {
                        listView.onPullDownRefreshComplete();
                        listView.onPullUpRefreshComplete();
                    }
                });
    }
}
