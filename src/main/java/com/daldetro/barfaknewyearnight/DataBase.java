/*
 * Stores and reads the app's local SQLite data in four tables: Archive, Schedule, info and Series.
 * The helper creates the tables on first open and, when the version number changes, drops and
 * recreates them. Callers pass rows in as string maps or item objects. Each list query filters on
 * one column, orders the rows, copies cursor rows into ArchiveItem, ScheduleItem or HashMap
 * results and closes the database before it returns. Several list queries stop after ten rows, and
 * their two-argument overloads take a regdate or dateplaytime string that serves as a cursor for
 * fetching the next page.
 */
package com.daldetro.barfaknewyearnight;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every method opens the database through getWritableDatabase. The add, read and delete methods
 * close it before they return, while the update methods leave it open.
 */
public class DataBase extends SQLiteOpenHelper {
    // All Static variables
    // Database Version
    private static int DATABASE_VERSION = 1;
    // Database Name
    private static String DATABASE_NAME = "TV_Content";

/*==================================================[Table Archive]==========================================================*/

    // Archive table name
    private static String TABLE_Archive = "Archive";
    // Archive Table Columns names
    public static String Archive_ID = "id";
    /**
     * Archive columns. The readers fetch values by cursor position, so they depend on the column
     * order in the CREATE statement in onCreate and not on the order of these declarations.
     */
    public static String Archive_TITLE = "title";
    public static String Archive_PART = "part";
    public static String Archive_CHANNEL = "channel";
    public static String Archive_RELEASEDATE = "releasedate";
    public static String Archive_URLDL = "urldl";
    public static String Archive_URLDIR = "urldir";
    public static String Archive_SDL = "sdl";
    public static String Archive_PDL = "pdl";
    /**
     * In the created table this column comes after splay, at position 10, with splay at position
     * 9, even though it is declared first here.
     */
    public static String Archive_SLIKE = "slike";
    public static String Archive_SPLAY = "splay";
    /**
     * Stored as an INTEGER. updateArchiveData writes it as a Long, and the readers read it with
     * getInt.
     */
    public static String Archive_BACTHID = "batchid";
    public static String Archive_REGDATE = "regdate";

/*==================================================[Table Archive]==========================================================*/

/*==================================================[Table Schedule]==========================================================*/

    // Schedule table name
    private static String TABLE_Schedule = "Schedule";
    // Schedule Table Columns names
    public static String Schedule_ID = "id";
    /**
     * Schedule columns. Unlike the archive readers, the schedule readers look columns up by name,
     * so reordering the CREATE statement does not affect them.
     */
    public static String Schedule_TITLE = "title";
    public static String Schedule_PART = "part";
    public static String Schedule_CHANNEL = "channel";
    /**
     * Read into the item's date_item, while dateplaytime is read into date_alarm_item.
     */
    public static String Schedule_PLAYTIME = "playtime";
    /**
     * Every schedule filter and sort uses this column, compared as text, so the strings must sort
     * correctly in string order for "later than" and "expired" checks to give the right rows.
     */
    public static String Schedule_DATEPLAYTIME = "dateplaytime";
    /**
     * Stored as 1 or 0. addScheduleData always starts it as false, and only updateScheduleData can
     * set it.
     */
    public static String Schedule_SALARM = "salarm";
    public static String Schedule_REGDATE = "regdate";

/*==================================================[Table Schedule]==========================================================*/

/*==================================================[Table Info]==========================================================*/

    // Info table name
    private static String TABLE_Info = "info";
    // Info Table Columns names
    public static String INFO_CHANNEL = "channel";
    /**
     * Info columns, one row per channel keyed by the channel text. The four values are stored as
     * TEXT.
     */
    public static String INFO_100K = "k100";
    public static String INFO_300K = "k300";
    public static String INFO_500k = "k500";
    public static String INFO_1000k = "k1000";
    /**
     * Written by addInfoData and updateInfoData but never copied into the map that getInfoData
     * returns.
     */
    public static String INFO_REGDATE = "regdate";

/*==================================================[Table Info]==========================================================*/
/*==================================================[Table Series]==========================================================*/

    // Series table name
    private static String TABLE_Series = "Series";
    // Series Table Columns names
    public static String SERIES_ID = "id";
    /**
     * Series columns. getAllSeriesName reads them into ScheduleItem objects, and
     * getSeriesNameIsAlarm reads them into string maps.
     */
    public static String SERIES_TITLE = "title";
    public static String SERIES_CHANNEL = "channel";
    public static String SERIES_SALARM = "salarm";
    public static String SERIES_REGDATE = "regdate";

/*==================================================[Table Series]==========================================================*/

