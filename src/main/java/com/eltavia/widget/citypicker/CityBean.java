/*
 * Holds a city's id, name and pinyin. CityAdapter groups and searches rows by pinyin, and shows
 * and reports the name.
 */
package com.eltavia.widget.citypicker;

/**
 * 城市：服务器base/area返回{id, name}，pinyin由名称生成
 */
public class CityBean {
    private int id;
    private String name;
    private String pinyin;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
