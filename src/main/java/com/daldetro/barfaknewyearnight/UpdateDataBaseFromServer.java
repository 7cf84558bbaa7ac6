/*
 * Fetches data from a web service and stores it in the local DataBase, with one kind of data per
 * op: 0 archive, 1 schedule, 2 series names, 3 channel info. The constructor reads the last saved
 * date from shared preferences under "lastdate"+op. doInBackground posts that date as the date
 * parameter to the base address plus the path given as the first execute argument. updateSQLite
 * turns the JSON array reply into one map per object and writes each map. After a successful
 * reply, a date taken from the last object is saved under the same key and posted on the next run.
 */
package com.daldetro.barfaknewyearnight;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import server.ServiceHandler;

public class UpdateDataBaseFromServer extends AsyncTask<String, String, String>
{
    private Context context;
    private int op;

    /**
     * strings[0] from execute is appended to this address, so execute needs at least one argument.
     */
    private String URL_DATABASE="http://server.example/PATH_TOKEN_PLACEHOLDER/tvnewyear/";
    /**
     * Rebuilt for each JSON object; after the loop it still holds the last object's fields, and
     * the saved date is read from it.
     */
    private HashMap<String, String> values;
    private SharedPreferences prefs;
    private DataBase db;
    /**
     * Default when no date has been saved for this op; op 3 treats this value as a first run and
     * inserts instead of updating.
     */
    private String lastdate="0000-00-00 00:00:00";
    public UpdateDataBaseFromServer(Context ctx,int op_){
        this.context = ctx;
        this.op=op_;
        db=new DataBase(ctx);
        prefs= PreferenceManager.getDefaultSharedPreferences(context);
        // Each op keeps its own date; for example, op 1 reads the key "lastdate1".
        lastdate=prefs.getString("lastdate"+String.valueOf(op),lastdate);
        System.out.println(lastdate);
        Log.d("testupdate","lastdate"+String.valueOf(op)+lastdate);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
    @Override
    protected String doInBackground(String... strings)
    {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("date", lastdate));
        ServiceHandler sh = new ServiceHandler();
        // The raw reply goes straight to updateSQLite, which also handles a null reply.
        String jsonStr =sh.makeServiceCall(URL_DATABASE+strings[0], ServiceHandler.POST, params);

        return updateSQLite(jsonStr);
    }

