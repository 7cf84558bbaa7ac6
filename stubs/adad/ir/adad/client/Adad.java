/*
 * Stand-in for the ad SDK's Adad entry point, written for this project with only the members the
 * app calls. It is not the SDK's code and shows no ads.
 */
package ir.adad.client;

import android.content.Context;
import android.util.Log;

public class Adad {

    public static void initialize(Context context) {
        Log.d("Adad", "ad service stand-in for " + context.getPackageName() + ": no ads are shown");
    }
}
