/*
 * Drives the account tab. On view creation it registers on the EventBus, wires click handlers and
 * posts the stored token to the user-info endpoint, then fills in the name and a circular avatar
 * from the reply. Taps on the menu rows each open an activity, except the share row, which opens a
 * share dialog. Three bus subscriptions react to other screens: a login-state event swaps the
 * login button and the user-info block, a refresh event repeats the request, and an avatar event
 * stores and shows a new picture path. Both the request path and the avatar-event path write the
 * avatar location to SharedPreferences under the avatar key.
 */
package com.eltavia.Frament;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.eltavia.R;
import com.eltavia.Utils.SpUtil;
import com.eltavia.account.LoginActivity;
import com.eltavia.base.DSApi;
import com.eltavia.base.ObjectCallBack;
import com.eltavia.base.SystemConsts;
import com.eltavia.base.bean.BaseBean;
import com.eltavia.mine.BindBankCardActivity;
import com.eltavia.mine.RechargeActivity;
import com.eltavia.mine.ScoreActivity;
import com.eltavia.mine.ServiceInfoActivity;
import com.eltavia.mine.SettingActivity;
import com.eltavia.mine.UserInfoActivity;
import com.eltavia.mine.WalletActivity;
import com.eltavia.mine.entity.EventAvatar;
import com.eltavia.mine.entity.EventIsLogined;
import com.eltavia.mine.entity.EventUserInfoRefresh;
import com.eltavia.mine.entity.UserInfoBean;
import com.eltavia.mine.service.PersonalServiceActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WeFrament extends Fragment implements View.OnClickListener {
    /**
     * Last user record from the server. It is null until a load succeeds, and each successful load
     * replaces it with the reply's data, which may itself be null.
     */
    private UserInfoBean userInfoBean;
    private TextView mine_user_name;
    private ImageView iv_logo;
    private Button tv_login;
    private RelativeLayout rl_user_info;
    private View view;
    private boolean refreshData = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field so initView and loadUserInfoData can look up child views after
        // onCreateView has returned.
        view= inflater.inflate(R.layout.weframet,container,false);
        // Registered before the first request so login and refresh events posted while it runs are
        // not lost; onDestroyView unregisters.
        EventBus.getDefault().register(this);
        // initView must run before loadUserInfoData, because the request's success callback writes
        // to mine_user_name and iv_logo, which initView assigns.
        initView();
        loadUserInfoData();
        return view;
    }

    /**
     * Every menu row gets this fragment as its click listener, so onClick dispatches by view id;
     * the login button is wired separately in loadUserInfoData.
     */
    private void initView() {

        view.findViewById(R.id.ll_wallet).setOnClickListener(this);
        view.findViewById(R.id.ll_bank_card).setOnClickListener(this);
        view.findViewById(R.id.ll_score).setOnClickListener(this);
        view.findViewById(R.id.ll_trade_record).setOnClickListener(this);
        view.findViewById(R.id.ll_recharge).setOnClickListener(this);
        view.findViewById(R.id.ll_mine_service).setOnClickListener(this);        //服务网点
        view.findViewById(R.id.ll_mine_person_service).setOnClickListener(this);//服务人员
        view.findViewById(R.id.ll_share_to_another).setOnClickListener(this);
        view.findViewById(R.id.ll_setting).setOnClickListener(this);
        view.findViewById(R.id.rl_user_info).setOnClickListener(this);
        iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
        iv_logo.setOnClickListener(this);  // 图标
        mine_user_name = (TextView) view.findViewById(R.id.mine_user_name);


        rl_user_info = (RelativeLayout) view.findViewById(R.id.rl_user_info);
    }

    @Override
    public void onClick(View v) {
        // One Intent is built per tap, and only the branches that open a screen give it a target
        // class; the share and default branches never start it.
        Intent intent = new Intent();
        //  查看详细钱包
        switch (v.getId()) {
             case R.id.ll_wallet:

                intent.setClass(getActivity(), WalletActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_bank_card:  // 绑定 银行卡
                intent.setClass(getActivity(), BindBankCardActivity.class);
                startActivity(intent);
                break;
            // Tapping the avatar and tapping the user-info block fall through to the same screen.
            case R.id.iv_logo:
            case R.id.rl_user_info:  // 跳转页面 个人信息页面
                intent.setClass(getActivity(), UserInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_score:
                intent.setClass(getActivity(), ScoreActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_recharge:  // 充值
                intent.setClass(getActivity(), RechargeActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_mine_service: // 服务网点
                intent.setClass(getActivity(), ServiceInfoActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_mine_person_service: //个人管家
                intent.setClass(getActivity(),PersonalServiceActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_share_to_another: // 分享好友
                showShare();
                break;
            case R.id.ll_setting: // 设置
                intent.setClass(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }


    }

    /**
     * The saved token goes in a header, with an empty string as the default when none is stored,
     * so the request is sent whether or not a token exists; the reply is handled asynchronously in
     * the callback below.
     */
    private void loadUserInfoData() {
        OkHttpUtils.post()
                .addHeader("token",SpUtil.getInstance(getActivity()).getString(SystemConsts.USER_TOKEN,""))
                .url(DSApi.URL_MINE_USERINFO)
                .build()
                .execute(new ObjectCallBack<UserInfoBean>(getActivity()) {


                    @Override
                    public BaseBean<UserInfoBean> parseNetworkResponse(Response response, int id) throws Exception {
                        // The body is read once as a string and parsed by Gson into the generic
                        // envelope; the TypeToken subclass keeps the UserInfoBean type argument
                        // that erasure would otherwise drop.
                        String data = response.body().string();
                        Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                        }.getType();
                        return new Gson().fromJson(data, type);
                    }

                    @Override
                    protected void onSuccessed(BaseBean<UserInfoBean> response, int id) {
                        // The fragment may have left its activity while the request ran.
                        if (getActivity() == null) return;
                        userInfoBean = response.data;
                        if (userInfoBean != null) {
                            // An empty or null user name clears the label instead of leaving
                            // earlier text in place.
                            mine_user_name.setText(TextUtils.isEmpty(userInfoBean.userName) ? "" : userInfoBean.userName);
                            // The stored value is the download prefix joined to headPhoto, the
                            // same string Glide loads just below.
                            SpUtil.getInstance(getActivity()).putString(SystemConsts.AVATAR, DSApi.IMAGE_DOWNLOAD + userInfoBean.headPhoto); //图标地址 保存到入SharedPreferences


                            Glide.with(getActivity())
                                    .load(DSApi.IMAGE_DOWNLOAD + userInfoBean.headPhoto)
                                    .asBitmap()
                                    .centerCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .error(R.mipmap.takeplace_avatar)
                                    .placeholder(R.mipmap.takeplace_avatar)
                                    .into(new BitmapImageViewTarget(iv_logo) {
                                        @Override
                                        protected void setResource(Bitmap resource) {
                                            RoundedBitmapDrawable circularBitmapDrawable =
                                                    RoundedBitmapDrawableFactory.create(getActivity().getResources(), resource);
                                            circularBitmapDrawable.setCircular(true);
                                            iv_logo.setImageDrawable(circularBitmapDrawable);
                                        }
                                    })
                            ;
                        }
                    }

                    // A failed request leaves the name and avatar as they were and shows nothing
                    // to the user.
                    @Override
                    protected void onFailed(Call call, Exception e, int id) {

                    }
                });

        // Looked up here rather than in initView, so every call of this method, including
        // refreshes, sets a fresh listener on the same button.
        tv_login = (Button) view.findViewById(R.id.tv_login); // 登录
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        });


    }

    /**
     * ShareSDK is initialised on every tap, just before the share dialog is built and shown over
     * the current activity.
     */
    private void showShare() {

        ShareSDK.initSDK(getActivity() );
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle("标题");
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://sharesdk.cn");
        // text是分享文本
        oks.setText("我是分享文本");
        // imageUrl是图片的网络路径
        oks.setImageUrl("http://f1.sharesdk.cn/imgs/2014/02/26/owWpLZo_638x960.jpg");
        // url是分享的链接
        oks.setUrl("http://sharesdk.cn");
        // comment是我对这条分享的评论
        oks.setComment("我是测试评论文本");
        // site是分享此内容的网站名称
        oks.setSite("ShareSDK");
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://sharesdk.cn");

// 启动分享GUI
        oks.show(getActivity());
    }
    /**
     * An event with isLogined true hides the login button and shows the user block; an event with
     * isLogined false shows the login button and hides the user block.
     */
    @Subscribe
    public void onEventMainThread(EventIsLogined event){
        if(event != null && event.isLogined){
            tv_login.setVisibility(View.GONE);
            rl_user_info.setVisibility(View.VISIBLE);
        }else {
            tv_login.setVisibility(View.VISIBLE);
            rl_user_info.setVisibility(View.GONE);
        }
        refreshData = event.isLogined;
    }
    /**
     * Only a refresh flag of true triggers a new request; the reply then updates the name and
     * avatar just as on the first load.
     */
    @Subscribe
    public void onEventMainThread(EventUserInfoRefresh event){
        if(event != null && event.isRefresh){
            loadUserInfoData();
        }
    }
/**
 * avatarPath is stored and loaded as given, without the IMAGE_DOWNLOAD prefix that
 * loadUserInfoData adds; an empty or null path leaves both the stored value and the view
 * unchanged.
 */
@Subscribe
    public void onEventMainThread(EventAvatar event){
        if(event != null && !TextUtils.isEmpty(event.avatarPath)){
            SpUtil.getInstance(getActivity()).putString(SystemConsts.AVATAR, event.avatarPath); //图标地址 保存到入SharedPreferences
            Glide.with(getActivity())
                    .load(event.avatarPath)
                    .asBitmap()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.mipmap.takeplace_avatar)
                    .placeholder(R.mipmap.takeplace_avatar)
                    .into(new BitmapImageViewTarget(iv_logo) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(getActivity().getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            iv_logo.setImageDrawable(circularBitmapDrawable);
                        }
                    })
            ;
        }
}
    @Override
    public void onDestroyView() {
        // Pairs with the register in onCreateView; without it the bus would keep a reference to
        // this fragment, and a new view would register it twice.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
