/*
 * Carries a single login flag, false unless set after construction.
 */
package com.eltavia.mine.entity;

public class EventIsLogined {

	public boolean isLogined;
}
