/*
 * Holds one page of schedule entries with paging counters; plain public fields only.
 */
package com.eltavia.mine.entity;

import java.util.ArrayList;

public class ScheduleListBean {

	public boolean firstPage;
	public boolean lastPage;
	/**
	 * Elements are the inner ScheduleBean, which is non-static and so needs an enclosing
	 * ScheduleListBean instance to create. Its fields match the collection entry's fields.
	 */
	public ArrayList<ScheduleBean> list;
	public int pageNumber;
	public int pageSize;
	public int totalPage;
	public int totalRow;


	/*----------------日程实体类----------------*/
	public class ScheduleBean {
		public int allArea;
		public String appointTime;
		public int areaId;
		public String areaName;
		public int circleId;
		public String circleName;
		public String content;
		public long createTime;
		public double dayRent;
		public String floorNum;
		public int houseId;
		public int id;
		public String name;
		public String photos;
		public String pics;
		public int recommend;
		public int salePrice;
		public int status;
		public String title;
		public int type;
	}
}
