/*
 * Callback interface with two no-argument methods, one for failure and one for success.
 */
package com.wellebex.hcdrsdk.listener;

public interface StopHcdrCallback {
    // 双录结束失败时回调
    void onFailure();

    // 双录结束成功时回调
    void onSuccess();
}
