/*
 * Holds one archive entry's text, links, flags and download progress as plain mutable fields
 * behind getters and setters. The list adapters bind these objects to rows, and the fragments page
 * through lists of them.
 */
package com.daldetro.barfaknewyearnight;

public class ArchiveItem {
    private int _id;
    private String _title_item;
    private String _part_item;
    private String _date_item;
    /**
     * Left null by both constructors and filled only through set_reg_date. The list fragments pass
     * the reg date of a page's last item to DataBase to fetch the next page.
     */
    private String _reg_date;
    private String _url_download;
    /**
     * DownloadAdapter uses this as a local file path, both to build the row thumbnail and as the
     * video address handed to the player.
     */
    private String _url_directory;
    private boolean _like;
    private boolean _download;
    private float _progress_download;
    private boolean _play;
    private char _channel;
    private long _batchId;

    /**
     * Leaves all fields at their defaults: null strings, false flags and zero numbers.
     */
    public ArchiveItem() {
    }

    /**
     * Takes the fields in declaration order except _reg_date, which callers must set afterwards if
     * paging depends on this item.
     */
    public ArchiveItem(int id, String title_item, String part_item, String date_item, String url_download,
                       String url_directory, boolean like, boolean download, float progress_download, boolean play, char channel, long batchId) {
        _id = id;
        _title_item = title_item;
        _part_item = part_item;
        _date_item = date_item;
        _url_download = url_download;
        _url_directory = url_directory;
        _like = like;
        _download = download;
        _progress_download = progress_download;
        _play = play;
        _channel = channel;
        _batchId = batchId;

    }

    public int get_id() {
        return _id;
    }

    public void set_id(int id) {
        _id = id;
    }

    public String get_title_item() {
        return _title_item;

    }

    public void set_title_item(String title_item) {
        _title_item = title_item;
    }

    public String get_part_item() {
        return _part_item;
    }

    public void set_part_item(String part_item) {
        _part_item = part_item;
    }

    public String get_date_item() {
        return _date_item;
    }

    public void set_date_item(String date_item) {
        _date_item = date_item;
    }

    public String get_url_download() {
        return _url_download;
    }

    public void set_url_download(String url_download) {
        _url_download = url_download;
    }

    public String get_url_directory() {
        return _url_directory;
    }

    public void set_url_directory(String url_directory) {
        _url_directory = url_directory;
    }

    public boolean is_like() {
        return _like;
    }

    public void set_like(boolean like) {
        _like = like;
    }

    public boolean is_download() {
        return _download;
    }

    public void set_download(boolean download) {
        _download = download;
    }

    public float get_progress_download() {
        return _progress_download;
    }

    public void set_progress_download(float progress_download) {
        _progress_download = progress_download;
    }

    public boolean is_play() {
        return _play;
    }

    public void set_play(boolean play) {
        _play = play;
    }

    public char get_channel() {
        return _channel;
    }

    public void set_channel(char channel) {
        _channel = channel;
    }

    public String get_reg_date() {
        return _reg_date;
    }

    public void set_reg_date(String reg_date) {
        _reg_date = reg_date;
    }

    public long getBatchId() { return _batchId; }

    public void setBatchId(long _batchId) {
        this._batchId = _batchId;
    }
}
