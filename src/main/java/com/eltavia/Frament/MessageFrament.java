/*
 * Shows a message summary page: a banner pager plus unread counts and latest times for four
 * categories, filled from one server request. onCreateView inflates the layout and calls intview,
 * which binds the views and only then calls GetHome. GetHome posts to the owner index endpoint
 * with the stored token. Its callback parses the reply with Gson into homeModol, hands the banner
 * to the pager, and writes each category's time, badge and message line. The fragment is also the
 * click listener for four rows: three open an activity and one sends a broadcast, chosen by view
 * id in onClick.
 */
package com.eltavia.Frament;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltavia.Entity.HomeModol;
import com.eltavia.Main.MessageModle.ClerkActiity;
import com.eltavia.Main.MessageModle.ZixunDetailActivity;
import com.eltavia.R;
import com.eltavia.Tool.DateUtils;
import com.eltavia.Utils.SpUtil;
import com.eltavia.Utils.ToastUtil;
import com.eltavia.Utils.ViewpagUtil;
import com.eltavia.account.LoginActivity;
import com.eltavia.base.DSApi;
import com.eltavia.base.SystemConsts;
import com.eltavia.mine.ServiceInfoActivity;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.JSONCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so intview can register the fragment itself on each clickable
 * row, and onClick tells the rows apart by view id.
 */
