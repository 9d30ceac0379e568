/*
 * Carries a single username string, null until assigned after construction.
 */
package com.eltavia.mine.entity;

public class EventName {

	public String username;
}
