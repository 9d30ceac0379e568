/*
 * Shows the assistant's message list as a pull-to-refresh list that loads it 10 rows at a time
 * from the server's "index/dsList" endpoint. onCreate sets the layout, and intview then configures
 * the list and starts the first load. Each pull-down or pull-up waits 500 ms and then calls
 * GetClerkList. GetClerkList posts the request and, on a "2000" response, merges the page into
 * lvlist, updates pages and refreshes the adapter. The fields are only touched from the main
 * thread: the Handler posts and the JSON callback.
 */
package com.eltavia.Main.MessageModle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltavia.Entity.ClerkModol;
import com.eltavia.Entity.ClerkitemModol;
import com.eltavia.Main.BaseAtivity;
import com.eltavia.Main.MessageModle.Adater.ClerkAdater;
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

public class ClerkActiity extends BaseAtivity implements View.OnClickListener {
    private FrameLayout back;
    private TextView tv_name;
    private PullToRefreshListView lv_message_cherk;
    /**
     * Pages shown. A first page that arrives sets it to 1 and each appended page raises it by one.
     */
    private int pages=1;//页数
    /**
     * Holds the last parsed "data" object; only its list is read afterwards.
     */
    private ClerkModol clerkModol;
    private ClerkAdater clerkAdater;
    /**
     * The page most recently parsed from a "2000" response; it is replaced on each success, not
     * merged.
     */
    private ArrayList<ClerkitemModol> newlist=new ArrayList<>();
    /**
     * Every row loaded since the last reload: a successful flag-0 load clears it, and each success
     * appends newlist.
     */
    private ArrayList<ClerkitemModol> lvlist=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cherk);
        intview();

    }

    /**
     * Must run after setContentView, because every findViewById here depends on that layout being
     * set.
     */
    private void intview() {
        back= (FrameLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        tv_name= (TextView) findViewById(R.id.tv_name);
        tv_name.setText("示例小秘书");

        lv_message_cherk=(PullToRefreshListView) findViewById(R.id.lv_message_cherk);

        // The last-updated label is stamped once, at setup, in the form "yyyy-MM-dd HH:mm:ss";
        // later refreshes do not change it here.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String   str   =   format.format(curDate);
        lv_message_cherk.setLastUpdatedLabel(str);
        lv_message_cherk.setShowDividers(2);
        lv_message_cherk.setDividercolor(R.color.activity_background);
        lv_message_cherk.setMyDividerHeight(1);
        // With auto refresh off, the GetClerkList(0) call at the end of this method is what loads
        // the first page.
        lv_message_cherk.setAutoRefresh(false);
        // Pull-up must be enabled for onPullUpToRefresh to fire and append further pages.
        lv_message_cherk.setPullLoadEnabled(true);
        lv_message_cherk.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This runs 500 ms after the pull, on the main thread.
                        GetClerkList(0);
                    }
                }, 500);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GetClerkList(1);
                    }

                }, 500);
            }
        });
        // Initial load of page 1; the list stays empty until this response arrives.
        GetClerkList(0);
    }

    /**
     * flag 0 reloads page 1 and drops earlier rows, whatever pages holds. flag 1 appends page
     * pages + 1; with pages at 2 it asks for the third page of 10.
     */
    private void GetClerkList(final int flag) {
        String url= DSApi.SERVER+"index/dsList";
        Map<String,String> param=new HashMap<>();
        if(flag==0){
            // The list is cleared when the response comes, so the rows shown stay until then.
            param.put("pageNumber", "1");
            param.put("pageSize", "10");
        }else{
            // String concatenation builds the number, so with pages at 3 this sends "4".
            param.put("pageNumber", ""+(pages+1)+"");
            param.put("pageSize", "10");
        }
        // Sent as a POST with a "token" header read from SpUtil, which falls back to "" when no
        // token is stored.
        OkHttpUtils.post().url(url).addHeader("token",SpUtil.getInstance(this).getString(SystemConsts.USER_TOKEN,""))
                .params(param).build().execute(new JSONCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showCenterToast(ClerkActiity.this,"网络连接失败！", Toast.LENGTH_LONG);
                lv_message_cherk.onPullDownRefreshComplete();
                lv_message_cherk.onPullUpRefreshComplete();
            }

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Only on "2000" is "data", a JSON string, parsed by Gson into ClerkModol.
                    if (response.getString("code").equals("2000")){
                        Gson gson=new Gson();
                        clerkModol =gson.fromJson(response.getString("data"), ClerkModol.class);
                        newlist=clerkModol.getList();
                        // pages only moves on success, so an append that fails or returns another
                        // code asks for the same page number next time.
                        if(flag==0){
                            lvlist.clear();
                            pages=1;
                        }else{
                            pages=pages+1;
                        }
                        lvlist.addAll(newlist);
                        // An append with an existing adapter hands it the whole accumulated list
                        // instead of only the new page.
                        if(flag==1&&clerkAdater!=null){
                            clerkAdater.setData(lvlist);
                            lv_message_cherk.onPullDownRefreshComplete();
                            lv_message_cherk.onPullUpRefreshComplete();
                        }else{
                            // An empty page on a reload means lvlist was just cleared, so an
                            // existing adapter gets the empty list and the screen empties.
                            if(newlist.size()==0){
                                ToastUtil.showCenterToast(ClerkActiity.this,"暂无数据", Toast.LENGTH_LONG);
                                if(clerkAdater!=null){
                                    clerkAdater.setData(lvlist);
                                }
                                lv_message_cherk.onPullDownRefreshComplete();
                                lv_message_cherk.onPullUpRefreshComplete();
                            }else{
                                // The new adapter is built over the page just received and set on
                                // the inner ListView, replacing any earlier adapter.
                                clerkAdater=new ClerkAdater(ClerkActiity.this,newlist);
                                lv_message_cherk.getRefreshableView().setAdapter(clerkAdater);

                                lv_message_cherk.onPullDownRefreshComplete();
                                lv_message_cherk.onPullUpRefreshComplete();
                            }
                        }
                    }else if(response.getString("code").equals("4002")){
                        ToastUtil.showCenterToast(ClerkActiity.this,response.getString("msg"), Toast.LENGTH_SHORT);
                        lv_message_cherk.onPullDownRefreshComplete();
                        lv_message_cherk.onPullUpRefreshComplete();
                        Intent intent=new Intent();
                        intent.setClass(ClerkActiity.this, LoginActivity.class);
                        startActivity(intent);
                    }else{
                        ToastUtil.showCenterToast(ClerkActiity.this,""+response.getString("msg"), Toast.LENGTH_LONG);
                        lv_message_cherk.onPullDownRefreshComplete();
                        lv_message_cherk.onPullUpRefreshComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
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
