// Stand-in for com.wellebex.JSAPI.IPluginCallback (hybrid app host, not served here): the host's answer to a JS plugin call.
package com.wellebex.JSAPI;

import org.json.JSONObject;

public interface IPluginCallback {
    void sendSuccessInfoJavascript(JSONObject result);

    void sendFailInfoJavascript(JSONObject result, String code, String msg);
}
