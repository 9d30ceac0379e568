/*
 * Shows a pull-to-refresh list of houses fetched from house/list for type 1 and owner 1, and opens
 * YichushouDetailActivity with the tapped row's id. Pulling down or up calls loadThisData with a
 * page number based on mPage. A successful reply replaces or extends the single data list,
 * advances mPage and either builds the adapter or tells it to redraw. The callbacks share the
 * fields mPage, data and the adapter, and only a reply with code 2000 changes them.
 */
package com.eltavia.HourModle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.eltavia.Entity.HouseResult;
import com.eltavia.HourModle.Adater.YichushouAdater;
import com.eltavia.R;
import com.eltavia.Utils.SpUtil;
import com.eltavia.Utils.ToastUtil;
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
 * Lists houses whose type is 1 (HOUSE_TYPE), paged with pull down and pull up. A row tap opens
 * YichushouDetailActivity.
 */
public class YichusouFrament extends android.support.v4.app.Fragment implements PullToRefreshBase.OnRefreshListener {
    private View view;
    private PullToRefreshListView lv_message_fc;
    /**
     * Count of pages loaded so far. A load-more asks for mPage + 1 and a refresh for page 1.
     */
    private int mPage = 0;
    /**
     * Null before the first successful reply. After that, this one list is cleared or extended, so
     * the adapter always sees the current rows.
     */
    private List<HouseResult.ListBean> data;
    private YichushouAdater yichushouAdater;
    private static final int HOUSE_TYPE = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_fclayout, container, false);
        intview();
        return view;
    }

    /**
     * Binds the list and its empty view, labels the last update, enables pull-up loading and
     * routes both gestures here. Nothing is fetched from this method.
     */
    private void intview() {
        lv_message_fc = (PullToRefreshListView) view.findViewById(R.id.lv_message_fc);
        lv_message_fc.getRefreshableView().setDividerHeight(0);
        // The label holds the time the view was built. Later loads leave it unchanged.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = format.format(curDate);
        lv_message_fc.setLastUpdatedLabel(str);
        //上拉加载
        lv_message_fc.setPullLoadEnabled(true);
        // rl_empty is shown in place of the list while no adapter is set or it has no rows. tv_tip
        // gives it its text.
        lv_message_fc.getRefreshableView().setEmptyView(view.findViewById(R.id.rl_empty));
        TextView tv_tip = (TextView) view.findViewById(R.id.tv_tip);
        tv_tip.setText("没有房产信息～");

        lv_message_fc.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // data and the adapter share the same list, so position maps straight to the
                // tapped house. Its id is sent as text.
                YichushouDetailActivity.launch(getActivity(), data.get(position).id + "");
            }
        });
        lv_message_fc.setOnRefreshListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        loadThisData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        loadThisData(false);
    }

    /**
     * A refresh replaces the list with page 1, resetting mPage to 0 when it arrives. A load-more
     * appends the following page.
     */
    private void loadThisData(final boolean isRefresh) {
        // A refresh asks for page 1 and a load-more asks for mPage + 1, so after two loaded pages
        // the next request is for page 3. A missing token is sent as an empty header.
        OkHttpUtils.post()
                .url(DSApi.SERVER + "house/list")
                .addParams("type", HOUSE_TYPE + "")
                .addParams("pageNumber", (isRefresh ? 1 : mPage + 1) + "")
                .addParams("owner", "1")
                .addHeader("token", SpUtil.getInstance(AppApplication.getInstance()).getString(SystemConsts.USER_TOKEN, ""))
                .build()
                .execute(new ObjectCallBack<HouseResult>(getActivity()) {

                    @Override
                    protected void onStart() {
                        // Stops both indicators when the request begins. onFailed stops them
                        // again, and success leaves them alone.
                        completeRefreshAndLoad();
                    }

                    @Override
                    public BaseBean parseNetworkResponse(Response response, int id) throws Exception {
                        // The body string is read once and parsed with a TypeToken, because the
                        // generic BaseBean<HouseResult> type cannot be passed to Gson as a class.
                        String responseString = response.body().string();
                        Type type = new TypeToken<BaseBean<HouseResult>>() {
                        }.getType();
                        return new Gson().fromJson(responseString, type);
                    }

                    @Override
                    protected void onSuccessed(BaseBean<HouseResult> response, int id) {
                        if (response.code == SystemConsts.CODE_2000) {
                            // Reset only once page 1 has come, so a failed refresh keeps the count
                            // of the pages still shown.
                            if (isRefresh) {
                                mPage = 0;
                            }
                            // With totalPage 2: a refresh resets mPage to 0, 1 < 2 keeps pull-up
                            // on, and mPage becomes 1. A load-more then asks for page 2, 2 < 2
                            // turns pull-up off, and mPage becomes 2.
                            lv_message_fc.setPullLoadEnabled(mPage + 1 < response.data.totalPage);
                            if (data == null) {
                                data = new ArrayList<>();
                            } else if (isRefresh) {
                                data.clear();
                            }
                            data.addAll(response.data.list);
                            mPage++;
                            setOrNotifyAdapter();
                        } else {
                            // A reply with any other code shows its msg and leaves the rows and
                            // mPage untouched, so a later load-more repeats the same page.
                            ToastUtil.showShortToast(AppApplication.getInstance(), response.msg);
                        }
                    }

                    @Override
                    protected void onFailed(Call call, Exception e, int id) {
                        // On failure the indicators are stopped. No message is shown and the state
                        // stays as it was.
                        completeRefreshAndLoad();
                    }
                });
    }

    private void setOrNotifyAdapter() {
        if (yichushouAdater == null) {
            // Built once around data. Later changes to data are shown through notifyDataSetChanged.
            yichushouAdater = new YichushouAdater(getActivity(), data, HOUSE_TYPE);
            lv_message_fc.getRefreshableView().setAdapter(yichushouAdater);
        } else {
            yichushouAdater.notifyDataSetChanged();
        }

    }

    /**
     * Ends the header and footer indicators together, whichever gesture began the request.
     */
    private void completeRefreshAndLoad() {
        lv_message_fc.onPullDownRefreshComplete();
        lv_message_fc.onPullUpRefreshComplete();
    }
}
