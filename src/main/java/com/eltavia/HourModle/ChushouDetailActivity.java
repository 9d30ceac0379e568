/*
 * Shows the detail of one house. launch puts the house id into the intent, and onCreate reads it,
 * binds the views and posts it with the saved token to the house/get endpoint. A reply carrying
 * the success code fills the house, broker, contract, photo pager and tenant fields through
 * setDetail; any other code shows the server message as a toast. A transport failure shows a toast
 * and resends the request, counted by mRetryCount. The broker avatar is drawn as a circle, and the
 * phone icon dials the broker's number.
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
import android.widget.LinearLayout;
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
* 出售房源详情  chushouDetail
*
 */
public class ChushouDetailActivity extends BaseAtivity implements View.OnClickListener{

    private String mHouseId;
    /** Times a failed load has been sent again; three at most, while the screen is open. */
    private int mRetryCount = 0;
    private FrameLayout back;
    private TextView tv_name,mHouseName,mHousePrice,mHousePriceUnit,mHouseAddress,stanum,endnum;
    private TextView mBrokerName,mBrokerPhone;
    private TextView mContractStartTime,mContractEndTime;
    private TextView mRenterName,mRenterCompanyName,mRenterMonopoly;
    private ImageView mCallPhone,mBrokerAvatar;
    private LinearLayout mRenterLayout;
    private ViewPageDetail vpge;
    /**
     * Rebuilt on each setDetail call that has photos, with one banner entry per comma-separated
     * photo path and its link, id and title left blank.
     */
    private List<HomebannerModlo> imageUrls;
    private HomebannerModlo homebannerModlo;

