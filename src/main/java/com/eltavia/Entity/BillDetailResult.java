/*
 * Plain data holder for one bill: public fee fields, total, status, a long creation time and an
 * Object-typed payTime.
 */
package com.eltavia.Entity;

public class BillDetailResult {

    public long createTime;
    public int id;
    public String name;
    public String address;
    public double rentFee;
    public double waterFee;
    public double electricityFee;
    public double propertyFee;
    public double totalFee;
    public int status;
    public Object payTime;
}
