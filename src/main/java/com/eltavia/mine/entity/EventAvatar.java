/*
 * Carries a single avatar path string; no logic, mutable public field.
 */
package com.eltavia.mine.entity;

public class EventAvatar {

	public String avatarPath;
}
