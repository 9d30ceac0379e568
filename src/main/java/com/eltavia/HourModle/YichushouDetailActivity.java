/*
 * Shows one house's details. launch passes the id as the houseId extra, and onCreate reads it,
 * binds the views and calls loadData, which posts the id to house/get with the stored token. A
 * reply with code 2000 goes to setDetail, which fills the text fields, builds the photo pager and
 * its counter, loads the agent's avatar as a circle, sets the sale-status label and wires the call
 * button. Other codes show the server's message, and a failed request is sent again by loadData
 * calling itself.
 */
package com.eltavia.HourModle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.eltavia.Entity.HomebannerModlo;
import com.eltavia.Entity.HouseDetailResult;
import com.eltavia.Main.BaseAtivity;
import com.eltavia.R;
import com.eltavia.Tool.ViewPageDetail;
import com.eltavia.Utils.DevicesUtil;
import com.eltavia.Utils.SpUtil;
import com.eltavia.Utils.ToastUtil;
import com.eltavia.base.AppApplication;
import com.eltavia.base.DSApi;
import com.eltavia.base.ObjectCallBack;
import com.eltavia.base.SystemConsts;
import com.eltavia.base.bean.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 描述：房产信息详情
 */
public class YichushouDetailActivity extends BaseAtivity implements View.OnClickListener {
    private TextView tv_name;
    private FrameLayout back;
    private ViewPageDetail vpge;
    /**
     * stanum holds the current photo number, and endnum holds the total prefixed with a slash.
     */
    private TextView stanum,endnum;
    /**
     * Pager items built from the photos string. A new list is made each time setDetail finds
     * photos.
     */
    private List<HomebannerModlo> imageUrls;
    private HomebannerModlo homebannerModlo;
    private String mHouseId;
    /** Times a failed load has been sent again; three at most, while the screen is open. */
    private int mRetryCount = 0;

    private ImageView mBrokerAvatar;
    private ImageView mCallPhone;
    private TextView mBrokerName;
    private TextView mBrokerPhone;
    private TextView mHouseAddress;
    private TextView mHousePrice;
    private TextView mHousePriceUnit;
    private TextView mHouseName;
    private TextView mSaleStatus;

