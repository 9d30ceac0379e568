/*
 * Tab listing paid bills (status 1) with pull-down refresh and pull-up load-more. The list loads
 * lazily: the first time setUserVisibleHint reports it visible after the view exists, it calls
 * firstRefresh on the list. Both pull callbacks go into loadThisData, which posts the status, the
 * page number and the user token to ownerIndex/receiveList and parses a BaseBean<BillResult>. On
 * CODE_2000 it replaces or extends data, advances mPage and creates or notifies the adapter.
 * Tapping a row opens BillDetailActivity with that row's id.
 */
package com.eltavia.accountcheck.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.eltavia.Entity.BillResult;
import com.eltavia.R;
import com.eltavia.Utils.SpUtil;
import com.eltavia.Utils.ToastUtil;
import com.eltavia.accountcheck.BillDetailActivity;
import com.eltavia.accountcheck.adapter.AccountCheckAdapter;
import com.eltavia.base.AppApplication;
import com.eltavia.base.DSApi;
import com.eltavia.base.ObjectCallBack;
import com.eltavia.base.SystemConsts;
import com.eltavia.base.bean.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jumpbox.jumpboxlibrary.pulltorefresh.PullToRefreshBase;
import com.jumpbox.jumpboxlibrary.pulltorefresh.PullToRefreshListView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 已支付的账单
 */
public class AccountPaidListFrament extends Fragment implements PullToRefreshBase.OnRefreshListener {
    /**
     * Sent as the status parameter, where the endpoint comment gives 1 as received; the unpaid
     * list sends 0.
     */
    private static final int STATUS = 1;
    private View view;
    private PullToRefreshListView lv_message_fc;
    /**
     * Null until the first successful load creates it; the adapter is then built over this same
     * list.
     */
    private List<BillResult.ListBean> data;
    private AccountCheckAdapter accountCheckAdapter;
    /**
     * Makes the lazy first load happen once per fragment instance.
     */
    private boolean mFirstLoad = true;
    /**
     * This counts the pages already loaded. A load-more asks for mPage + 1 and a refresh for
     * page 1.
     */
    private int mPage = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_fclayout, container, false);
        intview();
        return view;
    }

    private void intview() {
        lv_message_fc = (PullToRefreshListView) view.findViewById(R.id.lv_message_fc);
        // Paired with the lazy load in setUserVisibleHint, which starts the first refresh itself.
        lv_message_fc.setAutoRefresh(false);
        lv_message_fc.getRefreshableView().setDividerHeight(0);
        SimpleDateFormat format = new
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String str = format.format(curDate);
        // The label is the time the view was built, formatted once here.
        lv_message_fc.setLastUpdatedLabel(str);
        lv_message_fc.setPullLoadEnabled(true);
        lv_message_fc.getRefreshableView().setEmptyView(view.findViewById(R.id.rl_empty));
        TextView tv_tip= (TextView) view.findViewById(R.id.tv_tip);
        tv_tip.setText("没有账单信息～");
        lv_message_fc.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is used directly as an index into data, the list the adapter was built
                // over.
                BillDetailActivity.launch(getActivity(),""+data.get(position).id);
            }
        });

        lv_message_fc.setOnRefreshListener(this);
    }

    /**
     * viewpager对fragment的懒加载拓展
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (lv_message_fc != null) {
            // Both checks matter. The list must exist, since this hint can arrive before
            // onCreateView. mFirstLoad turns false before firstRefresh, so later visibility
            // changes start nothing.
            if (isVisibleToUser && mFirstLoad) {
                Log.e("tag", "paidFragment:" + isVisibleToUser);
                mFirstLoad = false;
                lv_message_fc.firstRefresh();
            }
        }
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        loadThisData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Asks for page mPage + 1, so with two pages loaded that is page 3.
        loadThisData(false);
    }

    /**
     * 数据来源
     * ownerIndex/receiveList
     * 参数:
     *     status-0未收款，1已收款
     *     pageNumber 页码
     */
    private void loadThisData(final boolean isRefresh) {
        //请求数据，下拉刷新，请求第一页
        //上拉加载，请求第mPage+1页
        OkHttpUtils.post().url(DSApi.SERVER + "ownerIndex/receiveList")
                .addParams("status", ""+STATUS)
                .addParams("pageNumber", ""+(isRefresh ? 1 : mPage+1))
                .addHeader("token", SpUtil.getInstance(AppApplication.getInstance()).
                        getString(SystemConsts.USER_TOKEN, ""))
                .build()
                .execute(new ObjectCallBack<BillResult>(getActivity()) {
                    @Override
                    protected void onStart() {
                        // Ends any pull indicator still showing as the request begins.
                        completeRefreshAndLoad();
                    }

                    @Override
                    public BaseBean parseNetworkResponse(Response response, int id) throws Exception {
                        String s = response.body().string();
                        Type type = new TypeToken<BaseBean<BillResult>>() {
                        }.getType();
                        return (new Gson().fromJson(s, type));
                    }

                    @Override
                    protected void onSuccessed(BaseBean<BillResult> response, int id) {
                        if (response.code == SystemConsts.CODE_2000) {
                            // mPage goes back to 0 only when page 1 arrives, so a failed refresh
                            // keeps the count of the pages still shown. Old rows are cleared only
                            // now as well, so they stay visible until then.
                            if(isRefresh){
                                mPage=0;//如果是正在刷新中，那么执行额刷新逻辑
                            }
                            // Uses mPage before the increment below. With totalPage 3, loading
                            // page 1 gives 1 < 3 and keeps load-more on; loading page 3 (mPage 2)
                            // gives 3 < 3, which turns it off.
                            lv_message_fc.setPullLoadEnabled(mPage + 1 < response.data.totalPage);
                           if(data==null){
                               data=new ArrayList<>();
                           }else{
                               if(isRefresh) {
                                   data.clear();
                               }
                           }
                            // An empty or missing list still counts as a loaded page: the toast
                            // shows and mPage is still incremented.
                            if(response.data.list==null||response.data.list.isEmpty()){
                                ToastUtil.showShortToast(AppApplication.getInstance(), "没有发现数据");
                            }
                            if(response.data.list!=null){
                                data.addAll(response.data.list);
                            }
                            mPage++;
                            // The first success creates the adapter over data; later successes
                            // only notify it, since data stays the same list object.
                            setOrNotifyAdapter();
                        } else {
                            ToastUtil.showShortToast(AppApplication.getInstance(), response.msg);
                        }
                    }

                    @Override
                    protected void onFailed(Call call, Exception e, int id) {
                        // On failure data and mPage stay as they were, so the next load-more asks
                        // for the same page again.
                        completeRefreshAndLoad();
                    }
                });

    }

    private void setOrNotifyAdapter() {
        if (accountCheckAdapter == null) {
            accountCheckAdapter = new AccountCheckAdapter(getActivity(), data);
            lv_message_fc.getRefreshableView().setAdapter(accountCheckAdapter);
        } else {
            accountCheckAdapter.notifyDataSetChanged();
        }
    }

    private void completeRefreshAndLoad() {
        // Both are called because the same helper ends either kind of pull.
        lv_message_fc.onPullDownRefreshComplete();
        lv_message_fc.onPullUpRefreshComplete();
    }
}