    /**
     * Starting the screen through this method guarantees that the houseId extra read in onCreate
     * is present.
     */
    public static void launch(Activity from, String houseId){
        Intent intent = new Intent(from, ChushouDetailActivity.class);
        intent.putExtra("houseId", houseId);
        from.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chushoudetail);
        // Read before loadData, which sends it as the id parameter.
        mHouseId = getIntent().getStringExtra("houseId");
        intview();
        loadData();
    }

    private void intview() {
        tv_name=(TextView)findViewById(R.id.tv_name);//标题
        tv_name.setText("房产信息");
        back=(FrameLayout)findViewById(R.id.back);
        back.setOnClickListener(this);
        stanum=(TextView)findViewById(R.id.stanum);
        endnum=(TextView)findViewById(R.id.endnum);

        vpge=(ViewPageDetail)findViewById(R.id.vpge);
        mHouseName=(TextView)findViewById(R.id.tv_msname);
        mHousePrice=(TextView)findViewById(R.id.tv_price);
        mHousePriceUnit=(TextView)findViewById(R.id.tv_price_unit);
        mHouseAddress=(TextView)findViewById(R.id.tv_address);

        mBrokerName=(TextView)findViewById(R.id.tv_detailname);
        mBrokerPhone=(TextView)findViewById(R.id.tv_broker_phone);

        mContractStartTime=(TextView)findViewById(R.id.tv_contract_start_time);
        mContractEndTime=(TextView)findViewById(R.id.tv_contract_end_time);

        mRenterName=(TextView)findViewById(R.id.tv_renter_name);
        mRenterCompanyName=(TextView)findViewById(R.id.tv_renter_company_name);
        mRenterMonopoly=(TextView)findViewById(R.id.tv_renter_monopoly);

        mBrokerAvatar=(ImageView)findViewById(R.id.iv_img_ms);
        mCallPhone=(ImageView)findViewById(R.id.iv_call_phone);
        mRenterLayout = (LinearLayout) findViewById(R.id.ll_renter);


    }

    /**
     * 加载房源详情
     */
    private void loadData() {
        // owner is always sent as 1 together with the id; the token is read through the
        // application instance rather than through this activity.
        OkHttpUtils.post()
                .url(DSApi.SERVER + "house/get")
                .addParams("id", "" + mHouseId)
                .addParams("owner", "1")
                .addHeader("token",
                        SpUtil.getInstance(AppApplication.getInstance()).getString(SystemConsts.USER_TOKEN, ""))
                .build()
                .execute(new ObjectCallBack<HouseDetailResult>(this){
                    @Override
                    public BaseBean parseNetworkResponse(Response response, int id) throws Exception {
                        String data = response.body().string();
                        Type type = new TypeToken<BaseBean<HouseDetailResult>>(){}.getType();
                        return new Gson().fromJson(data, type);
                    }

                    @Override
                    protected void onSuccessed(BaseBean<HouseDetailResult> response, int id) {

                        // Only CODE_2000 counts as success; any other code shows the server's msg
                        // and leaves the detail views unfilled.
                        if (response.code == SystemConsts.CODE_2000) {
                            setDetail(response.data);
                        } else {
                            ToastUtil.showShortToast(AppApplication.getInstance(), response.msg);
                        }

                    }

                    @Override
                    protected void onFailed(Call call, Exception e, int id) {
                        ToastUtil.showShortToast(AppApplication.getInstance(), "访问服务器失败");
                        // A failure shows a toast and sends the same request again at once, up to
                        // three times while the screen is open.
                        if (mRetryCount++ < 3 && !isFinishing()) {
                            // The post-increment compares the old count: failures seen with a
                            // count of 0, 1 and 2 retry, the fourth failure sees 3 and stops, so
                            // at most four requests go out.
                            loadData();
                        }
                    }
                });
    }

    /**
     * 显示房源详情
     */
    private void setDetail(HouseDetailResult data) {
        // setDetail relies on data.house being non-null, while data.customer is allowed to be
        // null.
        final HouseDetailResult.HouseBean houseInfo = data.house;

        //设置房源信息
        mHouseName.setText(houseInfo.name);
        // Concatenating with an empty string turns monthRent into text, so a numeric rent never
        // reaches the setText overload that takes a resource id.
        mHousePrice.setText(houseInfo.monthRent + "");
        // The unit label is fixed at per month whatever the data says.
        mHousePriceUnit.setText("/月");
        mHouseAddress.setText(houseInfo.address);

        //设置经纪人信息
        mBrokerName.setText("经纪人：" + houseInfo.agentName);
        mBrokerPhone.setText(houseInfo.agentPhone);

        mContractStartTime.setText(houseInfo.startTime);
        mContractEndTime.setText(houseInfo.endTime);

      // photos holds comma-separated image paths; a null or empty string skips the pager and shows
      // a 0/0 counter instead.
      if(houseInfo.photos!=null&&!houseInfo.photos.equals("")){
          imageUrls = new ArrayList<>();
          // Example: "a.jpg,b.jpg" splits into two entries, so the pager gets two pages and the
          // counter reads 1/2 on the first and 2/2 on the second.
          String[] strimg = houseInfo.photos.split(",");
          if(strimg!=null){
              for(int i =0;i<strimg.length;i++){
                  homebannerModlo = new HomebannerModlo();
                  homebannerModlo.setPic(strimg[i]);
                  homebannerModlo.setHref("");
                  homebannerModlo.setId("");
                  homebannerModlo.setTitle("");
                  imageUrls.add(homebannerModlo);

              }
              vpge.getDataFromservice(imageUrls);
          }
          // The pager reports a zero-based position; adding one gives the page number shown before
          // the "/total" label.
          vpge.setPageChangeListener(new ViewPageDetail.onPageChangeListener() {
          @Override
          public void onChange(int pos) {
          stanum.setText(""+(pos+1));
          }
          });
          // The total is set once from the list size, while the current-page label changes only
          // through the listener above.
          endnum.setText("/"+imageUrls.size());
      }else {
          stanum.setText("0");
          endnum.setText("/0");
      }

        //设置租户信息
        HouseDetailResult.CustomerBean customerInfo = data.customer;
        // A null customer hides the whole tenant block instead of showing empty fields.
        if (customerInfo != null) {
            mRenterCompanyName.setText(customerInfo.company);
            mRenterName.setText(customerInfo.userName);
            mRenterMonopoly.setText("主营" + customerInfo.ctype);
        } else {
            mRenterLayout.setVisibility(View.GONE);
        }

        //设置经纪人头像
        if (!TextUtils.isEmpty(houseInfo.agentPhoto)) {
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

        //拨打电话
        mCallPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DevicesUtil.call(ChushouDetailActivity.this, houseInfo.agentPhone);
            }
        });

    }

    @Override
    public void onClick(View v) {
            // Only the back frame registers this activity as its listener, so the back id is the
            // only case handled.
            switch (v.getId()) {

                case R.id.back:
                    finish();
                    break;
            }
    }
}
