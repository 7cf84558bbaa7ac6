/*
 * Reports whether the device has a connected Wi-Fi network, asking the system ConnectivityManager
 * through the context given at construction.
 */
package com.daldetro.barfaknewyearnight;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class WIFIInternetConnectionDetector
{
    private Context _context;

    public WIFIInternetConnectionDetector(Context context)
    {
        this._context = context;
    }

    /**
     * Returns true only when the manager exists, it returns Wi-Fi network info, and that network
     * is connected; each missing piece gives false. It checks the link state only and does not
     * test whether the internet can be reached.
     */
    public boolean checkWifiInternetConn()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null)
        {
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            if (networkInfo != null)
            {
                if (networkInfo.isConnected()) {
                    return true;
                }
                else
                    return false;
            }
            else
                return false;
        }
        return false;
    }
}
