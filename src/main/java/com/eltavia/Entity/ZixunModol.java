/*
 * Wraps one page of ZizunlistModol news entries, read through getList.
 */
package com.eltavia.Entity;

import java.util.ArrayList;

/**
 * news/list 返回的一页资讯。
 */
public class ZixunModol {

    private ArrayList<ZizunlistModol> list;

    public ArrayList<ZizunlistModol> getList() {
        return list;
    }

}
