/*
 * Process-wide connectivity receiver. One static instance is registered on the application context
 * with a reference count, and each broadcast becomes one callback to every registered observer.
 * Observers sit in a static list that is separate from the registration count, so they must be
 * removed separately.
 */
package com.wellebex.hcdrsdk.utils.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 网络连接变化广播：通知所有已注册的 NetStateChangeObserver
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    private static final NetworkChangeReceiver receiver = new NetworkChangeReceiver();
    /**
     * Copy-on-write, so observers can add or remove themselves while a broadcast is being
     * dispatched.
     */
    private static final List<NetStateChangeObserver> observers = new CopyOnWriteArrayList<>();

    private static int registerCount = 0;

    /**
     * 注册在 Application 上并计数：多个页面同时注册时广播只收一次，最后一个注销时才真正注销
     */
    public static synchronized void registerReceiver(Context context) {
        // Example: two pages register, so the count is 2 with one system registration; the first
        // unregister leaves 1 and keeps it active, and the second drops the count to 0 and
        // unregisters.
        if (registerCount++ == 0) {
            context.getApplicationContext().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static synchronized void unRegisterReceiver(Context context) {
        // When the count is already 0, the call does nothing, so extra unregisters have no effect.
        if (registerCount > 0 && --registerCount == 0) {
            context.getApplicationContext().unregisterReceiver(receiver);
        }
    }

    public static void registerObserver(NetStateChangeObserver observer) {
        // Null and duplicate observers are ignored.
        if (observer != null && !observers.contains(observer)) observers.add(observer);
    }

    public static void unRegisterObserver(NetStateChangeObserver observer) {
        observers.remove(observer);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) return;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        for (NetStateChangeObserver observer : observers) {
            // No active network, or one that is not connected, counts as a disconnect; other
            // connected types, such as Ethernet, get no callback.
            if (info == null || !info.isConnected()) {
                observer.onDisconnect();
            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                observer.onWifiConnect();
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                observer.onMobileConnect();
            }
        }
    }
}
