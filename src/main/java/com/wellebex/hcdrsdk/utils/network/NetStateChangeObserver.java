/*
 * Callbacks for network changes; onWeakNet receives a ping-based quality number.
 */
package com.wellebex.hcdrsdk.utils.network;

public interface NetStateChangeObserver {

    void onWifiConnect();

    void onMobileConnect();

    void onDisconnect();

    void onWeakNet(int quality);
}
