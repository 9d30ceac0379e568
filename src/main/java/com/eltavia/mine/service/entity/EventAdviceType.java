/*
 * Holds a single public type string as a plain data object.
 */
package com.eltavia.mine.service.entity;

public class EventAdviceType {
    public String type;
}