    /**
     * Returns the error text for a null reply, an empty array, or any JSON parse or missing-key
     * failure, and the success text otherwise. Rows written before a failure stay stored, but the
     * saved date is not advanced, so the next run posts the old date again.
     */
    public String updateSQLite(String response){
        if (response != null) {
            try {

                // The reply must be a JSON array at its top level; anything else throws
                // JSONException and ends in the error text.
                JSONArray arr = new JSONArray(response);

                System.out.println(arr.length());
                // An empty array counts as an error and leaves the saved date unchanged.
                if (arr.length() == 0) {
                    Log.e("JSON Data", "JSON data error!");
                    return "Update has encountered an error.";
                }
                for (int i = 0; i < arr.length(); i++)
                {
                    // obj.get throws JSONException when a key is absent, so every field listed for
                    // the current op must be present in each object.
                    JSONObject obj = (JSONObject) arr.get(i);

                    values=new HashMap<>();
                    if(op==0){
                        System.out.println(obj.get(DataBase.Archive_ID));
                        System.out.println(obj.get(DataBase.Archive_TITLE));
                        System.out.println(obj.get(DataBase.Archive_PART));
                        System.out.println(obj.get(DataBase.Archive_CHANNEL));
                        System.out.println(obj.get(DataBase.Archive_RELEASEDATE));
                        System.out.println(obj.get(DataBase.Archive_URLDL));
                        System.out.println(obj.get(DataBase.Archive_REGDATE));
                        values.put(DataBase.Archive_ID, obj.get(DataBase.Archive_ID).toString());
                        values.put(DataBase.Archive_TITLE, obj.get(DataBase.Archive_TITLE).toString());
                        values.put(DataBase.Archive_PART, obj.get(DataBase.Archive_PART).toString());
                        values.put(DataBase.Archive_CHANNEL, obj.get(DataBase.Archive_CHANNEL).toString());
                        values.put(DataBase.Archive_RELEASEDATE, obj.get(DataBase.Archive_RELEASEDATE).toString());
                        values.put(DataBase.Archive_URLDL, obj.get(DataBase.Archive_URLDL).toString());
                        values.put(DataBase.Archive_REGDATE, obj.get(DataBase.Archive_REGDATE).toString());
                        db.addArchiveData(values);
                    }
                    else
                    if(op==1){
                        System.out.println(obj.get(DataBase.Schedule_ID));
                        System.out.println(obj.get(DataBase.Schedule_TITLE));
                        System.out.println(obj.get(DataBase.Schedule_PART));
                        System.out.println(obj.get(DataBase.Schedule_CHANNEL));
                        System.out.println(obj.get(DataBase.Schedule_PLAYTIME));
                        System.out.println(obj.get(DataBase.Schedule_DATEPLAYTIME));
                        System.out.println(obj.get(DataBase.Schedule_REGDATE));
                        values.put(DataBase.Schedule_ID, obj.get(DataBase.Schedule_ID).toString());
                        values.put(DataBase.Schedule_TITLE, obj.get(DataBase.Schedule_TITLE).toString());
                        values.put(DataBase.Schedule_PART, obj.get(DataBase.Schedule_PART).toString());
                        values.put(DataBase.Schedule_CHANNEL, obj.get(DataBase.Schedule_CHANNEL).toString());
                        values.put(DataBase.Schedule_PLAYTIME, obj.get(DataBase.Schedule_PLAYTIME).toString());
                        values.put(DataBase.Schedule_DATEPLAYTIME, obj.get(DataBase.Schedule_DATEPLAYTIME).toString());
                        values.put(DataBase.Schedule_REGDATE, obj.get(DataBase.Schedule_REGDATE).toString());
                        db.addScheduleData(values);
                    }
                    else if(op==2)
                    {
                        System.out.println(obj.get(DataBase.SERIES_ID));
                        System.out.println(obj.get(DataBase.SERIES_TITLE));
                        System.out.println(obj.get(DataBase.SERIES_CHANNEL));
                        System.out.println(obj.get(DataBase.SERIES_REGDATE));
                        values.put(DataBase.SERIES_ID, obj.get(DataBase.SERIES_ID).toString());
                        values.put(DataBase.SERIES_TITLE, obj.get(DataBase.SERIES_TITLE).toString());
                        values.put(DataBase.SERIES_CHANNEL, obj.get(DataBase.SERIES_CHANNEL).toString());
                        values.put(DataBase.SERIES_REGDATE, obj.get(DataBase.SERIES_REGDATE).toString());
                        db.addSeriesName(values);
                    }
                    else if(op==3)
                    {
                        values.put(DataBase.INFO_CHANNEL, obj.get(DataBase.INFO_CHANNEL).toString());
                        values.put(DataBase.INFO_100K, obj.get(DataBase.INFO_100K).toString());
                        values.put(DataBase.INFO_300K, obj.get(DataBase.INFO_300K).toString());
                        values.put(DataBase.INFO_500k, obj.get(DataBase.INFO_500k).toString());
                        values.put(DataBase.INFO_1000k, obj.get(DataBase.INFO_1000k).toString());
                        values.put(DataBase.INFO_REGDATE, obj.get(DataBase.INFO_REGDATE).toString());
                        // Info rows are added when no date has been saved for this op and updated
                        // otherwise; the choice rests only on the saved date, not on what the
                        // table holds.
                        if(lastdate.equals("0000-00-00 00:00:00"))
                            db.addInfoData(values);
                        else
                            db.updateInfoData(values);
                    }

                }
                if(arr.length()>0)
                {
                    prefs= PreferenceManager.getDefaultSharedPreferences(context);
                    SharedPreferences.Editor editor = prefs.edit();
                    // The stored date is the last object's entry under DataBase.Schedule_REGDATE,
                    // so the server's ordering of the array decides which date is kept.
                    editor.putString("lastdate"+String.valueOf(op), values.get(DataBase.Schedule_REGDATE));
                    Log.d("testupdate","lastdate"+String.valueOf(op)+values.get(DataBase.Schedule_REGDATE));
                    // commit writes before returning; this runs on the background thread.
                    editor.commit();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return "Update has encountered an error.";
            }
        } else {
            // No answer from the server: nothing was downloaded or stored.
            return "Update has encountered an error.";
        }
        return "The update was successful.";
    }
    @Override
    protected void onPostExecute(String res) {

        super.onPostExecute(res);
        // The status string is only logged; nothing is shown to the user.
        Log.d("UpdateData",res);
    }

}