    public DataBase(Context context) {
        // Passes the fixed name and version to SQLiteOpenHelper. If DATABASE_VERSION is raised,
        // onUpgrade runs on the next open and erases all stored data.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order here sets the cursor positions 0 to 12 that the archive readers rely on,
        // for example position 8 is pdl and position 12 is regdate. The channel columns are
        // VARCHAR(1), but SQLite does not enforce that length.
        String DATABASE_CREATE_ARCHIVE = "CREATE TABLE " + TABLE_Archive + "("
                + Archive_ID + " INTEGER PRIMARY KEY ," + Archive_TITLE + " TEXT ," + Archive_PART + " TEXT ," + Archive_CHANNEL + " VARCHAR(1) ,"+ Archive_RELEASEDATE + " TEXT ,"+ Archive_URLDL + " TEXT ,"
                + Archive_URLDIR + " TEXT ," + Archive_SDL + " BOOLEAN ," + Archive_PDL + " REAL ," + Archive_SPLAY + " BOOLEAN ,"+ Archive_SLIKE + " BOOLEAN ,"+ Archive_BACTHID + " INTEGER ,"+ Archive_REGDATE+" TEXT )";
        // id is INTEGER PRIMARY KEY, so it aliases the SQLite rowid. Inserting a null id lets
        // SQLite pick one, and inserting a duplicate id fails.
        String DATABASE_CREATE_SCHEDULE = "CREATE TABLE " + TABLE_Schedule + "("
                + Schedule_ID + " INTEGER PRIMARY KEY ," + Schedule_TITLE + " TEXT ," + Schedule_PART + " TEXT ," + Schedule_CHANNEL + " VARCHAR(1) ,"+ Schedule_PLAYTIME + " TEXT ,"+ Schedule_DATEPLAYTIME + " DATETIME ,"
                + Schedule_SALARM + " BOOLEAN ,"+ Schedule_REGDATE+" TEXT )";
        // The info table has no primary key, so adding the same channel twice stores two rows. The
        // last column takes its name from Schedule_REGDATE, whose text "regdate" is the same as
        // INFO_REGDATE, so inserts and updates keyed by INFO_REGDATE reach it.
        String DATABASE_CREATE_INFO = "CREATE TABLE " + TABLE_Info + "("
                + INFO_CHANNEL + " VARCHAR(1) ," + INFO_100K + " TEXT ," + INFO_300K + " TEXT ,"+ INFO_500k + " TEXT ,"+ INFO_1000k + " TEXT ,"+ Schedule_REGDATE+" TEXT )";
        // BOOLEAN has numeric affinity in SQLite, so the true/false values put through
        // ContentValues are stored as 1 and 0.
        String DATABASE_CREATE_SERIES = "CREATE TABLE " + TABLE_Series + "("
                + SERIES_ID + " INTEGER PRIMARY KEY ," + SERIES_TITLE + " TEXT ," + SERIES_CHANNEL + " VARCHAR(1) ," + SERIES_SALARM + " BOOLEAN ,"+ SERIES_REGDATE+" TEXT )";
        // The four tables are created one after another on the same connection.
        db.execSQL(DATABASE_CREATE_ARCHIVE);
        db.execSQL(DATABASE_CREATE_SCHEDULE);
        db.execSQL(DATABASE_CREATE_INFO);
        db.execSQL(DATABASE_CREATE_SERIES);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_Archive);
        // Drops all four tables before onCreate rebuilds them, so an upgrade erases all stored
        // rows regardless of oldVersion and newVersion.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_Schedule);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_Info);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_Series);

