/*
 * Shows the latest-news list from the server's "news/list" endpoint, 10 rows per page, with
 * pull-down to reload and pull-up to append. onCreate sets the layout and calls intview, which
 * configures the list and fires the first load. After a 1000 ms delay, each pull calls
 * GetZixunList. GetZixunList merges a successful page into lvlist, keeps pages in step and
 * installs or refreshes the adapter. Tapping a row opens ZixunDetailItemActivity with that row's
 * id, which is read from lvlist. The fields are only touched from the main thread: the Handler
 * posts and the JSON callback.
 */
package com.eltavia.Main.MessageModle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltavia.Entity.ZixunModol;
import com.eltavia.Entity.ZizunlistModol;
import com.eltavia.Main.BaseAtivity;
import com.eltavia.Main.MessageModle.Adater.ZixunAdater;
import com.eltavia.R;
import com.eltavia.Utils.SpUtil;
import com.eltavia.Utils.ToastUtil;
import com.eltavia.account.LoginActivity;
import com.eltavia.base.DSApi;
import com.eltavia.base.SystemConsts;
import com.google.gson.Gson;
import com.jumpbox.jumpboxlibrary.pulltorefresh.PullToRefreshBase;
import com.jumpbox.jumpboxlibrary.pulltorefresh.PullToRefreshListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.JSONCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ZixunDetailActivity extends BaseAtivity implements View.OnClickListener {
    private FrameLayout back;
    private TextView tv_name;
    private PullToRefreshListView lv_message_zixun;
    /**
     * Holds the last parsed "data" object; only its list is read afterwards.
     */
    private ZixunModol zixunModol;
    private ZixunAdater zixunAdater;
    /**
     * Pages shown. A first page that arrives sets it to 1 and each appended page raises it by one.
     */
    private int pages=1;//页数
    /**
     * The page most recently parsed from a "2000" response; each success replaces it.
     */
    private ArrayList<ZizunlistModol> newlist=new ArrayList<>();
    /**
     * Every row loaded since the last reload; the item-click handler reads row ids from it by
     * position.
     */
    private ArrayList<ZizunlistModol> lvlist=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_zixun);
        intview();

    }
    /**
     * flag 0 asks for page 1 and clears lvlist when it comes, whatever pages holds. flag 1 asks for
     * page pages + 1 and appends it; with pages at 1 that is rows 11 to 20.
     */
    private void GetZixunList(final int flag) {
        // The request is a POST with a "token" header taken from SpUtil, or "" when none is
        // stored.
        String url= DSApi.SERVER+"news/list";
        Map<String,String> param=new HashMap<>();
        if(flag==0){
            param.put("pageNumber", "1");
            param.put("pageSize", "10");
        }else{
            // Concatenation yields the page as text: after a reload and two appends pages is 3, so
            // "4" is sent.
            param.put("pageNumber", ""+(pages+1)+"");
            param.put("pageSize", "10");
        }
        OkHttpUtils.post().url(url).addHeader("token",SpUtil.getInstance(this).getString(SystemConsts.USER_TOKEN,""))
                .params(param).build().execute(new JSONCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // Both indicators are ended, since the failed call may have come from either pull
                // direction.
                ToastUtil.showCenterToast(ZixunDetailActivity.this,"网络连接失败！", Toast.LENGTH_LONG);
                lv_message_zixun.onPullDownRefreshComplete();
                lv_message_zixun.onPullUpRefreshComplete();
            }

            @Override
            public void onResponse(JSONObject response) {

                try {
                    // The whole response is printed to standard output before it is checked.
                    System.out.println("列表"+response.toString());
                    // Only a "2000" code counts as success; "data" is a JSON string that Gson
                    // turns into ZixunModol.
                    if (response.getString("code").equals("2000")){
                        Gson gson=new Gson();
                        zixunModol=gson.fromJson(response.getString("data"), ZixunModol.class);
                        newlist=zixunModol.getList();
                        // pages changes only on success, so a failed append asks for the same page
                        // number on the next pull.
                        if(flag==0){
                            lvlist.clear();
                            pages=1;
                        }else{
                            pages=pages+1;
                        }
                        lvlist.addAll(newlist);
                        // An append with an existing adapter gives it the full accumulated list,
                        // so the rows shown match lvlist.
                        if(flag==1&&zixunAdater!=null){
                            zixunAdater.setData(lvlist);
                            lv_message_zixun.onPullDownRefreshComplete();
                            lv_message_zixun.onPullUpRefreshComplete();
                        }else{
                            // An empty page on a reload means lvlist was just cleared, so an
                            // existing adapter is emptied as well.
                            if(newlist.size()==0){
                                ToastUtil.showCenterToast(ZixunDetailActivity.this,"暂无数据", Toast.LENGTH_LONG);
                                if(zixunAdater!=null){
                                    zixunAdater.setData(lvlist);
                                }
                                lv_message_zixun.onPullDownRefreshComplete();
                                lv_message_zixun.onPullUpRefreshComplete();
                            }else{
                                // The adapter is built over the page just received and set on the
                                // inner ListView, replacing any earlier one.
                                zixunAdater=new ZixunAdater(ZixunDetailActivity.this,newlist);
                                lv_message_zixun.getRefreshableView().setAdapter(zixunAdater);
                                // The click listener is attached each time a new adapter is
                                // installed.
                                lv_message_zixun.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // The position indexes lvlist, so it is the lvlist row at
                                        // that position whose id is passed as the "id" extra.
                                        Intent intent=new Intent(ZixunDetailActivity.this,ZixunDetailItemActivity.class);
                                        intent.putExtra("id",lvlist.get(position).getId());
                                        startActivity(intent);
                                    }
                                });
                                lv_message_zixun.onPullDownRefreshComplete();
                                lv_message_zixun.onPullUpRefreshComplete();
                            }
                        }
                    }else if(response.getString("code").equals("4002")){
                        ToastUtil.showCenterToast(ZixunDetailActivity.this,response.getString("msg"), Toast.LENGTH_SHORT);
                        lv_message_zixun.onPullDownRefreshComplete();
                        lv_message_zixun.onPullUpRefreshComplete();
                        Intent intent=new Intent();
                        intent.setClass(ZixunDetailActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }else{
                        ToastUtil.showCenterToast(ZixunDetailActivity.this,""+response.getString("msg"), Toast.LENGTH_LONG);
                        lv_message_zixun.onPullDownRefreshComplete();
                        lv_message_zixun.onPullUpRefreshComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * This depends on setContentView having run first, so that every findViewById resolves.
     */
    private void intview() {
        back= (FrameLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        tv_name= (TextView) findViewById(R.id.tv_name);
        tv_name.setText("最新资讯");

        lv_message_zixun=(PullToRefreshListView) findViewById(R.id.lv_message_zixun);

        // The last-updated label is set once, at setup, to the current time in "yyyy-MM-dd
        // HH:mm:ss" form.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String   str   =   format.format(curDate);
        lv_message_zixun.setLastUpdatedLabel(str);
        lv_message_zixun.setShowDividers(2);
        lv_message_zixun.setDividercolor(R.color.activity_background);
        lv_message_zixun.setMyDividerHeight(1);
        // Auto refresh is off, so the GetZixunList(0) call at the end of this method does the
        // first load.
        lv_message_zixun.setAutoRefresh(false);
        // Pull-up loading is enabled so that onPullUpToRefresh can fire and append further pages.
        lv_message_zixun.setPullLoadEnabled(true);
        lv_message_zixun.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This runs 1000 ms after the pull, on the main thread.
                        GetZixunList(0);
                    }
                }, 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-up waits 1000 ms and then asks for the page after the ones shown.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GetZixunList(1);
                    }

                }, 1000);
            }
        });
        // Initial load of page 1; nothing is listed until it returns.
        GetZixunList(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
