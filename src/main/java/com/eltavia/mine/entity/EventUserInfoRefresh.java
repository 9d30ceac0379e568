/*
 * Carries one refresh flag; defaults to false until set.
 */
package com.eltavia.mine.entity;

public class EventUserInfoRefresh {

	public boolean isRefresh;
}
