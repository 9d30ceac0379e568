/*
 * Binds ZizunlistModol items to list rows that show a remote image, a title and a summary. It uses
 * the same recycle-and-tag pattern as ClerkAdater: a ViewHolder is created with each newly
 * inflated row and stored in the view's tag, and later calls reuse it. Images are loaded through
 * Glide from the DSApi base address joined with each item's picture path.
 */
package com.eltavia.Main.MessageModle.Adater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eltavia.Entity.ZizunlistModol;
import com.eltavia.R;
import com.eltavia.base.DSApi;

import java.util.ArrayList;

public class ZixunAdater extends BaseAdapter {
    private ArrayList<ZizunlistModol> newlist = new ArrayList<ZizunlistModol>();
    Context mContext;
    public ZixunAdater(Context context, ArrayList<ZizunlistModol> _newlist) {
        this.mContext = context;
        newlist=_newlist;
    }

    /**
     * Swaps the list reference and notifies the widget so the visible rows are bound again.
     */
    public void setData(ArrayList<ZizunlistModol> lsNews) {
        this.newlist = lsNews;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return newlist.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    ViewHolder viewHolder;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            //绑定控件
            convertView = View.inflate(mContext, R.layout.activity_zixun_item,null);
            viewHolder.iv_zixun_img = (ImageView) convertView.findViewById(R.id.iv_zixun_img);
            viewHolder.tv_zixun_name = (TextView) convertView.findViewById(R.id.tv_zixun_name);
            viewHolder.tv_zixun_detail = (TextView) convertView.findViewById(R.id.tv_zixun_detail);

            // The tag holds the holder, which lets the else branch skip findViewById when a row is
            // recycled.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (newlist != null) {
            // Glide ties each request to its ImageView, so loading into a recycled row replaces
            // that view's earlier request and no stale image shows. DiskCacheStrategy.ALL keeps
            // both the downloaded and the resized image on disk.
            Glide.with(mContext).load(DSApi.IMAGE_DOWNLOAD+newlist.get(position).getPic())
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.iv_zixun_img);
            viewHolder.tv_zixun_name.setText(newlist.get(position).getTitle());
            viewHolder.tv_zixun_detail.setText(newlist.get(position).getSummary());
        }
        return convertView;
    }
    class ViewHolder {
        ImageView iv_zixun_img;
        TextView tv_zixun_name;
        TextView tv_zixun_detail;
    }

}