        // Create tables again
        onCreate(db);
    }

    /**
     * Inserting a new row into the archive table
     * */
    public void addArchiveData(HashMap<String, String> queryValues){

        // Each insert opens a handle and closes it at the end, so bulk loading many rows repeats
        // that open and close for every row.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // The id arrives as a string. INTEGER PRIMARY KEY affinity turns a numeric string such as
        // "42" into the integer 42, and a missing key gives null, so SQLite assigns the next
        // rowid.
        values.put(Archive_ID, queryValues.get(Archive_ID));
        values.put(Archive_TITLE, queryValues.get(Archive_TITLE));
        values.put(Archive_PART, queryValues.get(Archive_PART));
        values.put(Archive_CHANNEL, queryValues.get(Archive_CHANNEL));
        values.put(Archive_RELEASEDATE, queryValues.get(Archive_RELEASEDATE));
        values.put(Archive_URLDL, queryValues.get(Archive_URLDL));
        // The local-only fields start empty: no directory, not downloaded, progress 0.0, not
        // played, not liked, batch id 0. Later changes come through updateArchiveData.
        values.put(Archive_URLDIR, "");
        values.put(Archive_SDL, false);
        values.put(Archive_PDL, 0.0);
        values.put(Archive_SPLAY, false);
        values.put(Archive_SLIKE, false);
        values.put(Archive_BACTHID, 0);
        values.put(Archive_REGDATE, queryValues.get(Archive_REGDATE));

        // SQLiteDatabase.insert reports a failure such as a duplicate id by returning -1. That
        // value is ignored here, so a repeated id leaves the existing row unchanged and the caller
        // is not told.
        db.insert(TABLE_Archive, null, values);
        // Closed right after the insert, so later calls reopen the database through
        // getWritableDatabase.
        db.close();
    }

    /**
     * Inserts one schedule row from string values keyed by the Schedule_ column names. Missing
     * keys are stored as null.
     */
    public void addScheduleData(HashMap<String, String> queryValues){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // As with archive rows, a numeric string id becomes the integer primary key, and a
        // repeated id makes the insert return -1 without replacing the row.
        values.put(Schedule_ID, queryValues.get(Schedule_ID));
        values.put(Schedule_TITLE, queryValues.get(Schedule_TITLE));
        values.put(Schedule_PART, queryValues.get(Schedule_PART));
        values.put(Schedule_CHANNEL, queryValues.get(Schedule_CHANNEL));
        values.put(Schedule_PLAYTIME, queryValues.get(Schedule_PLAYTIME));
        values.put(Schedule_DATEPLAYTIME, queryValues.get(Schedule_DATEPLAYTIME));
        // The alarm flag always starts false, whatever the map holds under salarm.
        values.put(Schedule_SALARM, false);
        values.put(Schedule_REGDATE, queryValues.get(Schedule_REGDATE));

        // The insert result is not checked.
        db.insert(TABLE_Schedule, null, values);
        db.close();
    }

    /**
     * Appends a row, not an upsert, because the info table has no key. To change an existing
     * channel's values, updateInfoData rewrites the rows that match.
     */
    public void addInfoData(HashMap<String, String> value){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Debug log written on every call.
        Log.d("Database","addInfoData");
        values.put(INFO_CHANNEL, value.get(INFO_CHANNEL));
        values.put(INFO_100K, value.get(INFO_100K));
        values.put(INFO_300K, value.get(INFO_300K));
        values.put(INFO_500k, value.get(INFO_500k));
        values.put(INFO_1000k, value.get(INFO_1000k));
        values.put(INFO_REGDATE, value.get(INFO_REGDATE));

        // Any existing row for the same channel stays, and getInfoData then returns whichever
        // matching row the cursor yields first.
        db.insert(TABLE_Info, null, values);
        db.close();
    }

    /**
     * Adds a series row whose alarm flag always starts false. A repeated id makes the insert fail
     * silently.
     */
    public void addSeriesName(HashMap<String, String> queryValues){

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(SERIES_ID, queryValues.get(SERIES_ID));
        values.put(SERIES_TITLE, queryValues.get(SERIES_TITLE));
        values.put(SERIES_CHANNEL, queryValues.get(SERIES_CHANNEL));
        // Only updateSeriesData can later switch the alarm on.
        values.put(SERIES_SALARM, false);
        values.put(SERIES_REGDATE, queryValues.get(SERIES_REGDATE));

        db.insert(TABLE_Series, null, values);
        db.close();
    }

    /**
     * Returns up to ten archive rows for one channel, newest regdate first. The channel int is
     * compared as text, so channel 3 matches rows whose channel is "3".
     */
    public List<ArchiveItem> getAllArchiveData(int channel){
        List<ArchiveItem> archiveList = new ArrayList<ArchiveItem>();

        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_Archive + " WHERE " + Archive_CHANNEL + " = '"+ String.valueOf(channel) + "' ORDER BY " + Archive_REGDATE + " DESC";

        // A writable handle is used even for this read. It is closed at the end of the method.
        SQLiteDatabase myDataBase = this.getWritableDatabase();
        // The quoted channel value is built into the SQL text, so only the int's digits ever reach
        // it.
        Cursor cursor = myDataBase.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        int counter =0;
        // moveToFirst returns false on an empty result, which skips the loop and returns an empty
        // list.
        if (cursor.moveToFirst()) {
            do {
                ArchiveItem item = new ArchiveItem();
                // Positional reads from 0 to 12 follow the CREATE column order. Adding or
                // reordering columns in onCreate shifts these positions.
                item.set_id(cursor.getInt(0));
                item.set_title_item(cursor.getString(1));
                item.set_part_item(cursor.getString(2));
                // Keeps only the first character of the channel text. An empty or null channel
                // would fail here.
                item.set_channel(cursor.getString(3).charAt(0));
                item.set_date_item(cursor.getString(4));
                item.set_url_download(cursor.getString(5));
                item.set_url_directory(cursor.getString(6));
                // Boolean columns come back as 1 or 0, so anything above zero is read as true.
                item.set_download(cursor.getInt(7) > 0);
                item.set_progress_download(cursor.getFloat(8));
                // Position 9 is splay and position 10 is slike, matching the table order rather
                // than the field declaration order.
                item.set_play(cursor.getInt(9) > 0);
                item.set_like(cursor.getInt(10) > 0);
                item.setBatchId(cursor.getInt(11));
                item.set_reg_date(cursor.getString(12));

                // Logs the title, part and regdate of each row read.
                Log.d("dataBaseTest",cursor.getString(1)+" - "+cursor.getString(2)+" - "+cursor.getString(12));

                // Adding item to list
                archiveList.add(item);
                // The check runs after the add, and counter goes 0 to 9, so exactly ten items are
                // returned when there are more rows. For example, 15 matching rows give a list of
                // 10.
                if(counter ==9){//limit data stored on list
                    break;
                }
                counter++;
            } while (cursor.moveToNext());
        }
        // The cursor is closed before the database is closed.
        cursor.close();
        myDataBase.close();
        // return item list
        return archiveList;
    }

    /**
     * Next-page version of the channel query. Only rows with regdate strictly less than the given
     * date are returned, so passing the regdate of the last item from the previous page yields the
     * next ten older rows without repeating it.
     */
    public List<ArchiveItem> getAllArchiveData(int channel, String date){
        List<ArchiveItem> archiveList = new ArrayList<ArchiveItem>();

        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_Archive + " WHERE ("+ Archive_CHANNEL + " = '"+ String.valueOf(channel) + "') AND (" + Archive_REGDATE + " < ?) ORDER BY " + Archive_REGDATE + " DESC";

        SQLiteDatabase myDataBase = this.getWritableDatabase();
        // The date is bound as a parameter and compared as text. Rows sharing the boundary regdate
        // are skipped, because the filter uses < and not <=.
        Cursor cursor = myDataBase.rawQuery(selectQuery, new String[]{String.valueOf(date)});

        // looping through all rows and adding to list
        int counter =0;
        if (cursor.moveToFirst()) {
            do {
                ArchiveItem item = new ArchiveItem();
                item.set_id(cursor.getInt(0));
                item.set_title_item(cursor.getString(1));
                item.set_part_item(cursor.getString(2));
                item.set_channel(cursor.getString(3).charAt(0));
                item.set_date_item(cursor.getString(4));
                item.set_url_download(cursor.getString(5));
                item.set_url_directory(cursor.getString(6));
                item.set_download(cursor.getInt(7) > 0);
                item.set_progress_download(cursor.getFloat(8));
                item.set_play(cursor.getInt(9) > 0);
                item.set_like(cursor.getInt(10) > 0);
                item.setBatchId(cursor.getInt(11));
                item.set_reg_date(cursor.getString(12));

                Log.d("dataBaseTest",cursor.getString(1)+" - "+cursor.getString(2)+" - "+cursor.getString(12));

                // Adding item to list
                archiveList.add(item);
                if(counter ==9){//limit data stored on list
                    break;
                }
                counter++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        myDataBase.close();
        // return item list
        return archiveList;
    }

    /**
     * Returns up to ten liked (islike true) or unliked rows across all channels, newest first. The
     * quoted '1' or '0' matches the stored integer through SQLite's numeric affinity on the
     * BOOLEAN column.
     */
    public List<ArchiveItem> getAllArchiveData(boolean islike){
        List<ArchiveItem> archiveList = new ArrayList<ArchiveItem>();

        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_Archive + " WHERE " + Archive_SLIKE + " = '"+ String.valueOf((islike)? 1 : 0) + "' ORDER BY " + Archive_REGDATE + " DESC";

        // Opens a handle for the read and closes it, together with the cursor, before returning.
        SQLiteDatabase myDataBase = this.getWritableDatabase();
        Cursor cursor = myDataBase.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        int counter =0;
        if (cursor.moveToFirst()) {
            do {
                ArchiveItem item = new ArchiveItem();
                item.set_id(cursor.getInt(0));
                item.set_title_item(cursor.getString(1));
                item.set_part_item(cursor.getString(2));
                item.set_channel(cursor.getString(3).charAt(0));
                item.set_date_item(cursor.getString(4));
                item.set_url_download(cursor.getString(5));
                item.set_url_directory(cursor.getString(6));
                item.set_download(cursor.getInt(7) > 0);
                item.set_progress_download(cursor.getFloat(8));
                item.set_play(cursor.getInt(9) > 0);
                item.set_like(cursor.getInt(10) > 0);
                item.setBatchId(cursor.getInt(11));
                item.set_reg_date(cursor.getString(12));

                // Adding item to list
                archiveList.add(item);
                if(counter ==9){//limit data stored on list
                    break;
                }
                counter++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        myDataBase.close();
        // return item list
        return archiveList;
    }

    /**
     * Paged form of the liked filter. It returns up to ten rows older than date in regdate order,
     * so paging works the same way as in the channel overload.
     */
    public List<ArchiveItem> getAllArchiveData(boolean islike, String date){
        List<ArchiveItem> archiveList = new ArrayList<ArchiveItem>();

        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_Archive + " WHERE ("+ Archive_SLIKE + " = '"+ String.valueOf((islike)? 1 : 0) + "') AND (" + Archive_REGDATE + " < ?) ORDER BY " + Archive_REGDATE + " DESC";

        SQLiteDatabase myDataBase = this.getWritableDatabase();
        Cursor cursor = myDataBase.rawQuery(selectQuery, new String[]{String.valueOf(date)});

        // looping through all rows and adding to list
        int counter =0;
        if (cursor.moveToFirst()) {
            do {
                ArchiveItem item = new ArchiveItem();
                item.set_id(cursor.getInt(0));
                item.set_title_item(cursor.getString(1));
                item.set_part_item(cursor.getString(2));
                item.set_channel(cursor.getString(3).charAt(0));
                item.set_date_item(cursor.getString(4));
                item.set_url_download(cursor.getString(5));
                item.set_url_directory(cursor.getString(6));
                item.set_download(cursor.getInt(7) > 0);
                item.set_progress_download(cursor.getFloat(8));
                item.set_play(cursor.getInt(9) > 0);
                item.set_like(cursor.getInt(10) > 0);
                item.setBatchId(cursor.getInt(11));
                item.set_reg_date(cursor.getString(12));

                // Adding item to list
                archiveList.add(item);
                if(counter ==9){//limit data stored on list
                    break;
                }
                counter++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        myDataBase.close();
        // return item list
        return archiveList;
    }

    /**
     * Filters on the sdl (downloaded) column rather than on likes. The parameter name islike only
     * selects whether 1 or 0 is matched.
     */
    public List<ArchiveItem> getDownloadArchiveData(boolean islike){
        List<ArchiveItem> archiveList = new ArrayList<ArchiveItem>();

        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_Archive + " WHERE " + Archive_SDL + " = '"+ String.valueOf((islike)? 1 : 0) + "' ORDER BY " + Archive_REGDATE + " DESC";

        // Same positional column mapping and ten-row cap as the other archive readers.
        SQLiteDatabase myDataBase = this.getWritableDatabase();
        Cursor cursor = myDataBase.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        int counter =0;
        if (cursor.moveToFirst()) {
            do {
                ArchiveItem item = new ArchiveItem();
                item.set_id(cursor.getInt(0));
                item.set_title_item(cursor.getString(1));
                item.set_part_item(cursor.getString(2));
                item.set_channel(cursor.getString(3).charAt(0));
                item.set_date_item(cursor.getString(4));
                item.set_url_download(cursor.getString(5));
                item.set_url_directory(cursor.getString(6));
                item.set_download(cursor.getInt(7) > 0);
                item.set_progress_download(cursor.getFloat(8));
                item.set_play(cursor.getInt(9) > 0);
                item.set_like(cursor.getInt(10) > 0);
                item.setBatchId(cursor.getInt(11));
                item.set_reg_date(cursor.getString(12));

                // Adding item to list
                archiveList.add(item);
                if(counter ==9){//limit data stored on list
                    break;
                }
                counter++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        myDataBase.close();
        // return item list
        return archiveList;
    }

    /**
     * Paged form of the downloaded filter. It returns up to ten rows older than date, newest
     * first.
     */
    public List<ArchiveItem> getDownloadArchiveData(boolean islike, String date){
        List<ArchiveItem> archiveList = new ArrayList<ArchiveItem>();

        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_Archive + " WHERE ("+ Archive_SDL + " = '"+ String.valueOf((islike)? 1 : 0) + "') AND (" + Archive_REGDATE + " < ?) ORDER BY " + Archive_REGDATE + " DESC";

        SQLiteDatabase myDataBase = this.getWritableDatabase();
        Cursor cursor = myDataBase.rawQuery(selectQuery, new String[]{String.valueOf(date)});

        // looping through all rows and adding to list
        int counter =0;
        if (cursor.moveToFirst()) {
            do {
                ArchiveItem item = new ArchiveItem();
                item.set_id(cursor.getInt(0));
                item.set_title_item(cursor.getString(1));
                item.set_part_item(cursor.getString(2));
                item.set_channel(cursor.getString(3).charAt(0));
                item.set_date_item(cursor.getString(4));
                item.set_url_download(cursor.getString(5));
                item.set_url_directory(cursor.getString(6));
                item.set_download(cursor.getInt(7) > 0);
                item.set_progress_download(cursor.getFloat(8));
                item.set_play(cursor.getInt(9) > 0);
                item.set_like(cursor.getInt(10) > 0);
                item.setBatchId(cursor.getInt(11));
                item.set_reg_date(cursor.getString(12));

                // Adding item to list
                archiveList.add(item);
                if(counter ==9){//limit data stored on list
                    break;
                }
                counter++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        myDataBase.close();
        // return item list
        return archiveList;
    }

    /**
     * Returns up to ten schedule rows for one channel, earliest dateplaytime first.
     */
    public List<ScheduleItem> getAllScheduleData(int channel){
        List<ScheduleItem> scheduleList = new ArrayList<ScheduleItem>();

        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_Schedule + " WHERE " + Schedule_CHANNEL + " = '"+ String.valueOf(channel)+"' ORDER BY " + Schedule_DATEPLAYTIME + " ASC";

        // Each read opens a handle and closes it before returning.
        SQLiteDatabase myDataBase = this.getWritableDatabase();
        Cursor cursor = myDataBase.rawQuery(selectQuery, null);

        int counter =0;

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ScheduleItem item = new ScheduleItem();
                // getColumnIndex looks each column up by name, so these reads do not depend on
                // column order.
                item.set_id(cursor.getInt(cursor.getColumnIndex(Schedule_ID)));
                item.set_title_item(cursor.getString(cursor.getColumnIndex(Schedule_TITLE)));
                item.set_part_item(cursor.getString(cursor.getColumnIndex(Schedule_PART)));
                item.set_channel(cursor.getString(cursor.getColumnIndex(Schedule_CHANNEL)).charAt(0));
                // playtime fills date_item, and dateplaytime fills date_alarm_item on the next
                // line.
                item.set_date_item(cursor.getString(cursor.getColumnIndex(Schedule_PLAYTIME)));
                // This column drives the ascending sort, so the first item is the nearest one in
                // string order.
                item.set_date_alarm_item(cursor.getString(cursor.getColumnIndex(Schedule_DATEPLAYTIME)));
                item.set_alarm(cursor.getInt(cursor.getColumnIndex(Schedule_SALARM)) > 0);
                item.set_reg_date(cursor.getString(cursor.getColumnIndex(Schedule_REGDATE)));

                // Adding item to list
                scheduleList.add(item);
                // The same cap as the archive readers: after the tenth item the loop stops.
                if(counter ==9){//limit data stored on list
                    break;
                }
                counter++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        myDataBase.close();
        // return item list
        return scheduleList;
    }

    /**
     * Next-page version of the schedule query. It keeps rows with dateplaytime strictly greater
     * than date, ascending, so passing the last item's dateplaytime continues forward in time
     * without repeating it.
     */
    public List<ScheduleItem> getAllScheduleData(int channel, String date){
        List<ScheduleItem> scheduleList = new ArrayList<ScheduleItem>();

        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_Schedule + " WHERE ("+ Schedule_CHANNEL + " = '"+ String.valueOf(channel)+"') AND (" + Schedule_DATEPLAYTIME + " > ?) ORDER BY " + Schedule_DATEPLAYTIME + " ASC";

        SQLiteDatabase myDataBase = this.getWritableDatabase();
        // The date string is bound and compared as text, so its format must match the stored
        // dateplaytime strings.
        Cursor cursor = myDataBase.rawQuery(selectQuery, new String[]{String.valueOf(date)});

        int counter =0;

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ScheduleItem item = new ScheduleItem();
                item.set_id(cursor.getInt(cursor.getColumnIndex(Schedule_ID)));
                item.set_title_item(cursor.getString(cursor.getColumnIndex(Schedule_TITLE)));
                item.set_part_item(cursor.getString(cursor.getColumnIndex(Schedule_PART)));
                item.set_channel(cursor.getString(cursor.getColumnIndex(Schedule_CHANNEL)).charAt(0));
                item.set_date_item(cursor.getString(cursor.getColumnIndex(Schedule_PLAYTIME)));
                item.set_date_alarm_item(cursor.getString(cursor.getColumnIndex(Schedule_DATEPLAYTIME)));
                item.set_alarm(cursor.getInt(cursor.getColumnIndex(Schedule_SALARM)) > 0);
                item.set_reg_date(cursor.getString(cursor.getColumnIndex(Schedule_REGDATE)));

                // Adding item to list
                scheduleList.add(item);
                if(counter ==9){//limit data stored on list
                    break;
                }
                counter++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        myDataBase.close();
        // return item list
        return scheduleList;
    }

    /**
     * Returns the single schedule row with the earliest dateplaytime among rows whose alarm flag
     * equals isAlarm. If none match, the returned item is a new ScheduleItem with no field set
     * from the database.
     */
    public ScheduleItem getAlarmScheduleData(boolean isAlarm){
        ScheduleItem item = new ScheduleItem();

        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_Schedule + " WHERE " + Schedule_SALARM + " = '"+ String.valueOf((isAlarm)? 1 : 0) +"' ORDER BY " + Schedule_DATEPLAYTIME + " ASC";

        SQLiteDatabase myDataBase = this.getWritableDatabase();
        Cursor cursor = myDataBase.rawQuery(selectQuery, null);

        // reading only the first row
        if (cursor.moveToFirst()) {
                // Only the first row of the ordered result is read.
                item.set_id(cursor.getInt(cursor.getColumnIndex(Schedule_ID)));
                item.set_title_item(cursor.getString(cursor.getColumnIndex(Schedule_TITLE)));
                item.set_part_item(cursor.getString(cursor.getColumnIndex(Schedule_PART)));
                item.set_channel(cursor.getString(cursor.getColumnIndex(Schedule_CHANNEL)).charAt(0));
                item.set_date_item(cursor.getString(cursor.getColumnIndex(Schedule_PLAYTIME)));
                item.set_date_alarm_item(cursor.getString(cursor.getColumnIndex(Schedule_DATEPLAYTIME)));
                item.set_alarm(cursor.getInt(cursor.getColumnIndex(Schedule_SALARM)) > 0);
                item.set_reg_date(cursor.getString(cursor.getColumnIndex(Schedule_REGDATE)));
        }
        cursor.close();
        myDataBase.close();
        // return item
        return item;
    }


    /**
     * Returns every schedule row whose title exactly equals name, newest regdate first. This query
     * has no ten-row cap.
     */
    public List<ScheduleItem> getAllScheduleDataByTitle(String name){
        List<ScheduleItem> scheduleList = new ArrayList<ScheduleItem>();

        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_Schedule + " WHERE " + Schedule_TITLE + " = ? ORDER BY " + Schedule_REGDATE + " DESC";

        SQLiteDatabase myDataBase = this.getWritableDatabase();
        // The title is bound as a parameter, so quotes in a title do not change the SQL.
        Cursor cursor = myDataBase.rawQuery(selectQuery, new String[]{String.valueOf(name)});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ScheduleItem item = new ScheduleItem();
                item.set_id(cursor.getInt(cursor.getColumnIndex(Schedule_ID)));
                item.set_title_item(cursor.getString(cursor.getColumnIndex(Schedule_TITLE)));
                item.set_part_item(cursor.getString(cursor.getColumnIndex(Schedule_PART)));
                item.set_channel(cursor.getString(cursor.getColumnIndex(Schedule_CHANNEL)).charAt(0));
                item.set_date_item(cursor.getString(cursor.getColumnIndex(Schedule_PLAYTIME)));
                item.set_date_alarm_item(cursor.getString(cursor.getColumnIndex(Schedule_DATEPLAYTIME)));
                item.set_alarm(cursor.getInt(cursor.getColumnIndex(Schedule_SALARM)) > 0);
                item.set_reg_date(cursor.getString(cursor.getColumnIndex(Schedule_REGDATE)));
                // Adding item to list
                scheduleList.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        myDataBase.close();
        // return item list
        return scheduleList;
    }

    /**
     * Returns the channel's info values as a map keyed by the INFO_ column names. If no row
     * matches, the map is empty, so callers get null for every key.
     */
    public HashMap<String, String> getInfoData(int index){
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_Info +" WHERE "+ INFO_CHANNEL + " = '"+ String.valueOf(index) + "'" ;
        SQLiteDatabase myDataBase = this.getWritableDatabase();
        Cursor cursor = myDataBase.rawQuery(selectQuery, null);
        // reading only the first row
        HashMap<String, String> item = new HashMap<String, String>();
        // Reads only the first matching row, so duplicate rows for one channel are ignored.
        if (cursor.moveToFirst()) {
                // regdate is not copied, so the map holds five entries at most.
                item.put(INFO_CHANNEL, cursor.getString(cursor.getColumnIndex(INFO_CHANNEL)));
                item.put(INFO_100K, cursor.getString(cursor.getColumnIndex(INFO_100K)));
                item.put(INFO_300K, cursor.getString(cursor.getColumnIndex(INFO_300K)));
                item.put(INFO_500k, cursor.getString(cursor.getColumnIndex(INFO_500k)));
                item.put(INFO_1000k, cursor.getString(cursor.getColumnIndex(INFO_1000k)));
        }
        cursor.close();
        myDataBase.close();
        // return item
        return item;
    }

    /**
     * Returns every series row whose alarm flag equals isalarm, newest regdate first, as string
     * maps with no row cap.
     */
    public ArrayList<HashMap<String, String>> getSeriesNameIsAlarm(boolean isalarm){
        ArrayList<HashMap<String, String>> hashMaps = new ArrayList<HashMap<String, String>>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_Series + " WHERE " + SERIES_SALARM + " = '"+ String.valueOf((isalarm)? 1 : 0) +"' ORDER BY " + SERIES_REGDATE + " DESC";

        SQLiteDatabase myDataBase = this.getWritableDatabase();
        Cursor cursor = myDataBase.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> item = new HashMap<String, String>();
                item.put(SERIES_ID, cursor.getString(cursor.getColumnIndex(SERIES_ID)));
                item.put(SERIES_TITLE, cursor.getString(cursor.getColumnIndex(SERIES_TITLE)));
                item.put(SERIES_CHANNEL, cursor.getString(cursor.getColumnIndex(SERIES_CHANNEL)));
                // The stored 1 or 0 is turned into the text "true" or "false", so a stored 1
                // yields "true".
                item.put(SERIES_SALARM, String.valueOf(cursor.getInt(cursor.getColumnIndex(SERIES_SALARM)) > 0));
                item.put(SERIES_REGDATE, cursor.getString(cursor.getColumnIndex(SERIES_REGDATE)));
                hashMaps.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        myDataBase.close();
        // return item list
        return hashMaps;
    }

    /**
     * Returns every series row, newest first, as ScheduleItem objects. part, playtime and
     * dateplaytime stay unset because the Series table has no such columns.
     */
    public List<ScheduleItem> getAllSeriesName(){
        List<ScheduleItem> seriesList = new ArrayList<ScheduleItem>();

        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_Series + " ORDER BY " + SERIES_REGDATE + " DESC";

        SQLiteDatabase myDataBase = this.getWritableDatabase();
        Cursor cursor = myDataBase.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ScheduleItem item = new ScheduleItem();
                // The id and the other fields come from the Series columns, so the item's id is a
                // series id, not a schedule id.
                item.set_id(cursor.getInt(cursor.getColumnIndex(SERIES_ID)));
                item.set_title_item(cursor.getString(cursor.getColumnIndex(SERIES_TITLE)));
                // Takes the first character of the channel text, as the other readers do.
                item.set_channel(cursor.getString(cursor.getColumnIndex(SERIES_CHANNEL)).charAt(0));
                item.set_alarm(cursor.getInt(cursor.getColumnIndex(SERIES_SALARM)) > 0);
                item.set_reg_date(cursor.getString(cursor.getColumnIndex(SERIES_REGDATE)));
                // Adding item to list
                seriesList.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        myDataBase.close();
        // return item list
        return seriesList;
    }

    /**
     * Updating a single row
     * */

    public boolean updateArchiveData(ArchiveItem tempUpdate){
        // Rewrites every column of the row whose id matches the item's id. It returns true when at
        // least one row changed, and false when no row has that id, in which case nothing is
        // inserted.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // The id is written again with its current value, so the primary key does not change.
        values.put(Archive_ID, tempUpdate.get_id());
        values.put(Archive_TITLE, tempUpdate.get_title_item());
        values.put(Archive_PART, tempUpdate.get_part_item());
        values.put(Archive_CHANNEL, String.valueOf(tempUpdate.get_channel()));
        values.put(Archive_RELEASEDATE, tempUpdate.get_date_item());
        values.put(Archive_URLDL, tempUpdate.get_url_download());
        values.put(Archive_URLDIR, tempUpdate.get_url_directory());
        // Booleans go through ContentValues and are stored as 1 or 0, the form that the readers' >
        // 0 checks and '1'/'0' filters expect.
        values.put(Archive_SDL, tempUpdate.is_download());
        values.put(Archive_PDL, tempUpdate.get_progress_download());
        values.put(Archive_SPLAY, tempUpdate.is_play());
        values.put(Archive_SLIKE, tempUpdate.is_like());
        // Boxed as a Long for ContentValues. The stored INTEGER is read back with getInt.
        values.put(Archive_BACTHID, Long.valueOf(tempUpdate.getBatchId()));
        values.put(Archive_REGDATE, tempUpdate.get_reg_date());

        // updating row
        return db.update(TABLE_Archive, values, Archive_ID + " =? ", new String[]{String.valueOf(tempUpdate.get_id())}) > 0;
    }

    /**
     * Writes back all schedule fields for the matching id, including the alarm flag that
     * addScheduleData always sets to false. Returns whether any row was updated.
     */
    public boolean updateScheduleData(ScheduleItem tempUpdate){

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Schedule_ID, tempUpdate.get_id());
        values.put(Schedule_TITLE, tempUpdate.get_title_item());
        values.put(Schedule_PART, tempUpdate.get_part_item());
        values.put(Schedule_CHANNEL, String.valueOf(tempUpdate.get_channel()));
        values.put(Schedule_PLAYTIME, tempUpdate.get_date_item());
        values.put(Schedule_DATEPLAYTIME, tempUpdate.get_date_alarm_item());
        // Setting this to true makes the row visible to getAlarmScheduleData(true) and
        // deleteAlarmScheduleData(true).
        values.put(Schedule_SALARM, tempUpdate.is_alarm());
        values.put(Schedule_REGDATE, tempUpdate.get_reg_date());
        // updating row
        return db.update(TABLE_Schedule, values, Schedule_ID + " =? ", new String[]{String.valueOf(tempUpdate.get_id())}) > 0;
    }

    /**
     * Updates a series row by id from a ScheduleItem, using only its id, title, channel, alarm and
     * regdate. Returns false when no row has that id.
     */
    public boolean updateSeriesData(ScheduleItem tempUpdate){

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(SERIES_ID, tempUpdate.get_id());
        values.put(SERIES_TITLE, tempUpdate.get_title_item());
        values.put(SERIES_CHANNEL, String.valueOf(tempUpdate.get_channel()));
        values.put(SERIES_SALARM, tempUpdate.is_alarm());
        values.put(SERIES_REGDATE, tempUpdate.get_reg_date());

        // updating row
        return db.update(TABLE_Series, values, SERIES_ID + " =? ", new String[]{String.valueOf(tempUpdate.get_id())}) > 0;
    }

    /**
     * Updates every info row whose channel equals the map's channel value and returns whether any
     * row matched. With a missing channel key the update matches nothing.
     */
    public boolean updateInfoData(HashMap<String, String> value){

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // The channel column is rewritten with the same value it is matched on.
        values.put(INFO_CHANNEL, value.get(INFO_CHANNEL));
        values.put(INFO_100K, value.get(INFO_100K));
        values.put(INFO_300K, value.get(INFO_300K));
        values.put(INFO_500k, value.get(INFO_500k));
        values.put(INFO_1000k, value.get(INFO_1000k));
        values.put(INFO_REGDATE, value.get(INFO_REGDATE));

        // updating row
        return db.update(TABLE_Info, values, INFO_CHANNEL + " =? ", new String[]{value.get(INFO_CHANNEL)}) > 0;
    }

    /**
     * Reads the earliest-dateplaytime schedule row whose alarm flag equals isAlarm, deletes the
     * row with that id and returns the copy that was read.
     */
    public ScheduleItem deleteAlarmScheduleData(boolean isAlarm){
        ScheduleItem item = new ScheduleItem();

        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_Schedule + " WHERE " + Schedule_SALARM + " = '"+ String.valueOf((isAlarm)? 1 : 0) +"' ORDER BY " + Schedule_DATEPLAYTIME + " ASC";

        SQLiteDatabase myDataBase = this.getWritableDatabase();
        Cursor cursor = myDataBase.rawQuery(selectQuery, null);

        // reading only the first row
        if (cursor.moveToFirst()) {
            item.set_id(cursor.getInt(cursor.getColumnIndex(Schedule_ID)));
            item.set_title_item(cursor.getString(cursor.getColumnIndex(Schedule_TITLE)));
            item.set_part_item(cursor.getString(cursor.getColumnIndex(Schedule_PART)));
            item.set_channel(cursor.getString(cursor.getColumnIndex(Schedule_CHANNEL)).charAt(0));
            item.set_date_item(cursor.getString(cursor.getColumnIndex(Schedule_PLAYTIME)));
            item.set_date_alarm_item(cursor.getString(cursor.getColumnIndex(Schedule_DATEPLAYTIME)));
            item.set_alarm(cursor.getInt(cursor.getColumnIndex(Schedule_SALARM)) > 0);
            item.set_reg_date(cursor.getString(cursor.getColumnIndex(Schedule_REGDATE)));
        }
        // The delete uses whatever id the item holds after the read. When no row matched, that is
        // the id a fresh ScheduleItem carries, and any row with that id is deleted.
        myDataBase.delete(TABLE_Schedule, Schedule_ID + " = ?", new String[]{String.valueOf(item.get_id())});
        cursor.close();
        myDataBase.close();
        // return deleted item
        return item;
    }

    /**
     * Deletes every schedule row whose dateplaytime is less than or equal to currentDate in string
     * order. For example, with "2" as currentDate a row at "1" or "2" is removed and a row at "3"
     * is kept.
     */
    public boolean deleteExpiredScheduleDate(String currentDate){
        // Select All Query
        String selectQuery = "SELECT * FROM " + TABLE_Schedule + " WHERE " + Schedule_DATEPLAYTIME + " <= ?" ;
        SQLiteDatabase myDataBase = this.getWritableDatabase();
        Cursor cursor = myDataBase.rawQuery(selectQuery, new String[]{String.valueOf(currentDate)});
        // getCount runs the query to its end, so the log shows how many rows will be deleted.
        Log.d("UpdateData", String.valueOf(cursor.getCount()));
        if (cursor.moveToFirst()) {
            do{
                int id = cursor.getInt(cursor.getColumnIndex(Schedule_ID));
                Log.d("UpdateData", String.valueOf(id));
                // Deletes one row per id while the cursor is still open over the earlier result.
                // The rows were already selected, so the loop still visits each of them.
                myDataBase.delete(TABLE_Schedule, Schedule_ID + " = ?", new String[]{String.valueOf(id)});
            }while(cursor.moveToNext());
        }
        cursor.close();
        myDataBase.close();
        // Returns true on every completed call, even when no row was deleted.
        return true;
    }

}
