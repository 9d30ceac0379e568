/*
 * Holds one page of bills: first and last page flags, page number, size and totals, plus that
 * page's rows in list.
 */
package com.eltavia.Entity;

import java.io.Serializable;
import java.util.List;

public class BillResult implements Serializable {

    public boolean firstPage;
    public boolean lastPage;
    public int pageNumber;
    public int pageSize;
    public int totalPage;
    public int totalRow;
    public List<ListBean> list;


    /**
     * One bill row: fee fields, total, status, creation time and an Object-typed payTime.
     */
    public static class ListBean  {

        public String address;
        public long createTime;
        public double electricityFee;
        public int id;
        public String name;
        public double propertyFee;
        public double rentFee;
        public int status;
        public double totalFee;
        public double waterFee;
        public Object payTime;
    }
}
