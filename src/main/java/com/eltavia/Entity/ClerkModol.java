/*
 * Wraps one page of ClerkitemModol messages, read through getList.
 */
package com.eltavia.Entity;

import java.util.ArrayList;

/**
 * index/dsList 返回的一页小秘书消息。
 */
public class ClerkModol {

    private ArrayList<ClerkitemModol> list;

    public ArrayList<ClerkitemModol> getList() {
        return list;
    }

}
