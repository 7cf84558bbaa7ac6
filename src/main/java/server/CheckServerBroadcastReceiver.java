/*
 * Each alarm broadcast starts a worker task that POSTs the newest stored message date to the
 * server. It parses the JSON array in the reply and stores each object as a row in ServerDataBase.
 * The count is only logged.
 */
package server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives MainActivity's repeating alarm and fetches the messages newer than the last one
 * stored in ServerDataBase.
 */
public class CheckServerBroadcastReceiver extends BroadcastReceiver {

    private static final String URL_MESSAGES = "http://server.example/PATH_TOKEN_PLACEHOLDER/tvnewyear/get_messages.php";

    public CheckServerBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The application context outlives this receiver call, which returns before the task ends.
        final ServerDataBase db = new ServerDataBase(context.getApplicationContext());
        // Network calls are not allowed on the main thread, so the request runs on a worker.
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... voids) {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // On an empty database this sends the zero date from getLastDate, which asks for
                // every message.
                params.add(new BasicNameValuePair("date", db.getLastDate()));
                String json = new ServiceHandler().makeServiceCall(URL_MESSAGES, ServiceHandler.POST, params);
                // A failed or non-2xx call leaves the database as it was.
                if (json == null) {
                    return 0;
                }
                try {
                    JSONArray arr = new JSONArray(json);
                    for (int i = 0; i < arr.length(); i++) {
                        // Each object must carry all six keys; a missing one throws JSONException
                        // and stops the loop, keeping the rows stored before it.
                        JSONObject obj = arr.getJSONObject(i);
                        HashMap<String, String> values = new HashMap<String, String>();
                        values.put(ServerDataBase.ID, obj.getString(ServerDataBase.ID));
                        values.put(ServerDataBase.TITLE, obj.getString(ServerDataBase.TITLE));
                        values.put(ServerDataBase.MAINTEXT, obj.getString(ServerDataBase.MAINTEXT));
                        values.put(ServerDataBase.URLIMAGE, obj.getString(ServerDataBase.URLIMAGE));
                        values.put(ServerDataBase.DESCRIPTION, obj.getString(ServerDataBase.DESCRIPTION));
                        values.put(ServerDataBase.REGDATE, obj.getString(ServerDataBase.REGDATE));
                        // A message whose id is already stored is not inserted again.
                        db.addAdv(values);
                    }
                    // The count includes messages that were already stored.
                    return arr.length();
                } catch (JSONException e) {
                    Log.e("CheckServer", "bad messages: " + e.getMessage());
                    return 0;
                }
            }

            @Override
            protected void onPostExecute(Integer count) {
                Log.d("CheckServer", count + " new messages");
            }
        }.execute();
    }
}
