/*
 * Area record whose capitalized field names are the JSON keys Gson matches. Extending raw BaseBean
 * also gives it code, msg and data.
 */
package com.eltavia.base.area;

import com.eltavia.base.bean.BaseBean;

public class AreaBean extends BaseBean{
	
	private static final long serialVersionUID = 1L;

	public int Id;
	public String Province;
	public String City;
	public String District;
	public int ProvinceId;
	public int CityId;
	public int DistrictId;
	public String DetailAddress;
	public int PutRegionalType;
	public double Lat;
	public double Lng;
	public int LocationType;
	public int OrderId;
	
}
