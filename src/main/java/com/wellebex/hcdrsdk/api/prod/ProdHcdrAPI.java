/*
 * Entry point that checks order parameters, packs them into an Intent and launches
 * HcdrReadyActivity for a result. It first makes sure camera, microphone and storage permissions
 * are granted, asking for them if needed. Every outcome goes to the IHcdrCallback: "9999" covers
 * validation, permission and launch failures, "0000" carries the parsed result, and "10002" or
 * "10004" cover result parsing errors. The result comes back only through the HcdrBaseActivity
 * listener installed by startDR.
 */
package com.wellebex.hcdrsdk.api.prod;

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

/**
 * 正式环境接口
 */
public class ProdHcdrAPI {
    /**
     * Set by the second constructor or by openDR. The result listener reads this field when the
     * result arrives, not when it is launched.
     */
    private IHcdrCallback hcdrCallback = null;
    private Activity activity = null;
    /**
     * One Intent is reused across openDR calls, so extras from an earlier call stay unless the
     * same key is written again.
     */
    private Intent intent = new Intent();
    private String envProfile = HttpConstant.EnvironmentProfile.PROD.getCode();

    public ProdHcdrAPI(Activity activity){
        this.activity = activity;
    }

    public ProdHcdrAPI(Activity activity, IHcdrCallback hcdrCallback){
        this.activity = activity;
        this.hcdrCallback = hcdrCallback;
    }

    /**
     * OpenDR(订单验证参数,回调方法)
     * @param params 订单验证参数
     * @param hcdrCallback 回调方法
     */
    public void openDR(JSONObject params, IHcdrCallback hcdrCallback) {
        // Replaces any callback given to the constructor. A null callback ends the call with only
        // a toast.
        this.hcdrCallback = hcdrCallback;
        if(null == this.hcdrCallback){
            Toast.makeText(this.activity,"尚未定义回调方法！",Toast.LENGTH_SHORT).show();
            return;
        }
        if(null != params){
            try{
                if(null == this.activity){
                    hcdrCallback.getHcdrResult(null,"9999","页面对象为空！");
                    return;
                }

                // These optional fields are copied without checks; optString yields an empty
                // string for a missing key.
                intent.putExtra("envProfile",this.envProfile);
                intent.putExtra("extraJson",params.optString("extraJson"));
                intent.putExtra("risk",params.optString("risk"));
                intent.putExtra("investorType",params.optString("investorType"));

                String orgCode = params.optString("orgCode");
                // Because optString returns "" rather than null for an absent key, the empty test
                // is what catches missing fields. The checks run orgCode, orderId, then
                // productCode, and the first empty one ends the call.
                if (null == orgCode || "".equals(orgCode)) {
                    hcdrCallback.getHcdrResult(null,"9999","机构编号为空！");
                    return;
                }
                intent.putExtra("orgCode",orgCode);

                String orderId = params.optString("orderId");
                if (null == orderId || "".equals(orderId)) {
                    hcdrCallback.getHcdrResult(null,"9999","双录订单为空！");
                    return;
                }
                intent.putExtra("orderId",orderId);

                String productCode = params.optString("productCode");
                if (null == productCode || "".equals(productCode)) {
                    hcdrCallback.getHcdrResult(null,"9999","产品编号为空！");
                    return;
                }
                intent.putExtra("productCode",productCode);

                //是否有权限
                if(checkPermission()){
                    startDR();
                }else{
                    PermissionsHelper.checkPermission(this.activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallBack() {
                        @Override
                        public void onSucessed(Bundle bundle) {
                            startDR();
                        }

                        @Override
                        public void onFailed(Bundle bundle) {
                            Toast.makeText(activity,"拒绝权限后将不能进行双录，请开启存储、摄像头和麦克风权限后重试！",Toast.LENGTH_SHORT).show();
                            hcdrCallback.getHcdrResult(null,"9999","拒绝权限后将不能进行双录，请开启存储、摄像头和麦克风权限后重试！");
                        }
                    });
                }
            }catch (Exception e){
                // Reports any exception thrown while this block runs, including one from startDR
                // on the direct path, as 9999 with its message.
                hcdrCallback.getHcdrResult(null,"9999","双录异常："+e.getMessage());
            }
        }else{
            hcdrCallback.getHcdrResult(null,"9999","参数对象为空！");
        }
    }

    /**
     * 开启双录
     */
    private void startDR(){
        // OpenDrRequestCode ties the result to the listener below. That listener is installed only
        // when the host extends HcdrBaseActivity; otherwise no result ever reaches the callback.
        intent.setClass(activity, HcdrReadyActivity.class);
        activity.startActivityForResult(intent, Constant.OpenDrRequestCode);
        // The listener is installed after the launch and replaces any earlier one on that
        // activity, so only the latest openDR call is listened for.
        if(activity instanceof HcdrBaseActivity){
            HcdrBaseActivity hcdrBaseActivity = (HcdrBaseActivity)activity;
            hcdrBaseActivity.setIActivityEvent(new HcdrBaseActivity.IActivityEvent() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Only RecordReadyResultCode is handled, and any other code produces no callback.
                    // Null data ends in 10004, and text that is not valid JSON ends in 10002.
                    if (requestCode == Constant.OpenDrRequestCode && resultCode == Constant.RecordReadyResultCode) {
                        try{
                            String result = data.getStringExtra("result");
                            // The "result" extra has to hold a JSON object; on success that object
                            // goes to the callback with 0000.
                            JSONObject resultJSON = new JSONObject(result);
                            if(null != hcdrCallback){
                                hcdrCallback.getHcdrResult(resultJSON,"0000","操作成功！");
                            }
                        }catch(JSONException e){
                            if(null != hcdrCallback){
                                hcdrCallback.getHcdrResult(null,"10002","参数格式不正确:"+e.getMessage());
                            }
                        }catch(Exception e){
                            if(null != hcdrCallback){
                                hcdrCallback.getHcdrResult(null,"10004","API内部错误:"+e.getMessage());
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * True only when camera, audio recording and external storage write are all granted, the same
     * three that openDR requests.
     */
    private boolean checkPermission(){
        return (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }
}
