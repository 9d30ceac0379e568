/*
 * Plain data holder for one house's detail: a collect flag, a CustomerBean of String contact and
 * company fields, and a HouseBean of location, price, fee, agent and building fields.
 */
package com.eltavia.Entity;

public class HouseDetailResult {

    public boolean collect;
    public CustomerBean customer;
    public HouseBean house;


    /**
     * Every CustomerBean field is a String, including id, whereas HouseBean uses an int id.
     */
    public static class CustomerBean {

        public String company;
        public String trueName;
        public String phone;
        public String legalPerson;
        public String ctype;
        public String userName;
        public String id;
    }

    public static class HouseBean {

        /**
         * Fields typed Object, such as stationNum, propertyFee and monthRent, hold whatever value
         * is assigned, so code must check the type before using them as numbers.
         */
        public Object stationNum;
        public int ownerId;
        /**
         * lat and lng are separate doubles that default to 0.0; nothing here checks their range.
         */
        public double lng;
        public String name;
        public int id;
        public double salePrice;
        public String address;
        public String description;
        public Object propertyFee;
        public Object waterId;
        public int areaId;
        public Object dayRent;
        public String circleName;
        public int type;
        public int agentId;
        public long createTime;
        public Object electricId;
        public double lat;
        public int dishId;
        public int sortNum;
        public String floorNum;
        public String areaName;
        public String agentName;
        public int recommend;
        public int status;
        public int circleId;
        public String startTime;
        public Object propertyCompany;
        public String endTime;
        public Object layout;
        public String agentPhone;
        public Object renovation;
        public Object orientation;
        public Object houseNum;
        public String photos;
        public Object waterFee;
        public String agentPhoto;
        public int allArea;
        public Object monthRent;
        public String dishName;
        public Object buildNum;
        public Object buildYear;
        public Object electricityFee;
    }
}
