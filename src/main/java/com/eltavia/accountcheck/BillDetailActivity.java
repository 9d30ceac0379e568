/*
 * Shows one bill fetched by its id. launch puts the id in the "billId" extra, and onCreate binds
 * the views, reads that extra and calls loadData. loadData posts the id with the saved user token
 * to ownerIndex/receiveInfo and parses the body with Gson into BaseBean<BillDetailResult>. On
 * CODE_2000 the data goes to setDetail, which fills the text views; any other code shows the
 * server message. A failed request shows a toast and calls loadData again, bounded by mRetryCount.
 */
package com.eltavia.accountcheck;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltavia.Entity.BillDetailResult;
import com.eltavia.Main.BaseAtivity;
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
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 账单详情
 */
public class BillDetailActivity extends BaseAtivity implements View.OnClickListener {

    private ImageView leftView;
    private TextView title;
    private TextView mBillAddress;
    private TextView mGetFeeDate;
    private TextView mRentPrice;
    private TextView mWaterPrice;
    private TextView mDianPrice;
    private TextView mWuyePrice;
    private TextView mTotalPrice;
    private TextView mBillName;
    private String mBillId;
    /** Times a failed load has been sent again; three at most, while the screen is open. */
    private int mRetryCount = 0;
    private TextView mBillStatus;

    /**
     * Static entry point: callers pass the bill id as a string, and onCreate reads it back under
     * the same "billId" key.
     */
    public static void launch(Activity from, String billId) {
        Intent intent = new Intent(from, BillDetailActivity.class);
        intent.putExtra("billId", billId);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_detail);
        leftView = (ImageView) findViewById(R.id.left_image);
        leftView.setVisibility(View.VISIBLE);
        leftView.setImageResource(R.mipmap.back_arrow);
        leftView.setOnClickListener(this);
        title = (TextView) findViewById(R.id.middle_view);
        title.setVisibility(View.VISIBLE);
        title.setText("账单信息");

        mBillName = (TextView) findViewById(R.id.tv_hour_name);
        mBillAddress = (TextView) findViewById(R.id.tv_address);
        mGetFeeDate = (TextView) findViewById(R.id.tv_get_fee_date);
        mRentPrice = (TextView) findViewById(R.id.tv_rent_price);
        mWaterPrice = (TextView) findViewById(R.id.tv_water_price);
        mDianPrice = (TextView) findViewById(R.id.tv_dian_price);
        mWuyePrice = (TextView) findViewById(R.id.tv_wuye_price);
        mTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        mBillStatus = (TextView) findViewById(R.id.tv_status);

        // This is null if the extra is missing, and loadData then sends the text "null", because
        // "" + null concatenates to that.
        mBillId = getIntent().getStringExtra("billId");

        loadData();

    }

    /**
     * 数据来源
     * ownerIndex/receiveInfo
     * 参数:id 账单id
     */
    private void loadData() {
        // The token comes from SpUtil under USER_TOKEN, with "" sent when none is stored.
        OkHttpUtils.post().url(DSApi.SERVER + "ownerIndex/receiveInfo")
                .addParams("id", "" + mBillId)
                .addHeader("token", SpUtil.getInstance(AppApplication.getInstance()).
                        getString(SystemConsts.USER_TOKEN, ""))
                .build()
                .execute(new ObjectCallBack<BillDetailResult>(this) {
                    @Override
                    public BaseBean parseNetworkResponse(Response response, int id) throws Exception {
                        // Reads the whole body once as a string and lets Gson build
                        // BaseBean<BillDetailResult>. The anonymous TypeToken subclass keeps the
                        // generic argument, so data is typed as BillDetailResult.
                        String s = response.body().string();
                        Type type = new TypeToken<BaseBean<BillDetailResult>>() {
                        }.getType();
                        return (new Gson().fromJson(s, type));
                    }

                    @Override
                    protected void onSuccessed(BaseBean<BillDetailResult> response, int id) {
                        if (response.code == SystemConsts.CODE_2000) {
                            setDetail(response.data);
                        } else {
                            ToastUtil.showShortToast(AppApplication.getInstance(), response.msg);
                        }
                    }

                    @Override
                    protected void onFailed(Call call, Exception e, int id) {
                        ToastUtil.showShortToast(AppApplication.getInstance(), "访问服务器失败");
                        // Each failure shows the toast and sends the same request again, up to
                        // three times while the screen is open.
                        if (mRetryCount++ < 3 && !isFinishing()) {
                            // Trace: counts 0, 1 and 2 pass the test and become 1, 2 and 3. On the
                            // fourth failure the count is 3, the test fails and only the toast
                            // shows. The isFinishing check stops a new request once the screen is
                            // closing.
                            loadData();//这里继续刷
                        }
                    }
                });
    }

    private void setDetail(BillDetailResult data) {
        mBillName.setText(data.name);
        mBillAddress.setText("地址：" + data.address);
        //时间戳转为普通时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // SimpleDateFormat.format accepts a Date or a Number of milliseconds, so createTime must
        // be one of those or format throws IllegalArgumentException.
        mGetFeeDate.setText("收款时间：" + sdf.format(data.createTime));
        // Fees are shown as they arrive after a yen sign; no rounding or number formatting happens
        // here.
        mRentPrice.setText("¥ " + data.rentFee);
        mWaterPrice.setText("¥ " + data.waterFee);
        mDianPrice.setText("¥ " + data.electricityFee);
        mWuyePrice.setText("¥ " + data.propertyFee);
        mTotalPrice.setText("¥ " + data.totalFee);
        mBillStatus.setText(/*status 1已支付，其他未支付*/data.status == 1 ? "已支付" : "未支付");
        // The label and the background use the same test, so status 1 gets the paid shape and
        // every other value gets the unpaid one.
        mBillStatus.setBackgroundResource(data.status == 1 ? R.drawable.shape_paid: R.drawable.shape_unpaid);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back arrow is the only view registered with this listener, so it is the only id
            // handled.
            case R.id.left_image:
                finish();
                break;
            default:
                break;
        }
    }
}
