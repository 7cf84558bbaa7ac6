/*
 * Holds one message as a plain value object: a numeric id, title, main text, image URL and
 * registration date string. The fields are set through the full constructor or the setters and
 * read back through matching getters.
 */
package com.daldetro.barfaknewyearnight;

public class MessageItem {

    /**
     * Kept as an int, while the adapter's maps hold the id as a string.
     */
    private int _id ;
    private String _title_item;
    private String _main_text_item;
    private String _url_image;
    private String _reg_date;

    /**
     * Leaves the id at 0 and the strings null until the setters fill them.
     */
    public MessageItem(){}

    public MessageItem(int _id, String _title_item, String _main_text_item, String _url_image, String _reg_date) {
        this._id = _id;
        this._title_item = _title_item;
        this._main_text_item = _main_text_item;
        this._url_image = _url_image;
        this._reg_date = _reg_date;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String get_title_item() {
        return _title_item;
    }

    public void set_title_item(String _title_item) {
        this._title_item = _title_item;
    }

    public String get_main_text_item() {
        return _main_text_item;
    }

    public void set_main_text_item(String _main_text_item) {
        this._main_text_item = _main_text_item;
    }

    public String get_url_image() {
        return _url_image;
    }

    public void set_url_image(String _url_image) {
        this._url_image = _url_image;
    }

    public String get_reg_date() {
        return _reg_date;
    }

    public void set_reg_date(String _reg_date) {
        this._reg_date = _reg_date;
    }
}
