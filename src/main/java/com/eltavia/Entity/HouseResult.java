/*
 * Holds one page of house listings: paging flags and counts, plus the rows of that page in list.
 */
package com.eltavia.Entity;

import java.io.Serializable;
import java.util.List;

public class HouseResult implements Serializable {


    public boolean firstPage;
    public boolean lastPage;
    public int pageNumber;
    public int pageSize;
    public int totalPage;
    public int totalRow;
    public List<ListBean> list;


    /**
     * Unlike HouseBean in HouseDetailResult, these rows type monthRent, dayRent and salePrice as
     * double, so unset prices read as 0.0.
     */
    public static class ListBean {
        public String address;
        public int areaId;
        public String areaName;
        public int circleId;
        public String circleName;
        public int id;
        public double lat;
        public double lng;
        public int recommend;
        public int status;
        public int type;
        public String name;
        public double monthRent;
        public String photos;
        public String floorNum;
        public int allArea;
        public double dayRent;
        public double salePrice;
    }
}
