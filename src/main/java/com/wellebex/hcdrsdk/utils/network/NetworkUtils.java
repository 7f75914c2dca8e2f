/*
 * Reports whether any connected network is of the Wi-Fi or mobile type.
 */
package com.wellebex.hcdrsdk.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {


    public static boolean checkNetworkAvailable(Context context){
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager != null) {
            NetworkInfo[] networkInfos = connManager.getAllNetworkInfo();
            if (networkInfos != null && networkInfos.length > 0) {
                for (NetworkInfo networkInfo : networkInfos) {
                    // Returns true at the first network that is both connected and of Wi-Fi or
                    // mobile type. Connected networks of other types, a missing
                    // ConnectivityManager or an empty list all lead to false.
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {

                        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {

                            return true;
                        }
                        if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {

                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
