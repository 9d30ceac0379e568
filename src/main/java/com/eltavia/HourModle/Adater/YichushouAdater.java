/*
 * Feeds a list of house entries into reusable list rows, showing each house's name, address,
 * price, price unit, status label and first photo. The houseType given at construction decides,
 * for every row, whether the price comes from monthRent or salePrice and which set of status
 * labels applies. Each row's child views are looked up once and kept in a ViewHolder stored as the
 * row's tag, so recycled rows skip the lookups. Photos are loaded with Glide from
 * DSApi.IMAGE_DOWNLOAD followed by a file name.
 */
package com.eltavia.HourModle.Adater;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eltavia.Entity.HouseResult;
import com.eltavia.R;
import com.eltavia.base.DSApi;

import java.util.List;

public class YichushouAdater extends BaseAdapter {
    /**
     * Compared with RENT and SALE; any other value shows salePrice with the "/万" unit and sets no
     * status text.
     */
    private int houseType;
    private List<HouseResult.ListBean> list;
    Context mContext;

    private static final int RENT = 0; //出租
    private static final int SALE = 1; //出售


    public YichushouAdater(Context context, List<HouseResult.ListBean> list, int houseType) {
        mContext = context;
        this.list = list;
        this.houseType = houseType;
    }


    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view never asks for a row from it.
        return list == null ? 0 : list.size();
    }

    @Override
    public HouseResult.ListBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row position rather than the house
        // it shows.
        return position;
    }

    /**
     * Reassigned on every getView call, so it only refers to the row being bound during that call.
     */
    ViewHolder viewHolder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HouseResult.ListBean info = getItem(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.activity_hoursincushou, null);
            viewHolder.tv_house_name = (TextView) convertView.findViewById(R.id.tv_house_name);
            viewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            viewHolder.tv_house_price = (TextView) convertView.findViewById(R.id.tv_house_price);
            viewHolder.tv_house_price_unit = (TextView) convertView.findViewById(R.id.tv_house_price_unit);
            viewHolder.btn_sale_status = (Button) convertView.findViewById(R.id.btn_sale_status);
            viewHolder.iv_house_bg = (ImageView) convertView.findViewById(R.id.iv_house_bg);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String img = "";
        if (!TextUtils.isEmpty(info.photos)) {
            // For example "a.jpg,b.jpg" gives "a.jpg". ",b.jpg" gives an empty first name, and ","
            // splits to no elements at all; both leave img empty so the picture is cleared below.
            if (info.photos.contains(",")) { //包含逗号
                String[] imgs = info.photos.split(",");
                if (imgs.length > 0) {
                    img = imgs[0];
                }
            } else {
                img = info.photos;
            }
            if (!TextUtils.isEmpty(img)) {
                // DiskCacheStrategy.ALL keeps both the downloaded source and the resized result on
                // disk.
                Glide.with(mContext).load(DSApi.IMAGE_DOWNLOAD + img).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.iv_house_bg);
            }
        }
        // A recycled row shows no picture of the house it showed before.
        if (TextUtils.isEmpty(img)) {
            Glide.clear(viewHolder.iv_house_bg);
        }


        viewHolder.tv_house_name.setText(info.name);
        viewHolder.tv_address.setText(info.address);
        // Concatenating with "" turns the price into text: monthRent for RENT, salePrice for every
        // other type.
        viewHolder.tv_house_price.setText(houseType == RENT ? "" + info.monthRent : "" + info.salePrice);
        viewHolder.tv_house_price_unit.setText(houseType == RENT ? "/月" : "/万");

        // Status 0, 1 and 2 map to on-offer, done and withdrawn labels; any other code sets no
        // text on the button.
        if (houseType == RENT) {
            switch (info.status) {
                case 0:
                    viewHolder.btn_sale_status.setText("出租中");
                    break;
                case 1:
                    viewHolder.btn_sale_status.setText("已出租");
                    break;
                case 2:
                    viewHolder.btn_sale_status.setText("已下架");
                    break;
            }
        } else if (houseType == SALE) {
            switch (info.status) {
                case 0:
                    viewHolder.btn_sale_status.setText("出售中");
                    break;
                case 1:
                    viewHolder.btn_sale_status.setText("已出售");
                    break;
                case 2:
                    viewHolder.btn_sale_status.setText("已下架");
                    break;
            }
        }

        return convertView;
    }


    class ViewHolder {
        TextView tv_house_name; //房产名称
        TextView tv_address;    //地址
        TextView tv_house_price;    //房价
        TextView tv_house_price_unit;    //房价单位
        Button btn_sale_status; //出售状态
        ImageView iv_house_bg;
    }

}
