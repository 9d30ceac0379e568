/*
 * Serializable tree node for areas: childs holds nested nodes of the same type, and parentId stays
 * -1 unless assigned.
 */
package com.eltavia.base.area;

import java.io.Serializable;
import java.util.ArrayList;

public class BaiduAreaBean implements Serializable {
	
	private static final long serialVersionUID = -843916043476380571L;
	public int id;
	public String areaName;
	public long time;
	public int parentId = -1;
	public ArrayList<BaiduAreaBean> childs;
	public boolean deleteStatus;
	public boolean isDefault;

}