public class MessageFrament extends Fragment implements  View.OnClickListener{
        /**
         * Root of the inflated layout. It must be assigned before intview runs, because every
         * findViewById lookup goes through it.
         */
        private  View view;
        private ViewpagUtil vp_guid;
        /**
         * Count badges. The callback fills sy_ from getIncomeNum, fw_ from getServiceNum, zx_ from
         * getNewsNum and ms_ from getDsOwnerNum.
         */
        private TextView ms_number,fw_number,zx_number,sy_number,zd_number,fy_number;
        /**
         * Message lines under each badge, using the same prefixes as the badges.
         */
        private TextView sy_mess,fw_mass,zx_mass,ms_mess,zd_mess,fy_mess;
        /**
         * Clickable row containers. rl_service holds the view whose id is message_sevrice, and
         * that id is what onClick matches.
         */
        private RelativeLayout rl_cherk_mes,rl_shoukuang,message_sevrice,new_zixun,rl_shouyi,rl_service,rl_zd,rl_dangyuan;
        /**
         * Time labels for each category, with the same prefixes as the badges.
         */
        private TextView sy_time,zx_time,fw_time,ms_time,zd_time,fy_time;
        /**
         * Summary from the latest successful response. Each "2000" reply replaces it, and the
         * views are written from it right away.
         */
        private HomeModol homeModol;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        view=inflater.inflate(R.layout.messagerframet,container,false);
        // Runs after view is set. Besides binding views, it also starts the network request.
        intview();
        return view;

    }

    /**
     * Looks up the views the callback writes to and registers this fragment on the rows that
     * onClick handles, then requests data.
     */
    private void intview() {
        sy_number=(TextView)view.findViewById(R.id.sy_number);
        sy_time=(TextView)view.findViewById(R.id.sy_time);
        sy_mess=(TextView)view.findViewById(R.id.sy_mess);
        new_zixun=(RelativeLayout)view.findViewById(R.id.new_zixun) ;
        // Each setOnClickListener(this) here matches one case in onClick. A row without a listener
        // never reaches it.
        new_zixun.setOnClickListener(this);
        rl_service=(RelativeLayout)view.findViewById(R.id.message_sevrice) ;
        rl_service.setOnClickListener(this);
        rl_cherk_mes=(RelativeLayout)view.findViewById(R.id.rl_cherk_mes);
        rl_cherk_mes.setOnClickListener(this);
        rl_shoukuang=(RelativeLayout)view.findViewById(R.id.rl_shoukuang);
        rl_shoukuang.setOnClickListener(this);
        rl_cherk_mes=(RelativeLayout)view.findViewById(R.id.rl_cherk_mes);
        rl_cherk_mes.setOnClickListener(this);
        fw_number=(TextView)view.findViewById(R.id.fw_number);
        fw_mass=(TextView)view.findViewById(R.id.fw_mass);
        zx_number=(TextView)view.findViewById(R.id.zx_number);
        zx_mass=(TextView)view.findViewById(R.id.zx_mass);
        ms_number=(TextView)view.findViewById(R.id.ms_number);
        ms_mess=(TextView)view.findViewById(R.id.ms_mess);
        vp_guid=(ViewpagUtil)view.findViewById(R.id.vp_guid);
        fw_time=(TextView)view.findViewById(R.id.fw_time);
        zx_time=(TextView)view.findViewById(R.id.zx_time);
        ms_time=(TextView)view.findViewById(R.id.ms_time);
        // Called last so every view field the callback writes is already bound when a response
        // arrives.
        GetHome();
    }
    /**
     * Posts with no body parameters and only a "token" header. If no token is stored, SpUtil's
     * default "" is sent as the header value.
     */
    private void GetHome(){
        String url = DSApi.SERVER+"ownerIndex";
        OkHttpUtils
                .post()
                .url(url)
                .addHeader("token", SpUtil.getInstance(getActivity()).getString(SystemConsts.USER_TOKEN,""))
                .build()
                .execute(new JSONCallback() {
                    // Runs for network or transport failures. It only shows a toast and leaves any
                    // existing content on screen.
                    @Override
                    public void onError(Call call, Exception e) {
                        // The fragment may have left its activity while the request ran.
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(), "网络连接失败！", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        // Same guard as onError. The toasts and startActivity below all need a
                        // non-null activity.
                        if (getActivity() == null) return;
                        try {
                            // Prints the whole response to standard output.
                            System.out.println("列表"+response.toString());
                            // The server reports status in "code". "2000" carries the summary in
                            // "data", "4002" sends the user to login, and any other code only
                            // shows the server's "msg".
                            if(response.getString("code").equals("2000")){
                                // getString("data") turns the data object back into JSON text so
                                // Gson can map it onto HomeModol. A reply without "data" throws
                                // JSONException and lands in the catch.
                                Gson gson=new Gson();
                                homeModol=gson.fromJson(response.getString("data"),HomeModol.class);
                                if(homeModol!=null){
                                    // The banner list is handed to the pager on every successful
                                    // refresh.
                                    vp_guid.getDataFromservice(homeModol.getBanner());

                                    if(homeModol.getMsg()!=null){
                                        // A time value of "0" means no timestamp: the label is
                                        // cleared and hidden. Any other value is formatted by
                                        // DateUtils.timedate and shown. The same rule repeats for
                                        // the service, news and owner times below.
                                        if(!homeModol.getMsg().getIncomeTime().equals("0")) {
                                            sy_time.setText(DateUtils.timedate(homeModol.getMsg().getIncomeTime() + ""));
                                            sy_time.setVisibility(View.VISIBLE);
                                        }else{
                                            sy_time.setText("");
                                            sy_time.setVisibility(View.GONE);
                                        }
                                        if(!homeModol.getMsg().getServiceTime().equals("0")) {
                                            fw_time.setText(DateUtils.timedate(homeModol.getMsg().getServiceTime() + ""));
                                            fw_time.setVisibility(View.VISIBLE);
                                        }else{
                                            fw_time.setText("");
                                            fw_time.setVisibility(View.GONE);
                                        }
                                        if(!homeModol.getMsg().getNewsTime().equals("0")) {
                                            zx_time.setText(DateUtils.timedate(homeModol.getMsg().getNewsTime() + ""));
                                            zx_time.setVisibility(View.VISIBLE);
                                        }else{
                                            zx_time.setText("");
                                            zx_time.setVisibility(View.GONE);
                                        }
                                        if(!homeModol.getMsg().getDsOwnerTime().equals("0")) {
                                            ms_time.setText(DateUtils.timedate(homeModol.getMsg().getDsOwnerTime() + ""));
                                            ms_time.setVisibility(View.VISIBLE);
                                        }else{
                                            ms_time.setText("");
                                            ms_time.setVisibility(View.GONE);
                                        }
                                        // Badge rule. A count of 0 hides the badge and shows
                                        // "暂无信息". Counts from 1 to 99 show as is. Above 99 the
                                        // badge reads "99+", but the message line keeps the exact
                                        // number. For example, 150 gives a badge of "99+" and the
                                        // line "您今日有150条收益信息". A negative count falls to the last
                                        // branch and is shown unchanged.
                                        if(homeModol.getMsg().getIncomeNum()==0){
                                            sy_number.setVisibility(View.GONE);
                                            sy_number.setText(homeModol.getMsg().getIncomeNum()+"");
                                            sy_mess.setText("暂无信息");
                                        }else if(homeModol.getMsg().getIncomeNum()>99){
                                            sy_number.setVisibility(View.VISIBLE);
                                            sy_number.setText("99+");
                                            sy_mess.setText("您今日有"+homeModol.getMsg().getIncomeNum()+"条收益信息");
                                        }else{
                                            sy_number.setVisibility(View.VISIBLE);
                                            sy_number.setText(homeModol.getMsg().getIncomeNum()+"");
                                            sy_mess.setText("您今日有"+homeModol.getMsg().getIncomeNum()+"条收益信息");
                                        }
                                        // Same badge rule for the service count.
                                        if(homeModol.getMsg().getServiceNum()==0){
                                            fw_number.setVisibility(View.GONE);
                                            fw_number.setText(homeModol.getMsg().getServiceNum()+"");
                                            fw_mass.setText("暂无信息");
                                        }else if(homeModol.getMsg().getServiceNum()>99){
                                            fw_number.setVisibility(View.VISIBLE);
                                            fw_number.setText("99+");
                                            fw_mass.setText("您今日有"+homeModol.getMsg().getServiceNum()+"条服务信息");
                                        }else{
                                            fw_number.setVisibility(View.VISIBLE);
                                            fw_number.setText(homeModol.getMsg().getServiceNum()+"");
                                            fw_mass.setText("您今日有"+homeModol.getMsg().getServiceNum()+"条服务信息");
                                        }
                                        // Same badge rule for the news count.
                                        if(homeModol.getMsg().getNewsNum()==0){
                                            zx_number.setVisibility(View.GONE);
                                            zx_number.setText(homeModol.getMsg().getNewsNum()+"");
                                            zx_mass.setText("暂无信息");
                                        }else if(homeModol.getMsg().getNewsNum()>99){
                                            zx_number.setVisibility(View.VISIBLE);
                                            zx_number.setText("99+");
                                            zx_mass.setText("您今日有"+homeModol.getMsg().getNewsNum()+"条资讯信息");
                                        }else{
                                            zx_number.setVisibility(View.VISIBLE);
                                            zx_number.setText(homeModol.getMsg().getNewsNum()+"");
                                            zx_mass.setText("您今日有"+homeModol.getMsg().getNewsNum()+"条资讯信息");
                                        }
                                        // Same badge rule for the owner count. Its message line
                                        // has no category word.
                                        if(homeModol.getMsg().getDsOwnerNum()==0){
                                            ms_number.setVisibility(View.GONE);
                                            ms_number.setText(homeModol.getMsg().getDsOwnerNum()+"");
                                            ms_mess.setText("暂无信息");
                                        }else if(homeModol.getMsg().getDsOwnerNum()>99){
                                            ms_number.setVisibility(View.VISIBLE);
                                            ms_number.setText("99+");
                                            ms_mess.setText("您今日有"+homeModol.getMsg().getDsOwnerNum()+"条信息");
                                        }else{
                                            ms_number.setVisibility(View.VISIBLE);
                                            ms_number.setText(homeModol.getMsg().getDsOwnerNum()+"");
                                            ms_mess.setText("您今日有"+homeModol.getMsg().getDsOwnerNum()+"条信息");
                                        }
                                    }
                                }
                            }else if(response.getString("code").equals("4002")) {
                                // Code 4002 shows the server's message and then opens
                                // LoginActivity on top. The summary views are left untouched.
                                ToastUtil.showCenterToast(getActivity(), response.getString("msg"), Toast.LENGTH_SHORT);
                                // Started from the activity's context, so the login screen opens
                                // on top of the host activity.
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), LoginActivity.class);
                                getActivity().startActivity(intent);

                            }else{
                                // Any other code only shows the server's "msg". The views keep
                                // whatever they showed before.
                                Toast.makeText(getActivity(),""+response.getString("msg"),Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            // Malformed JSON is only printed. Views already updated before the
                            // exception stay as they are.
                            e.printStackTrace();
                        }

                    }


                });

    }
    /**
     * Dispatches row clicks by view id. Ids without a case do nothing.
     */
    @Override
    public void onClick(View v) {
        // One shared Intent. Each activity case sets its target class before starting it.
        Intent intent=new Intent();
        switch (v.getId()){
            case R.id.rl_cherk_mes:
                intent.setClass(getActivity(), ClerkActiity.class);
                startActivity(intent);
                break;
                // This row opens no screen. It sends a broadcast with the action "对账" and a "Name"
                // extra of the same text, so only a receiver registered for that action reacts.
                case R.id.rl_shoukuang:
                    Intent mIntent = new Intent("对账");
                    mIntent.putExtra("Name","对账");
                    getActivity().sendBroadcast(mIntent);
                    break;
                // Opens ZixunDetailActivity with no extras, so the target gets no id or position
                // from this page.
                case R.id.new_zixun:
                    intent.setClass(getActivity(), ZixunDetailActivity.class);
                    startActivity(intent);
                    break;
                // Opens ServiceInfoActivity, again with an Intent that carries no extras.
                case R.id.message_sevrice:
                    intent.setClass(getActivity(), ServiceInfoActivity.class);
                    startActivity(intent);
                    break;
        }
    }
}
