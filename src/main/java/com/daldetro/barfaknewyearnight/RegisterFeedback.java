/*
 * Sends a user's feedback (name, message, rating) to a remote endpoint off the UI thread. When the
 * server reports success, it saves the same values in shared preferences and shows a confirmation
 * snackbar in the given layout. The constructor stores the inputs and loads the font, onPreExecute
 * takes the device serial as the user id, doInBackground posts the form through ServiceHandler and
 * parses the JSON reply, and onPostExecute only logs the fixed result string. The reply must be a
 * JSON object with a boolean "error" and a string "message"; any other shape ends in a logged
 * JSONException.
 */
package com.daldetro.barfaknewyearnight;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.LinearLayout;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import server.ServiceHandler;

public class RegisterFeedback extends AsyncTask<Void, Void, String> {

    private static final String TAG = "FeedBack";
    LinearLayout linearLayout;
    private String URL_FEEDBACK = "http://service.example/API_PATH_PLACEHOLDER/tvnewyear/feedback.php";
    Context ctx;
    String _user_id = null;
    String _name = "", _message = "", _rate = "";
    Typeface typeFaceTextView;

    public RegisterFeedback(Context ctx, String _name, String _message, String _rate, LinearLayout linearLayout) {
        this.ctx = ctx;
        this._name = _name;
        this._message = _message;
        this._rate = _rate;
        this.linearLayout = linearLayout;
        // The font is loaded once here so that the success snackbar in postParams can reuse it.
        this.typeFaceTextView = Typeface.createFromAsset(this.ctx.getAssets(), "fonts/irsans.ttf");


    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground, so _user_id is set before postParams reads
        // it; the hardware serial is the user id sent to the server.
        this._user_id = Build.SERIAL;
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... arg0) {
        // The returned text is fixed and does not depend on the server reply; onPostExecute only
        // logs it.
        String msg = "Device registered, registration ID=";

        postParams(_user_id, _name, _message, _rate);
        return msg;
    }

    private void storeFeedback(Context ctx, String _name, String _message, String _rate) {
        Log.d("registrationUserId", "store: " + _name);
        // Uses the preferences file named after MainActivity's simple class name, so these three
        // keys share that file with anything else stored there; commit writes synchronously.
        SharedPreferences prefs = ctx.getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("f_name", _name);
        editor.putString("f_message", _message);
        editor.putString("f_rate", _rate);
        editor.commit();
    }

    private void postParams(String _user_id, String _name, String _message, String _rate) {
        // Making a request to url and getting response
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userid", _user_id));
        params.add(new BasicNameValuePair("name", _name));
        params.add(new BasicNameValuePair("message", _message));
        params.add(new BasicNameValuePair("rate", _rate));
        ServiceHandler serviceClient = new ServiceHandler();

        // Blocking POST; a null reply skips parsing entirely and is only logged in the else
        // branch.
        String json = serviceClient.makeServiceCall(URL_FEEDBACK, ServiceHandler.POST, params);

        Log.d("Create Feedback Request: ", "> " + json);

        if (json != null) {
            try {
                JSONObject jsonObj = new JSONObject(json);
                // getBoolean and getString throw JSONException when either key is absent, which
                // lands in the catch below with nothing stored or shown.
                boolean error = jsonObj.getBoolean("error");
                String msg = jsonObj.getString("message");
                // checking for error node in json
                if (!error) {
                    if (msg.equals("Device is Available!")) {

                    }
                    // Preferences are written only on a successful reply, so a failed or
                    // unparsable reply leaves previously stored feedback as it was.
                    storeFeedback(ctx, _name, _message, _rate);
                    SnackbarManager.show(
                            Snackbar.with(ctx)
                                    .margin(0, 50, 0, 0)
                                    .textTypeface(typeFaceTextView)
                                    .text("نظر شما ارسال شد. سپاسگزاریم")
                                    .color(ctx.getResources().getColor(R.color.ColorPrimaryDark)), linearLayout);


                    Log.e("Register Feedback successfully ", "> " + jsonObj.getString("message"));

                } else {
                    // Error in request
                    Log.e("Register Feedback Error: ", "> " + jsonObj.getString("message"));

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            Log.e("JSON Data", "JSON data error!");
        }

    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        Log.v(TAG, result);
    }
}
