/*
 * Two overlapping numbering sets for area kinds. The newer set reuses 1 to 5 in another order, so
 * TYPE_LOCATION equals TYPE_ALL_NEW and values from the two sets cannot be told apart.
 * TYPE_UNSELECT, 255, lies outside both.
 */
package com.eltavia.base.area;

public class AreaType {

	//定位
	public static final int TYPE_LOCATION = 1;
	//全国
	public static final int TYPE_ALL = 2;
	//省份
	public static final int TYPE_PROVINCE = 3;
	//城市
	public static final int TYPE_CITY = 4;
	//区级
	public static final int TYPE_DISTINCT = 5;
	//全国新
	public static final int TYPE_ALL_NEW = 1;
	//省份新
	public static final int TYPE_PROVINCE_NEW = 2;
	//城市新
	public static final int TYPE_CITY_NEW = 3;
	//区级新
	public static final int TYPE_DISTINCT_NEW = 4;
	//定位新
	public static final int TYPE_LOCATION_NEW = 5;


	//未选择
	public static final int TYPE_UNSELECT = 0xff;
	
	//区域一级
	public static final int AREA_LEAVEL_PROVINCE = 1;
	//区域等级二级
	public static final int AREA_LEAVEL_CITY = 2;
	//区域等级三级
	public static final int AREA_LEAVEL_DISTINCT = 3;
	
}
