/*
 * Receives a result object or null, plus an error code and message.
 */
package com.wellebex.hcdrsdk.api;

/**
 * hcdr回调
 */
public interface IHcdrCallback {
    void getHcdrResult(Object resultParam, String errCode, String errMsg);
}
