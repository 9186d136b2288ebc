package com.calrenor.links.model.bean;

/**
 * An entry of a share panel; img is the drawable name prefix.
 */
public class ShareItem {

    private int id;
    private String title;
    private String img;

    public ShareItem(int id, String title, String img) {
        this.id = id;
        this.title = title;
        this.img = img;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }
}
