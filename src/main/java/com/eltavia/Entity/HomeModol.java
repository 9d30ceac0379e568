/*
 * Pairs a HomeMsgModol summary with a list of HomebannerModlo entries; the getters and setters
 * pass both references through without copying or null checks.
 */
package com.eltavia.Entity;

import java.util.ArrayList;

public class HomeModol {

    private HomeMsgModol msg;

    private ArrayList<HomebannerModlo> banner;

    public ArrayList<HomebannerModlo> getBanner() {
        return banner;
    }

    public void setBanner(ArrayList<HomebannerModlo> banner) {
        this.banner = banner;
    }

    public HomeMsgModol getMsg() {
        return msg;
    }

    public void setMsg(HomeMsgModol msg) {
        this.msg = msg;
    }

}
