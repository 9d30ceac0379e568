/*
 * Pairs an integer id with a name string; plain data holder.
 */
package com.eltavia.mine.entity;

public class AreaBean {

	public int id;
	public String name;
}
