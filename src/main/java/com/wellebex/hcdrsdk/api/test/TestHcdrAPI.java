/*
 * Lets native app code start the recording SDK in the test environment and reports results through
 * an IHcdrCallback instead of toasts. openDR copies fields from a JSONObject onto a shared Intent,
 * checks camera, microphone and storage permissions, and starts HcdrReadyActivity for a result. If
 * the host activity extends HcdrBaseActivity, startDR also installs a result listener. That
 * listener parses the returned JSON and calls the callback with 0000 on success, or with 10002 or
 * 10004 on failure. Validation failures go to the callback as 9999, and openDR replaces whatever
 * callback the constructor stored.
 */
package com.wellebex.hcdrsdk.api.test;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.wellebex.hcdrsdk.activity.HcdrBaseActivity;
import com.wellebex.hcdrsdk.activity.HcdrReadyActivity;
import com.wellebex.hcdrsdk.api.IHcdrCallback;
import com.wellebex.hcdrsdk.constant.Constant;
import com.wellebex.hcdrsdk.constant.HttpConstant;
import com.wellebex.hcdrsdk.utils.permissions.PermissionCallBack;
import com.wellebex.hcdrsdk.utils.permissions.PermissionsHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class TestHcdrAPI {

    /**
     * openDR replaces this field on every call. The result listener reads it when the result
     * arrives, so it uses the callback from the latest openDR.
     */
    private IHcdrCallback hcdrCallback = null;
    private Activity activity = null;
    /**
     * All openDR calls share this Intent, and keys a later call does not set keep their earlier
     * values.
     */
    private Intent intent = new Intent();
    private String envProfile = HttpConstant.EnvironmentProfile.TEST.getCode();

    public TestHcdrAPI(Activity activity) {
        this.activity = activity;
    }

    /**
     * 需要与普通App层进行双录回调函数交互，需要调用此构造方法
     * @param activity App activity
     * @param hcdrCallback 回调函数对象
     */
    public TestHcdrAPI(Activity activity, IHcdrCallback hcdrCallback) {
        this.activity = activity;
        this.hcdrCallback = hcdrCallback;
    }

    /**
     * 双录接口调用
     * @param jsonObject 双录参数，json对象
     * @param iHcdrCallback 双录回调函数对象
     */
    public void openDR(JSONObject jsonObject, IHcdrCallback iHcdrCallback) {
        this.hcdrCallback = iHcdrCallback;

        // A null callback ends the call with a toast. It is the only failure here that is not sent
        // through the callback.
        if (hcdrCallback == null) {
            Toast.makeText(activity, "尚未定义回调方法！", Toast.LENGTH_SHORT).show();
            return;
        }

        if (jsonObject != null) {
            try {
                // A null activity is reported to the callback as 9999, before any extras are
                // written.
                if (activity == null) {
                    hcdrCallback.getHcdrResult(null, "9999", "页面对象为空！");
                    return;
                }
                intent.putExtra("envProfile", this.envProfile);
                // optString returns an empty string for a missing key, so these three extras can
                // be empty without stopping the flow.
                intent.putExtra("extraJson", jsonObject.optString("extraJson"));
                intent.putExtra("risk", jsonObject.optString("risk"));
                intent.putExtra("investorType", jsonObject.optString("investorType"));
                String orgCode = jsonObject.optString("orgCode");
                // orgCode, orderId and productCode are checked in that order. The first empty one
                // is reported as 9999 with its own message, and nothing is launched.
                if (orgCode == null || "".equals(orgCode)) {
                    hcdrCallback.getHcdrResult(null, "9999", "机构编号为空！");
                    return;
                }
                intent.putExtra("orgCode", orgCode);
                String orderId = jsonObject.optString("orderId");
                if (orderId == null || "".equals(orderId)) {
                    hcdrCallback.getHcdrResult(null, "9999", "双录订单为空！");
                    return;
                }
                intent.putExtra("orderId", orderId);
                String product = jsonObject.optString("productCode");
                if (product == null || "".equals(product)) {
                    hcdrCallback.getHcdrResult(null, "9999", "产品编号为空！");
                    return;
                }
                intent.putExtra("productCode", product);

                if (checkPermission()) {
                    startDR();
                } else {
                    PermissionCallBack permissionCallBack = new PermissionCallBack() {
                        @Override
                        public void onSucessed(Bundle bundle) {
                            startDR();
                        }

                        @Override
                        public void onFailed(Bundle bundle) {
                            Toast.makeText(activity, "拒绝权限后将不能进行双录，请开启存储、摄像头和麦克风权限后重试！", Toast.LENGTH_SHORT).show();
                            // A refusal both shows a toast and reports 9999, so the app hears
                            // about it as well as the user.
                            hcdrCallback.getHcdrResult(null, "9999", "拒绝权限后将不能进行双录，请开启存储、摄像头和麦克风权限后重试！");
                        }
                    };

                    PermissionsHelper.checkPermission(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionCallBack);
                }
            } catch (Exception exception) {
                // Any exception while building the intent or launching is reported as 9999 with
                // the exception's message.
                hcdrCallback.getHcdrResult(null, "9999", "双录异常：" + exception.getMessage());
            }

        } else {
            hcdrCallback.getHcdrResult(null, "9999", "参数对象为空！");
        }
    }

    /**
     * 跳转至双录页面
     */
    private void startDR() {
        // Every host activity gets the launch, but only a host that extends HcdrBaseActivity gets
        // the result listener below. For other hosts, the callback never receives the recording
        // result from this class.
        intent.setClass(this.activity, HcdrReadyActivity.class);
        // OpenDrRequestCode must match the check in the listener below.
        this.activity.startActivityForResult(intent, Constant.OpenDrRequestCode);

        // 如果当前Activity继承HcdrBaseActivity，可以实现结果回调方法并设置
        if (this.activity instanceof HcdrBaseActivity) {
            ((HcdrBaseActivity)this.activity).setIActivityEvent(new HcdrBaseActivity.IActivityEvent() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Only RecordReadyResultCode is handled. Any other result code produces no
                    // callback.
                    if (requestCode == Constant.OpenDrRequestCode && resultCode == Constant.RecordReadyResultCode) {
                        // A null data intent throws NullPointerException here and is reported as
                        // 10004. A result string that is not valid JSON is reported as 10002.
                        try {
                            // 获取双录视频结果信息
                            String result = data.getStringExtra("result");
                            JSONObject resultObject = new JSONObject(result);
                            // The field is read again when the result arrives. A later openDR call
                            // with a null callback would leave it null by then.
                            if (hcdrCallback != null) {
                                hcdrCallback.getHcdrResult(resultObject, "0000", "操作成功！");
                            }
                        } catch (JSONException e) {
                            if (hcdrCallback != null) {
                                hcdrCallback.getHcdrResult(null, "10002", "参数格式不正确:" + e.getMessage());
                            }
                        } catch (Exception e) {
                            if (hcdrCallback != null) {
                                hcdrCallback.getHcdrResult(null, "10004", "API内部错误:" + e.getMessage());
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 权限验证
     */
    private boolean checkPermission() {
        // Returns true only when all three permissions are granted. If any one is missing, openDR
        // goes through PermissionsHelper.
        return ContextCompat.checkSelfPermission(this.activity, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this.activity, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this.activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
