/*
 * Callback interface with two no-argument methods, one for failure and one for success.
 */
package com.wellebex.hcdrsdk.listener;

public interface GetStreamInfoCallBack {
    // 当流获取失败了，会回调该方法
    void onFailure();

    // 当流获取成功了，会回调该方法
    void onSuccess();

}
