package com.telvinix.designer.letterhead.creator;

/**
 * One saved letter: its table row (id, fav_num "0" or "1", the PDF path in fav_name and the PNG
 * path in strng_bitmap), plus the file name and path a folder listing gives.
 */
public class HistoryModel {

    int id;
    String fav_num;
    String fav_name;
    String strng_bitmap;
    String name;
    String path;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFav_num() {
        return fav_num;
    }

    public void setFav_num(String fav_num) {
        this.fav_num = fav_num;
    }

    public String getFav_name() {
        return fav_name;
    }

    public void setFav_name(String fav_name) {
        this.fav_name = fav_name;
    }

    public String getStrng_bitmap() {
        return strng_bitmap;
    }

    public void setStrng_bitmap(String strng_bitmap) {
        this.strng_bitmap = strng_bitmap;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
