/*
 * Holds a single public string field and has no behavior.
 */
package com.eltavia.base.bean;

public class EventCityStr {
    public String str;
}