    /**
     * The id travels as a string under the houseId key, the same key that onCreate reads back.
     */
    public static void launch(Activity from, String houseId) {
        Intent intent = new Intent(from, YichushouDetailActivity.class);
        intent.putExtra("houseId", houseId);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yichushou);
        // If the extra is missing, mHouseId is null, and the string concatenation in loadData
        // sends the text null as the id.
        mHouseId = getIntent().getStringExtra("houseId");
        intview();
        // The views must be bound before loadData runs because the reply writes into them.
        loadData();
    }

    private void intview() {
        stanum = (TextView) findViewById(R.id.stanum);
        endnum = (TextView) findViewById(R.id.endnum);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name.setText("房产信息");
        back = (FrameLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        vpge = (ViewPageDetail) findViewById(R.id.vpge);

        mHouseName = (TextView) findViewById(R.id.tv_msname);
        mHousePrice = (TextView) findViewById(R.id.tv_price);
        mHousePriceUnit = (TextView) findViewById(R.id.tv_price_unit);
        mHouseAddress = (TextView) findViewById(R.id.tv_address);
        mBrokerName = (TextView) findViewById(R.id.tv_detailname);
        mBrokerPhone = (TextView) findViewById(R.id.tv_broker_phone);
        mSaleStatus = (TextView) findViewById(R.id.btn_sale_status);
        mBrokerAvatar = (ImageView) findViewById(R.id.iv_img_ms);
        mCallPhone = (ImageView) findViewById(R.id.iv_call_phone);

    }

    private void loadData() {
        // Asks for a single house by id with owner 1. The token header falls back to an empty
        // string when none is stored.
        OkHttpUtils.post()
                .url(DSApi.SERVER + "house/get")
                .addParams("id", mHouseId + "")
                .addParams("owner", "1")
                .addHeader("token", SpUtil.getInstance(AppApplication.getInstance()).getString(SystemConsts.USER_TOKEN, ""))
                .build()
                .execute(new ObjectCallBack<HouseDetailResult>(this) {
                    @Override
                    public BaseBean parseNetworkResponse(Response response, int id) throws Exception {
                        // The body is read as a string and parsed through a TypeToken to keep the
                        // generic BaseBean<HouseDetailResult> type.
                        String responseString = response.body().string();
                        Type type = new TypeToken<BaseBean<HouseDetailResult>>() {
                        }.getType();
                        return new Gson().fromJson(responseString, type);
                    }

                    @Override
                    protected void onSuccessed(BaseBean<HouseDetailResult> response, int id) {
                        if (response.code == SystemConsts.CODE_2000) {
                            // Only a code 2000 reply fills the screen. Any other code shows msg
                            // and leaves the fields as inflated.
                            setDetail(response.data);
                        } else {
                            ToastUtil.showShortToast(AppApplication.getInstance(), response.msg);
                        }
                    }

                    @Override
                    protected void onFailed(Call call, Exception e, int id) {
                        ToastUtil.showShortToast(AppApplication.getInstance(), "访问服务器失败");
                        // Each failure shows a toast and sends the same request again, up to three
                        // times while the screen is open.
                        if (mRetryCount++ < 3 && !isFinishing()) {
                            loadData();
                        }
                    }
                });
    }

    private void setDetail(HouseDetailResult data) {
        final HouseDetailResult.HouseBean houseInfo = data.house;
        mHouseName.setText(houseInfo.name);
        // salePrice is turned into text by concatenation and shown with a fixed unit suffix.
        mHousePrice.setText(houseInfo.salePrice + "");
        mHousePriceUnit.setText("/万");
        mHouseAddress.setText(houseInfo.address);
        mBrokerName.setText("经纪人：" + houseInfo.agentName);
        mBrokerPhone.setText(houseInfo.agentPhone);
        // Null or empty photos give a counter of 0 over /0 and leave the pager without data or a
        // page listener.
        if(houseInfo.photos==null|| houseInfo.photos.equals("")){

            stanum.setText("0");
            endnum.setText("/0");
        }else {

            imageUrls = new ArrayList<>();
            // Photos come as one comma-separated string. For example, "a.jpg,b.jpg" yields two
            // pager items and a total shown as /2.
            String[] strimg = houseInfo.photos.split(",");
            if (strimg != null) {

                for (int i = 0; i < strimg.length; i++) {
                    homebannerModlo = new HomebannerModlo();
                    homebannerModlo.setPic(strimg[i]);
                    // Only the picture is used. href, id and title are set to empty strings.
                    homebannerModlo.setHref("");
                    homebannerModlo.setId("");
                    homebannerModlo.setTitle("");
                    imageUrls.add(homebannerModlo);
                }
                vpge.getDataFromservice(imageUrls);
            }
            vpge.setPageChangeListener(new ViewPageDetail.onPageChangeListener() {
                @Override
                public void onChange(int pos) {
                    // pos starts at zero, so the second photo (pos 1) is shown as 2.
                    stanum.setText(pos+1+"");
                }
            });
            endnum.setText("/"+imageUrls.size());
        }
        // The avatar is requested only when agentPhoto is non-empty. Otherwise mBrokerAvatar is
        // left as inflated.
        if (!TextUtils.isEmpty(houseInfo.agentPhoto)) {
            // The stored path is appended to DSApi.IMAGE_DOWNLOAD. touxiang is shown while the
            // image loads and if it fails.
            Glide.with(this)
                    .load(DSApi.IMAGE_DOWNLOAD + houseInfo.agentPhoto)
                    .asBitmap()
                    .placeholder(R.mipmap.touxiang)
                    .error(R.mipmap.touxiang)
                    .into(new BitmapImageViewTarget(mBrokerAvatar) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            mBrokerAvatar.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }

        // Status 0, 1 and 2 each get a label. Any other value leaves the status text as inflated.
        switch (houseInfo.status) {
            case 0:
                mSaleStatus.setText("出售中");
                break;
            case 1:
                mSaleStatus.setText("已出售");
                break;
            case 2:
                mSaleStatus.setText("已下架");
                break;
        }
        // The listener captures houseInfo, so a tap dials the agentPhone from the detail that was
        // loaded last.
        mCallPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DevicesUtil.call(YichushouDetailActivity.this, houseInfo.agentPhone);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The back frame is the only view given this listener, and a tap on it closes the screen.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
