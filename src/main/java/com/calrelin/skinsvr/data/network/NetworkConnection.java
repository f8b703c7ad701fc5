/*
 * Reports whether the device has an active network that is connected, using ConnectivityManager's
 * active NetworkInfo.
 */
package com.calrelin.skinsvr.data.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Objects;

public class NetworkConnection {

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = Objects.requireNonNull(cm).getActiveNetworkInfo();
        // A null NetworkInfo means there is no default network, and that counts as offline.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
