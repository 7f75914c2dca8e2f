/*
 * Process-wide singleton holding the last Activity given to setCurrentActivity through a weak
 * reference, so the stored Activity can still be garbage collected; each call replaces the
 * previous reference.
 */
package com.wellebex.hcdrsdk.android;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 记录当前前台Activity，弱引用持有，不阻止其回收
 */
public class MyActivityManager {
    private static final MyActivityManager instance = new MyActivityManager();
    private WeakReference<Activity> currentActivityWeakRef;

    private MyActivityManager() {
    }

    public static MyActivityManager getInstance() {
        return instance;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivityWeakRef = new WeakReference<>(activity);
    }
}
