/*
 * Runs sign-up as an AsyncTask: doInBackground posts the device serial and the given name as form
 * fields, reads the JSON reply and writes the preferences only when the reply reports no error and
 * carries an id. Every path ends in a message string rather than an exception, and onPostExecute
 * logs that string on the main thread.
 */
package server;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.daldetro.barfaknewyearnight.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers this device with the server. On success the returned id is stored under
 * MainActivity.PROPERTY_REG_ID, with the app's versionCode under "appVersion", in the
 * MainActivity preferences file, so the next start does not sign up again.
 */
public class SignUp extends AsyncTask<Void, Void, String> {

    private static final String TAG = "signup";
    /**
     * Sign-up endpoint; the request is a POST of the two name/value pairs built in doInBackground.
     */
    private String URL_SIGNUP = "http://server.example/PATH_TOKEN_PLACEHOLDER/tvnewyear/signup.php";
    private Context ctx;
    private String _name;

    public SignUp(Context ctx, String _name) {
        this.ctx = ctx;
        this._name = _name;
    }

    @Override
    protected String doInBackground(Void... arg0) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("device", Build.SERIAL));
        params.add(new BasicNameValuePair("name", _name));
        String json = new ServiceHandler().makeServiceCall(URL_SIGNUP, ServiceHandler.POST, params);
        // A null reply from makeServiceCall is reported as a failure and leaves the preferences
        // untouched.
        if (json == null) {
            return "Sign up failed: no response";
        }
        try {
            JSONObject jsonObj = new JSONObject(json);
            // getBoolean throws JSONException when "error" is absent or not a boolean, which lands
            // in the catch below; optString gives "" for a missing message.
            if (jsonObj.getBoolean("error")) {
                return "Sign up failed: " + jsonObj.optString("message");
            }
            String id = jsonObj.getString("id");
            // Same file and key that StatusUser reads the user id from, so both classes must agree
            // on MainActivity's simple name.
            SharedPreferences prefs = ctx.getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(MainActivity.PROPERTY_REG_ID, id);
            // The id is already in the editor here, but if getPackageInfo throws, commit is never
            // reached, so neither value is saved.
            editor.putInt("appVersion", ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode);
            // commit writes synchronously, which is acceptable here because this runs off the main
            // thread.
            editor.commit();
            return "Device registered, id=" + id;
        } catch (JSONException e) {
            return "Sign up failed: " + e.getMessage();
        } catch (PackageManager.NameNotFoundException e) {
            return "Sign up failed: " + e.getMessage();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        Log.d(TAG, result);
    }
}
