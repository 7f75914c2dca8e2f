/*
 * Lets a JavaScript page open the dual-recording preparation screen (HcdrReadyActivity) tagged
 * with the PROD environment code, and passes that screen's JSON result back to JS. openDR checks
 * the JS parameters and writes them into the intent field. checkPermission decides whether startDR
 * runs at once or only after PermissionsHelper grants camera, microphone and storage access.
 * startDR sets the target class, launches the screen and registers the result listener.
 * setPluginCallback must be called first for any reply to reach JS.
 */
package com.wellebex.HCDR.JSAPI;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.wellebex.JSAPI.IPluginCallback;
import com.wellebex.gmubase.manager.HybridCore;
import com.wellebex.hcdrsdk.utils.permissions.PermissionCallBack;
import com.wellebex.hcdrsdk.utils.permissions.PermissionsHelper;
import com.wellebex.gmubase.widget.PageBaseActivity;
import com.wellebex.hcdrsdk.activity.HcdrReadyActivity;
import com.wellebex.hcdrsdk.constant.Constant;
import com.wellebex.hcdrsdk.constant.HttpConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class ProdLightJSAPI {

    /**
     * 异步操作需要用到的对象
     */
    private IPluginCallback mPluginCallback = null;

    /**
     * 跳转所需的Intent
     */
    private Intent intent = new Intent();

    /**
     * 请求的环境标识（生产环境）
     */
    private String envProfile = HttpConstant.EnvironmentProfile.PROD.getCode();

    /**
     * 设置异步插件对象
     */
    public void setPluginCallback(IPluginCallback pluginCallback) {
        this.mPluginCallback = pluginCallback;
    }

    /**
     * 进入双录准备页
     *
     * 参数格式：
     * {"orgCode":"机构编号"}
     *
     * @param params     调用js传来的参数
     */
    public void openDR(JSONObject params) {
        // A null argument ends the call with no toast and no reply to JS.
        if (params == null) {
            return;
        }
        try {
            FragmentActivity activity = HybridCore.getInstance().getPageManager().getCurrentActivity();
            if (activity == null) {
                // With no page there is nothing to show a toast on, so JS is told instead.
                if (mPluginCallback != null) {
                    mPluginCallback.sendFailInfoJavascript(null, "10004", "API内部错误:页面对象为空！");
                }
                return;
            }
            // The intent field is one object reused by every call and read later by startDR. These
            // four extras are written before the required fields are checked, so they stay on it
            // even when a check below returns early.
            intent.putExtra("envProfile", envProfile);
            intent.putExtra("extraJson",params.optString("extraJson"));
            intent.putExtra("risk",params.optString("risk"));
            intent.putExtra("investorType",params.optString("investorType"));
            // optString yields an empty string for a missing key, so the empty test is what
            // catches an absent orgCode. The first empty one of orgCode, orderId and productCode,
            // checked in that order, shows a toast and returns without replying to JS.
            String orgCode = params.optString("orgCode");
            if (orgCode == null || "".equals(orgCode)) {
                Toast.makeText(activity, "机构编号为空！", Toast.LENGTH_SHORT).show();
                return;
            }
            intent.putExtra("orgCode",orgCode);
            String orderId = params.optString("orderId");
            if (orderId == null || "".equals(orderId)) {
                Toast.makeText(activity, "双录订单为空！", Toast.LENGTH_SHORT).show();
                return;
            }
            intent.putExtra("orderId",orderId);
            String productCode = params.optString("productCode");
            if (productCode == null || "".equals(productCode)) {
                Toast.makeText(activity, "产品编号为空！", Toast.LENGTH_SHORT).show();
                return;
            }
            intent.putExtra("productCode",productCode);
            // With all three permissions already granted, startDR runs at once; otherwise it runs
            // only from onSucessed, after the user answers the request.
            if (checkPermission()) {
                startDR();
            } else {
                PermissionsHelper.checkPermission(activity, new String[]{Manifest.permission.CAMERA, Manifest
                        .permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallBack() {
                    @Override
                    public void onSucessed(Bundle bundle) {
                        startDR();
                    }

                    @Override
                    public void onFailed(Bundle bundle) {
                        // A refusal only shows a toast on whatever page is current at that moment,
                        // and JS gets no reply.
                        Toast.makeText(HybridCore.getInstance().getPageManager().getCurrentActivity(), "拒绝权限后将不能进行双录，请开启存储、摄像头和麦克风权限后重试！", Toast.LENGTH_SHORT).show();
                    }
                });
            }

        } catch (Exception e) {
            // Any exception thrown in the steps above reaches JS as code 10004 with the exception
            // message.
            if (mPluginCallback != null) {
                mPluginCallback.sendFailInfoJavascript(null, "10004", "API内部错误:" + e.getMessage());
            }
        }
    }

    /**
     * 开启双录准备页
     */
    private void startDR() {
        // The current page is looked up again here, so after a permission prompt the launch uses
        // whichever activity is current at that time.
        final Activity activity = HybridCore.getInstance().getPageManager().getCurrentActivity();
        intent.setClass(activity, HcdrReadyActivity.class);
        // OpenDrRequestCode must match the check in onActivityResult below.
        activity.startActivityForResult(intent, Constant.OpenDrRequestCode);
        // Only a PageBaseActivity gets the listener; from any other activity the screen still
        // opens but its result never reaches JS. Registering after the launch is enough because
        // the result arrives only when that screen finishes.
        if (activity instanceof PageBaseActivity) {
            PageBaseActivity baseActivity = (PageBaseActivity) activity;
            baseActivity.setIActivityEvent(new PageBaseActivity.IActivityEvent() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Only RecordReadyResultCode forwards a result, and any other outcome sends nothing
                    // to JS.
                    if (requestCode == Constant.OpenDrRequestCode && resultCode == Constant.RecordReadyResultCode) {
                        try {
                            // A null data intent throws here and is reported as 10004, while a
                            // result string that is not a JSON object gives JSONException and code
                            // 10002.
                            String jsonstr = data.getStringExtra("result");
                            JSONObject jsonObject = new JSONObject(jsonstr);
                            if(null != mPluginCallback)
                            {
                                mPluginCallback.sendSuccessInfoJavascript(jsonObject);
                            }

                        } catch (JSONException e) {
                            if (mPluginCallback != null) {
                                mPluginCallback.sendFailInfoJavascript(null, "10002", "参数格式不正确:" + e.getMessage());
                            }
                        } catch (Exception e) {
                            if (mPluginCallback != null) {
                                mPluginCallback.sendFailInfoJavascript(null, "10004", "API内部错误:" + e.getMessage());
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 检查双录权限
     */
    private boolean checkPermission() {
        // All three permissions must be granted. The && stops at the first missing one, and the
        // current page is fetched again for each check.
        return ContextCompat.checkSelfPermission(HybridCore.getInstance().getPageManager().getCurrentActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(HybridCore.getInstance().getPageManager().getCurrentActivity(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(HybridCore.getInstance().getPageManager().getCurrentActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
