/*
 * Holds one page of collection entries plus paging fields; no logic.
 */
package com.eltavia.mine.entity;

import java.util.List;

public class CollectionListBean {

	public boolean firstPage;
	public boolean lastPage;
	public List<CollectionBean> list;
	public int pageNumber;
	public int pageSize;
	public int totalPage;
	public int totalRow;

	/**
	 * Non-static inner class, so creating one needs an enclosing CollectionListBean. photos holds
	 * the quoted, comma-separated list that the adapter splits.
	 */
	public class CollectionBean {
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
