/*
 * Shows a paged, pull-to-refresh list of the user's service records, filtered by a status tab, and
 * opens a detail screen for a tapped row. Every load goes through loadData, which waits on the
 * main-thread Handler and then posts the current pageNumber and status with the saved token.
 * Pull-down, pull-up and tab changes only adjust pageNumber and status before calling it, so the
 * request uses whatever values those fields hold when the delayed task runs. Responses are parsed
 * into BaseBean<ServiceListBean>; success appends or replaces rows in mServiceList, which also
 * backs item clicks. onDestroy drops any load still waiting in the Handler.
 */
package com.eltavia.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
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
import com.eltavia.mine.adapter.ServiceListAdater;
import com.eltavia.mine.entity.ServiceListBean;
import com.eltavia.mine.service.AdviceDetailActivity;
import com.eltavia.mine.service.CompanyApplyDetailActivity;
import com.eltavia.mine.service.DecorationDetailActivity;
import com.eltavia.mine.service.FinanceAccountDetailActivity;
import com.eltavia.mine.service.FixApplyDetailActivity;
import com.eltavia.mine.service.ITServiceDetailActivity;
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

public class ServiceInfoActivity extends BaseAtivity implements View.OnClickListener {

    private ImageView leftView;

    private TextView title;

    private PullToRefreshListView listView;

    /**
     * Rows shown so far, across every page loaded; item clicks index into it by position.
     */
    private ArrayList<ServiceListBean.ServiceBean> mServiceList;

    private ServiceListAdater mAdater;

    /**
     * Created in initView, so it must run before the first loadData.
     */
    private Handler mHandler;

    /**
     * One-based page to request next; a page-one success replaces the rows instead of appending.
     */
    private int pageNumber = 1;

    /**
     * Status filter sent with each request: 0 for the in-progress tab, 1 for the done tab.
     */
    private int status = 0;

    private static final int PAGE_SIZE = 10;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_info);

        leftView = (ImageView) findViewById(R.id.left_image);
        leftView.setVisibility(View.VISIBLE);
        leftView.setImageResource(R.mipmap.back_arrow);
        leftView.setOnClickListener(this);

        title = (TextView) findViewById(R.id.middle_view);
        title.setVisibility(View.VISIBLE);
        title.setText("服务动态");

        // initView must come first: it creates the Handler and list that loadData relies on.
        initView();

        loadData(true);
    }

    private void initView() {
        mHandler = new Handler();
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        mServiceList = new ArrayList<>();
        mAdater = new ServiceListAdater(this);
        listView.getRefreshableView().setAdapter(mAdater);

        listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The same position indexes mServiceList, so rows must stay in the order the
                // adapter received them.
                ServiceListBean.ServiceBean serviceBean = mServiceList.get(position);

                // Pick the detail screen by service type
                Class clazz = null;
                // Types 0 to 5 each map to one detail screen; any other type leaves clazz null and
                // the tap does nothing.
                switch (serviceBean.type){
                    case 0:
                        clazz = FixApplyDetailActivity.class;
                        break;
                    case 1:
                        clazz = AdviceDetailActivity.class;
                        break;
                    case 2:
                        clazz = DecorationDetailActivity.class;
                        break;
                    case 3:
                        clazz = FinanceAccountDetailActivity.class;
                        break;
                    case 4:
                        clazz = ITServiceDetailActivity.class;
                        break;
                    case 5:
                        clazz = CompanyApplyDetailActivity.class;
                        break;
                }

                if(clazz == null)
                    return;

                intent.setClass(ServiceInfoActivity.this,clazz);
                // The tapped bean is passed under the key "ServiceBean" for the detail screen to
                // read.
                intent.putExtra("ServiceBean",serviceBean);
                startActivity(intent);
            }
        });

        // The last-updated label shows the local time at setup, e.g. "2024-01-05 09:30:00" in this
        // pattern.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = format.format(curDate);
        listView.setLastUpdatedLabel(str);
        listView.setMyDividerHeight(0);
        listView.setAutoRefresh(true);
        listView.setPullLoadEnabled(true);

        // The empty layout appears whenever the adapter has no rows.
        listView.getRefreshableView().setEmptyView(findViewById(R.id.rl_empty));

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page one; the success handler then clears the old rows
                // before adding the new ones.
                pageNumber = 1;
                loadData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the next page; if that load fails, onFailed resets the count to
                // the pages shown.
                pageNumber++;
                loadData(false);
            }
        });

        RadioGroup rg_group = (RadioGroup) findViewById(R.id.rg_group);
        rg_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A tab change starts over: page one and no rows, then a first-load refresh with
                // the new status.
                pageNumber = 1;
                mServiceList.clear();
                listView.firstRefresh();
                // Ids other than the two tabs leave status as it was.
                switch (checkedId){
                    case R.id.rb_doing:
                        status = 0;
                        break;
                    case R.id.rb_done:
                        status = 1;
                        break;
                }
                loadData(true);

            }
        });
    }

    /**
     * isFirstLoad only picks the delay: 800 ms for the first load or a tab change, 400 ms for
     * pulls.
     */
    private void loadData(boolean isFirstLoad){
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // pageNumber and status are read here when the delayed task runs, not when it was
                // posted.
                OkHttpUtils.post()
                        .url(DSApi.SERVER_LIST)
                        .addHeader("token", SpUtil.getInstance(ServiceInfoActivity.this).getString(SystemConsts.USER_TOKEN, ""))
                        .addParams("pageNumber",""+pageNumber)
                        .addParams("status",""+status)
                        .addParams("pageSize",""+PAGE_SIZE)
                        .addParams("sort","0")
                        .build()
                        .execute(new ObjectCallBack<ServiceListBean>(ServiceInfoActivity.this) {

                            @Override
                            public BaseBean<ServiceListBean> parseNetworkResponse(Response response, int id) throws Exception {
                                // The TypeToken keeps the nested generic type, so Gson fills data
                                // as a ServiceListBean instead of a generic map.
                                Type type = new TypeToken<BaseBean<ServiceListBean>>(){}.getType();
                                return new Gson().fromJson(response.body().string(), type);
                            }

                            @Override
                            protected void onSuccessed(BaseBean<ServiceListBean> response, int id) {
                                if(pageNumber == 1){
                                    mServiceList.clear();
                                }
                                // For page 2 onward the new rows go after the existing ones, e.g.
                                // 10 shown plus 10 more gives 20.
                                mServiceList.addAll(response.data.list);
                                mAdater.setData(mServiceList);
                                // Both indicators are stopped, since either a pull-down or a
                                // pull-up may have started this load.
                                listView.onPullDownRefreshComplete();
                                listView.onPullUpRefreshComplete();
                            }

                            // With 25 rows shown the page count becomes (25 + 9) / 10 = 3, so the
                            // next pull-up asks for page 4; with no rows it becomes 0.
                            @Override
                            protected void onFailed(Call call, Exception e, int id) {
                                // On failure the indicators stop and rows already shown stay; the
                                // page count goes back to the pages shown, so the next pull-up
                                // asks for the page after them, after a failed refresh too.
                                pageNumber = (mServiceList.size() + PAGE_SIZE - 1) / PAGE_SIZE;
                                listView.onPullDownRefreshComplete();
                                listView.onPullUpRefreshComplete();
                            }
                        });

            }
        },isFirstLoad? 800 : 400);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_image:
                finish();
                break;

        }
    }

    /**
     * A load still waiting for its delay is dropped with the screen.
     */
    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
