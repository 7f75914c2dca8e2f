/*
 * Periodically pings a fixed host and passes the resulting network-quality number to a
 * NetStateChangeObserver. startMonitor schedules weakNetworkCheck on a Timer, first 300 ms after
 * the call and then every 5 s, and stopMonitor cancels it. Both the check and the onWeakNet
 * callback run on the Timer's thread.
 */
package com.wellebex.hcdrsdk.utils.network;

import android.util.Log;

import com.wellebex.hcdrsdk.utils.ping.Ping;
import com.wellebex.hcdrsdk.utils.ping.PingQuality;

import java.util.Timer;
import java.util.TimerTask;

public class WeakNetMonitor {

    private NetStateChangeObserver netStateChangeObserver;

    /**
     * Returns a new monitor on every call rather than a shared one.
     */
    public static WeakNetMonitor getInstance(NetStateChangeObserver netStateChangeObserver) {
        return new WeakNetMonitor(netStateChangeObserver);
    }

    public WeakNetMonitor(NetStateChangeObserver observer) {
        netStateChangeObserver = observer;

    }

    public void stopMonitor() {
        if (timer != null) {
            timer.cancel();
            timer = null;

        }
    }

    private Timer timer;

    public static final int DELAY = 300;
    public static final int PERIOD = 5 * 1000;

    public void startMonitor() {

        // An existing timer is reused, so each further call adds another repeating task;
        // stopMonitor cancels all of them together.
        if (timer == null) {
            timer = new Timer();
        }
        timer.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {

                weakNetworkCheck("https://www.monitor.example:");
            }
        }, DELAY, PERIOD);
    }


    public void weakNetworkCheck(String url) {

        String serviceUrl = Ping.dealWithUrl(url);

        // skip the "https://" prefix
        int start_position = 8;
        // The host starts at index 8. It runs to the end of the string when
        // Ping.getPosition(serviceUrl, 2) returns 1, otherwise to one character before that
        // position.
        url = serviceUrl.substring(start_position, Ping.getPosition(serviceUrl, 2) == 1 ? serviceUrl.length() : Ping.getPosition(serviceUrl, 2) - 1);

        Log.d("ping", "host: " + url);
        String result = Ping.getPingResult(url).toString();
        Log.d("ping", "onSuccess: " + result);
        int quality = PingQuality.getQualityInt(result);
        Log.d("ping", "具体网络质量: " + quality);

        if (netStateChangeObserver != null) {
            netStateChangeObserver.onWeakNet(quality);
        }
    }

}
