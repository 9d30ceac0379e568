/*
 * Read-only news summary record: id, pic, title and summary are strings exposed through getters
 * only.
 */
package com.eltavia.Entity;

/**
 * 一条资讯。id 以字符串保存，详情页用 getStringExtra("id") 读取。
 */
public class ZizunlistModol {

    private String id;
    private String pic;
    private String title;
    private String summary;

    public String getId() {
        return id;
    }

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

}
