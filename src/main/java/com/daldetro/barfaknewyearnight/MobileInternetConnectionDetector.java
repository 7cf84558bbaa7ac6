/*
 * Reports whether the cellular data network is connected, using the ConnectivityManager from the
 * context passed in.
 */
package com.daldetro.barfaknewyearnight;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class MobileInternetConnectionDetector {
    private Context _context;
    public MobileInternetConnectionDetector(Context context){
        this._context = context;
    }
    /**
     * Returns true only when the service exists, has mobile network info and that network is
     * connected. Wi-Fi is not checked, so a device on Wi-Fi alone gets false.
     */
    public boolean checkMobileInternetConn(){
        ConnectivityManager connectivityManager = (ConnectivityManager) _context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo mobileConn ;
            mobileConn = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if(mobileConn != null) {
                if (mobileConn.isConnected()) {
                    return true;
                }
            }
        }
        return false;
    }
}
