/*
 * Stores the server's messages in one SQLite table and reads them back as maps keyed by column
 * name. CheckServerBroadcastReceiver writes rows with addAdv and asks getLastDate for the date to
 * send. MessageFragment reads the list with getAllAdv. Each method opens the database and closes
 * it before returning.
 */
package server;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * SQLite helper for the messages sent by the server, in its own database "Server_Content" with
 * one table, Message. The column names are also the keys of the HashMap rows.
 */
public class ServerDataBase extends SQLiteOpenHelper {

    /**
     * Raising this makes onUpgrade drop and rebuild the table, so all stored messages are lost.
     */
    private static int DATABASE_VERSION = 1;
    private static String DATABASE_NAME = "Server_Content";
    private static String TABLE_MESSAGE = "Message";

    public static String ID = "id";
    public static String TITLE = "title";
    public static String MAINTEXT = "maintext";
    public static String URLIMAGE = "urlimage";
    public static String DESCRIPTION = "description";
    public static String REGDATE = "regdate";

    /**
     * The keys read by addAdv and written by readRow.
     */
    private static String[] COLUMNS = {ID, TITLE, MAINTEXT, URLIMAGE, DESCRIPTION, REGDATE};

    public ServerDataBase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id is the primary key, so a second insert with the same id fails.
        db.execSQL("CREATE TABLE " + TABLE_MESSAGE + "(" + ID + " INTEGER PRIMARY KEY ," + TITLE + " TEXT ,"
                + MAINTEXT + " TEXT ," + URLIMAGE + " TEXT ," + DESCRIPTION + " TEXT ," + REGDATE + " TEXT )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MESSAGE);
        onCreate(db);
    }

    /**
     * Inserts one message. An id already stored makes the insert fail and keeps the old row.
     */
    public void addAdv(HashMap<String, String> queryValues) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        for (String column : COLUMNS) {
            // A key missing from the map stores NULL in that column.
            values.put(column, queryValues.get(column));
        }
        db.insert(TABLE_MESSAGE, null, values);
        // Each call opens and closes the database, so callers keep no connection.
        db.close();
    }

    /**
     * The message with this id, or an empty map when there is none.
     */
    public HashMap<String, String> getSingleAdv(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // The id is bound as an argument rather than joined into the SQL text.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_MESSAGE + " WHERE " + ID + " = ?",
                new String[]{String.valueOf(id)});
        HashMap<String, String> item = new HashMap<String, String>();
        if (cursor.moveToFirst()) {
            item = readRow(cursor);
        }
        cursor.close();
        db.close();
        return item;
    }

    /**
     * All messages, newest regdate first.
     */
    public ArrayList<HashMap<String, String>> getAllAdv() {
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        SQLiteDatabase db = this.getReadableDatabase();
        // regdate is TEXT and sorts as text; for dates written like getLastDate's default, text
        // order is time order.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_MESSAGE + " ORDER BY " + REGDATE + " DESC", null);
        if (cursor.moveToFirst()) {
            do {
                list.add(readRow(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * The newest regdate stored, or "0000-00-00 00:00:00" when there are no messages.
     */
    public String getLastDate() {
        SQLiteDatabase db = this.getReadableDatabase();
        // On an empty table MAX still gives one row holding NULL, so date stays null and the
        // default is returned.
        Cursor cursor = db.rawQuery("SELECT MAX(" + REGDATE + ") FROM " + TABLE_MESSAGE, null);
        String date = null;
        if (cursor.moveToFirst()) {
            date = cursor.getString(0);
        }
        cursor.close();
        db.close();
        return date == null ? "0000-00-00 00:00:00" : date;
    }

    private HashMap<String, String> readRow(Cursor cursor) {
        HashMap<String, String> item = new HashMap<String, String>();
        for (String column : COLUMNS) {
            // getColumnIndex finds the column by name, so this does not depend on the table's
            // column order.
            item.put(column, cursor.getString(cursor.getColumnIndex(column)));
        }
        return item;
    }
}
