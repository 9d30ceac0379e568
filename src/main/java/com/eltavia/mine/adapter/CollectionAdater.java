/*
 * Backs a list view with collection entries. setData swaps in a list and triggers a redraw, and
 * getCount and getItem read from that list. getView fills a recycled row with the name, rent, area
 * and floor, shows a tag when recommend is nonzero, and loads the first photo with Glide. A tap on
 * the row's abort view passes that row's entry to the listener given to the two-argument
 * constructor. The list field starts null, so the count is zero until setData is called.
 */
package com.eltavia.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eltavia.R;
import com.eltavia.base.DSApi;
import com.eltavia.base.ViewHolder;
import com.eltavia.mine.entity.CollectionListBean;

import java.util.List;

public class CollectionAdater extends BaseAdapter{
	private Context mContext;

	/**
	 * Held by reference: changes made to the passed list appear only after another setData or
	 * notifyDataSetChanged.
	 */
	private List<CollectionListBean.CollectionBean> _list;

	private OnCancleClickListener _onCancleClickListener;
	
	public CollectionAdater(Context context) {
		mContext=context;
	}
	public CollectionAdater(Context context,OnCancleClickListener onCancleClickListener) {
		mContext=context;
		_onCancleClickListener = onCancleClickListener;
	}

	/**
	 * Calling notifyDataSetChanged makes the view ask again for getCount and getView. Passing null
	 * empties the list.
	 */
	public void setData(List<CollectionListBean.CollectionBean> lsNews) {
		_list = lsNews;
		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return _list == null ? 0 : _list.size();
	}

	@Override
	public CollectionListBean.CollectionBean getItem(int position) {
		return _list == null ? null : _list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids shift whenever setData changes the order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// bean is final so the anonymous click listener below can capture this row's entry.
		final CollectionListBean.CollectionBean bean = getItem(position);
		ViewHolder holder = ViewHolder.get(mContext, convertView, parent,R.layout.item_collection, position);
		// The listener is attached again on every getView call, so a recycled row reports the
		// entry it shows now, not the one it showed first.
		holder.setImgOnClick(R.id.tv_abort, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// the single-argument constructor leaves no listener set
				if (_onCancleClickListener != null) {
					_onCancleClickListener.onCancleClickListener(bean);
				}
			}
		});

		holder.setText(R.id.tv_hour_name,bean.name);
		holder.setText(R.id.tv_hour_price,bean.dayRent+"元/平米·天");
		holder.setText(R.id.tv_acreage,bean.allArea+"平米");
		holder.setText(R.id.tv_floor,bean.floorNum);
		// INVISIBLE, unlike GONE, keeps the tag's space, so recommended and plain rows share the
		// same layout.
		holder.getView(R.id.tv_tag).setVisibility(bean.recommend==0? View.INVISIBLE:View.VISIBLE);
		// first entry of the quoted, comma-separated photo list
		Glide.with(mContext).load(DSApi.IMAGE_DOWNLOAD+bean.photos.replace("\"","").split(",")[0]).diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) holder.getView(R.id.iv_photo));

		return holder.getConvertView();
	}

	public interface  OnCancleClickListener{
		void onCancleClickListener(CollectionListBean.CollectionBean bean);
	}

}
