/*
 * Mutable banner record with getters and setters for id, pic, href and title; ViewPageDetail reads
 * only pic when it builds its pages.
 */
package com.eltavia.Entity;

/**
 * 轮播图一项：图片 pic 为相对路径，显示时拼在 DSApi.IMAGE_DOWNLOAD 之后。
 */
public class HomebannerModlo {

    private String id;
    /**
     * ViewPageDetail appends this to DSApi.IMAGE_DOWNLOAD as it is, with no separator added.
     */
    private String pic;
    private String href;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
