/*
 * Read-only message record: title, content and createTime are plain strings with getters and no
 * setters.
 */
package com.eltavia.Entity;

/**
 * 一条小秘书消息。createTime 为毫秒时间戳的字符串形式。
 */
public class ClerkitemModol {

    private String title;
    private String content;
    private String createTime;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

}
