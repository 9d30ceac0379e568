/*
 * Binds a list of ClerkitemModol records to list rows, showing a title, content and a creation
 * time split into two parts. Rows are inflated once and then recycled: each new row carries a
 * ViewHolder in its tag, so getView only looks up child views when it has to inflate. setData
 * swaps the whole backing list and triggers a refresh, and the adapter keeps the caller's list
 * rather than a copy.
 */
package com.eltavia.Main.MessageModle.Adater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.eltavia.Entity.ClerkitemModol;
import com.eltavia.R;
import com.eltavia.Tool.DateUtils;

import java.util.ArrayList;

public class ClerkAdater extends BaseAdapter {
    private ArrayList<ClerkitemModol> newlist = new ArrayList<ClerkitemModol>();
    Context mContext;
    public ClerkAdater(Context context, ArrayList<ClerkitemModol> _newlist) {
        this.mContext = context;
        newlist=_newlist;
    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged, so the widget asks getCount
     * again and rebinds the visible rows.
     */
    public void setData(ArrayList<ClerkitemModol> lsNews) {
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
    /**
     * Holds whichever holder the latest getView call used; it is reassigned on every call, so it
     * carries no state from one row to the next.
     */
    ViewHolder viewHolder;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            //绑定控件
            convertView = View.inflate(mContext, R.layout.activity_clerk_ietm,null);
            viewHolder.tv_msname = (TextView) convertView.findViewById(R.id.tv_msname);
            viewHolder.tc_context = (TextView) convertView.findViewById(R.id.tc_context);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.bt_time = (Button) convertView.findViewById(R.id.bt_time);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (newlist != null) {
            // Concatenating with an empty string turns a null title or content into the text
            // "null" instead of throwing.
            viewHolder.tv_msname.setText(""+newlist.get(position).getTitle());
            viewHolder.tc_context.setText(""+newlist.get(position).getContent());
            if(newlist.get(position).getCreateTime()!=null&&!newlist.get(position).getCreateTime().equals("")) {
                // The formatted time is split on spaces, so a result such as "A B" puts A in
                // tv_time and B in bt_time; the formatted string must contain a space or time[1]
                // is out of range.
                String[] time = DateUtils.timedate(newlist.get(position).getCreateTime()).split(" ");
                viewHolder.tv_time.setText(time[0]);
                viewHolder.bt_time.setText(time[1]);
            }else{
                // Both fields are cleared because the row may be a recycled view that still shows
                // another item's time.
                viewHolder.tv_time.setText("");
                viewHolder.bt_time.setText("");
            }

        }
        return convertView;
    }
    class ViewHolder {
        TextView tv_msname;
        TextView tv_time;
        Button bt_time;
        TextView tc_context;
    }

}
