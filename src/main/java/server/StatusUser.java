package server;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.daldetro.barfaknewyearnight.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Tells the server whether this user is in the app (status 1) or has left it (status 0). The
 * user id is the one SignUp stored in the MainActivity preferences file.
 */
public class StatusUser extends AsyncTask<Void, Void, String> {

    private String URL_STATUS = "http://server.example/PATH_TOKEN_PLACEHOLDER/tvnewyear/status.php";
    private Context ctx;
    private int status;

    public StatusUser(Context ctx, int status) {
        this.ctx = ctx;
        this.status = status;
    }

    @Override
    protected String doInBackground(Void... arg0) {
        String userId = ctx.getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE)
                .getString(MainActivity.PROPERTY_REG_ID, "");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userid", userId));
        params.add(new BasicNameValuePair("status", String.valueOf(status)));
        return new ServiceHandler().makeServiceCall(URL_STATUS, ServiceHandler.POST, params);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        Log.d("StatusUser", "status " + status + ": " + result);
    }
}
