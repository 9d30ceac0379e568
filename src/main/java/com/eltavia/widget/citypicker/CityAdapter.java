/*
 * Shows CityBean rows and places a letter header wherever the first letter of the pinyin changes
 * from the previous row. The headers only group correctly if setData receives a list already
 * sorted by pinyin. getPosition lets a letter index jump to a letter's first row. A tap reports
 * the city name to the listener.
 */
package com.eltavia.widget.citypicker;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.eltavia.R;
import com.eltavia.base.ViewHolder;

import java.util.List;

/**
 * 城市列表：按拼音排好序的城市，拼音首字母变化处显示字母标题
 */
public class CityAdapter extends BaseAdapter {
    private Context mContext;
    private OnSelectedListener mListener;
    private List<CityBean> mList;

    public CityAdapter(Context context, OnSelectedListener listener) {
        mContext = context;
        mListener = listener;
    }

    /**
     * The list is kept as given, and the view refreshes at once.
     */
    public void setData(List<CityBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * 该字母的第一行，没有则-1
     */
    public int getPosition(String letter) {
        // A linear scan that returns the first match, ignoring case. It returns -1 when no row has
        // that letter or when no data has been set.
        for (int i = 0; i < getCount(); i++) {
            if (letter.equalsIgnoreCase(Util.getFirstLetter(mList.get(i).getPinyin()))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        // mList is null until setData is called, and reporting zero rows then keeps the list empty
        // instead of failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public CityBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CityBean bean = getItem(position);
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, R.layout.item_city, position);
        String letter = Util.getFirstLetter(bean.getPinyin());
        // 第一行或首字母与上一行不同时显示字母标题
        if (position == 0 || !TextUtils.equals(letter, Util.getFirstLetter(getItem(position - 1).getPinyin()))) {
            holder.getView(R.id.tv_city_letter).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_city_letter, letter.toUpperCase());
        } else {
            // GONE must be set explicitly, because a recycled view may still show a header from
            // the row it held before.
            holder.getView(R.id.tv_city_letter).setVisibility(View.GONE);
        }
        holder.setText(R.id.tv_city_name, bean.getName());
        // A new listener is set on every bind, replacing the one from the view's earlier row, so
        // the tap reports this row's bean.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSelected(bean.getName());
            }
        });
        return holder.getConvertView();
    }

    public interface OnSelectedListener {
        void onSelected(String city);
    }
}
