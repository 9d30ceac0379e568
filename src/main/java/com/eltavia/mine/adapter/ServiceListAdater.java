/*
 * Backs a list view with service records. setData replaces the list and triggers a redraw. getView
 * fills a recycled row with an icon, title and tip chosen by the record's type, plus its creation
 * date formatted as yyyy.MM.dd. The three lookup tables are static and shared by every instance,
 * and the type is a single index into all of them.
 */
package com.eltavia.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.eltavia.R;
import com.eltavia.Utils.ResourcesUtil;
import com.eltavia.Utils.TimeUtil;
import com.eltavia.base.ViewHolder;
import com.eltavia.mine.entity.ServiceListBean;

import java.util.ArrayList;

public class ServiceListAdater extends BaseAdapter{

	/**
	 * Six icons. Position i must line up with position i in both string arrays below, and
	 * bean.type must stay below each array's length.
	 */
	private static final int[] littleImgs = {R.mipmap.little_fix_apply, R.mipmap.little_advice, R.mipmap.little_decoration, R.mipmap.little_account_check, R.mipmap.little_it_service, R.mipmap.little_company_apply};

	/**
	 * Read once, when the class is initialized, and then shared by all adapters.
	 */
	private static final String[] tipArr = ResourcesUtil.getStringArray(R.array.service_tips);

	private static final String[] titleArr = ResourcesUtil.getStringArray(R.array.service_title);


	private Context mContext;

	private ArrayList<ServiceListBean.ServiceBean> _list;

	public ServiceListAdater(Context context) {
		mContext=context;
	}

	public void setData(ArrayList<ServiceListBean.ServiceBean> lsNews) {
		_list = lsNews;
		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return _list == null ? 0 : _list.size();
	}

	@Override
	public ServiceListBean.ServiceBean getItem(int position) {
		return _list == null ? null : _list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ServiceListBean.ServiceBean bean = getItem(position);
		ViewHolder holder = ViewHolder.get(mContext, convertView, parent,R.layout.item_service_info, position);

		// getItem returns null when no list is set. A null entry leaves the recycled row showing
		// its previous contents.
		if (bean != null) {
			holder.setBackgroundResource(R.id.iv_img,littleImgs[bean.type]);
			holder.setText(R.id.tv_title,titleArr[bean.type]);
			holder.setText(R.id.tv_tip,tipArr[bean.type]);
			holder.setText(R.id.tv_time, TimeUtil.formatDate(bean.createTime,"yyyy.MM.dd"));
		}
		return holder.getConvertView();
	}
	



}
