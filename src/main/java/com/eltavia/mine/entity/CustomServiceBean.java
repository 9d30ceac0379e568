/*
 * Plain data holder: ids, phone and user name as public fields.
 */
package com.eltavia.mine.entity;

public class CustomServiceBean {

	public int agentId;
	public int id;
	public String phone;
	public String userName;
}
