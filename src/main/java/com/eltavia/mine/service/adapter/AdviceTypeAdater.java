/*
 * Backs a single-choice list of strings: each row shows a string and a check image. Tapping a row
 * marks only that position as selected, redraws the list and reports the string to the optional
 * listener. setData creates the selection map that getView reads.
 */
package com.eltavia.mine.service.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.eltavia.R;
import com.eltavia.base.ViewHolder;

import java.util.List;

public class AdviceTypeAdater extends BaseAdapter {
    private List<String> _list=null;
    private OnItemClickListener _onItemClickListener;
    /**
     * Selection flag for each position, keyed 0..size-1; after a tap at most one flag is true.
     */
    private SparseArray<Boolean> _sparArr;
    Context mContext;

    public AdviceTypeAdater(Context context) {
        mContext = context;
    }

    public AdviceTypeAdater(Context context, OnItemClickListener onItemClickListener) {
        mContext = context;
        _onItemClickListener = onItemClickListener;
    }

    /**
     * 更新数据
     */
    public void setData(List<String> lsNews) {
        this._list = lsNews;
        // New data clears any selection; lsNews must not be null, since size() is called on it.
        _sparArr = new SparseArray<>();
        for (int i = 0; i < lsNews.size(); i++) {
            _sparArr.put(i,false);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is not reached before setData builds _sparArr.
        return _list == null ? 0 : _list.size();
    }

    @Override
    public String getItem(int position) {
        return _list == null ? null : _list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final String bean = getItem(position);
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent,
                R.layout.item_advice_type, position);
        if (bean != null) {
            holder.setText(R.id.tv_hour_name, bean);
        }
        ImageView cb_select= (ImageView) holder.getView(R.id.cb_select);
        // The selected row shows the checked image; a resource id of 0 clears the background on
        // every other row.
        cb_select.setBackgroundResource(_sparArr.get(position)?R.mipmap.rad_checbox_selected:0);
        holder.getView(R.id.rl_select).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The loop index works as the key because setData filled keys 0..n-1 in order;
                // tapping row 2 of 4 leaves only key 2 true.
                for (int i = 0; i < _sparArr.size(); i++) {
                    if(i==position){
                        _sparArr.put(i,true);
                    }else{
                        _sparArr.put(i,false);
                    }
                }
                notifyDataSetChanged();
                // The one-argument constructor leaves the listener null, so taps then only change
                // the selection.
                if (_onItemClickListener != null) {
                    _onItemClickListener.onItemClick(bean);
                }
            }
        });
        return holder.getConvertView();
    }

    public interface OnItemClickListener {
        void onItemClick(String str);
    }
}
