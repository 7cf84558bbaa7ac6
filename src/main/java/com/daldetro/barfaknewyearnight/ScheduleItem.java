/*
 * Holds one scheduled program row read from the database, which ScheduleAdapter shows and
 * SetTimeAlarm uses to schedule alarms.
 */
package com.daldetro.barfaknewyearnight;

public class ScheduleItem {

    private int _id;
    private String _title_item;
    private String _part_item;
    private String _date_item;
    /**
     * SetTimeAlarm parses this as a date and a time separated by one space: the date is
     * year-month-day joined by '-', the time is hour:minute. ScheduleChFragment also uses it to
     * key the query for the next page.
     */
    private String _date_alarm_item;
    /**
     * Drives the row's alarm toggle and is flipped in place when the toggle is tapped.
     */
    private boolean _alarm;
    /**
     * A digit character; ScheduleAdapter turns it into a zero-based icon index by subtracting one
     * from its numeric value.
     */
    private char _channel;
    /**
     * Not set by either constructor; only the setter fills it.
     */
    private String _reg_date;
    public ScheduleItem() {
    }

    public ScheduleItem(int id, String title, String part, String date, String date_alarm, boolean alarm, char channel) {
        this._id = id;
        this._title_item = title;
        this._part_item = part;
        this._date_item = date;
        this._date_alarm_item = date_alarm;
        this._alarm = alarm;
        this._channel = channel;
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

    public String get_part_item() {
        return _part_item;
    }

    public void set_part_item(String _part_item) {
        this._part_item = _part_item;
    }

    public String get_date_item() {
        return _date_item;
    }

    public void set_date_item(String _date_item) {
        this._date_item = _date_item;
    }

    public String get_date_alarm_item() {
        return _date_alarm_item;
    }

    public void set_date_alarm_item(String _date_alarm_item) {
        this._date_alarm_item = _date_alarm_item;
    }

    public boolean is_alarm() {
        return _alarm;
    }

    public void set_alarm(boolean _alarm) {
        this._alarm = _alarm;
    }

    public char get_channel() {
        return _channel;
    }

    public void set_channel(char _channel) {
        this._channel = _channel;
    }

    public String get_reg_date() {
        return _reg_date;
    }

    public void set_reg_date(String _reg_date) {
        this._reg_date = _reg_date;
    }
}
