/*
 * ListView adapter over BillResult.ListBean: getView reuses rows through ViewHolder and writes the
 * name, address, total fee, formatted creation time and a paid or unpaid badge.
 */
package com.eltavia.accountcheck.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.eltavia.Entity.BillResult;
import com.eltavia.R;
import com.eltavia.Utils.TimeUtil;
import com.eltavia.base.ViewHolder;

import java.util.List;

/**
 * 账单列表：名称、地址、总金额、收款时间、支付状态
 */
public class AccountCheckAdapter extends BaseAdapter {
    private Context mContext;
    private List<BillResult.ListBean> list;

    public AccountCheckAdapter(Context context, List<BillResult.ListBean> list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows as empty rather than failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public BillResult.ListBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BillResult.ListBean bean = getItem(position);
        // convertView is null for a fresh row, which inflates item_account_check; otherwise the
        // holder saved on its tag is reused.
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, R.layout.item_account_check, position);
        holder.setText(R.id.tv_bill_name, bean.name);
        holder.setText(R.id.tv_bill_address, "地址：" + bean.address);
        holder.setText(R.id.tv_bill_total, "¥ " + bean.totalFee);
        // createTime is formatted down to the second, in the default time zone.
        holder.setText(R.id.tv_bill_time, "收款时间：" + TimeUtil.formatDate(bean.createTime, "yyyy-MM-dd HH:mm:ss"));
        // 与账单详情一致：status 1已支付，其他未支付
        holder.setText(R.id.tv_bill_status, bean.status == 1 ? "已支付" : "未支付");
        // Text and background are both set on every bind, because reused rows would otherwise keep
        // the previous bill's state.
        holder.setBackgroundResource(R.id.tv_bill_status, bean.status == 1 ? R.drawable.shape_paid : R.drawable.shape_unpaid);
        return holder.getConvertView();
    }
}
