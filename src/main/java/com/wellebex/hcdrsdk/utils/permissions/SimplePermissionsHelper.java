/*
 * Requests runtime permissions directly from a caller's activity and reports the outcome to an
 * IPermissionCallBack. requestPermission stores the callback and either answers at once or asks
 * the system with request code 21333. The host activity must forward its own
 * onRequestPermissionsResult into this object's method of the same name, which calls
 * passPermissons when everything is granted. On a denial it calls forbitPermissons, or, while
 * showSystemSetting is true, first shows a dialog offering the app's settings screen. One shared
 * instance holds the callback and the dialog, so the latest request's callback receives the
 * answer.
 */
package com.wellebex.hcdrsdk.utils.permissions;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;


public class SimplePermissionsHelper {

    /**
     * A global switch read on each denial: true shows the settings dialog, false reports
     * forbitPermissons directly.
     */
    public static boolean showSystemSetting = true;

    public interface IPermissionCallBack {

        void passPermissons();

        void forbitPermissons();

    }




    /**
     * onRequestPermissionsResult ignores results that carry any other request code.
     */
    private final int mRequestCode = 21333;


    private static SimplePermissionsHelper simplePermissionsHelper;

    /**
     * The instance is created on first use and shared after that.
     */
    public static SimplePermissionsHelper getInstance() {

        if (simplePermissionsHelper == null) {
            simplePermissionsHelper = new SimplePermissionsHelper();
        }

        return simplePermissionsHelper;
    }

    private SimplePermissionsHelper() {

    }

    private IPermissionCallBack permissionCallBack;

    /**
     * True only when every name is granted; an empty array counts as granted.
     */
    private boolean hasPermission(Activity context, String... allPermissions) {

        boolean flag = false;
        final List<String> permissionsList = new ArrayList<String>();

        for (int i = 0; i < allPermissions.length; i++) {
            if (ContextCompat.checkSelfPermission(context, allPermissions[i]) != PackageManager
                    .PERMISSION_GRANTED) {
                permissionsList.add(allPermissions[i]);
            }
        }
        if (permissionsList.size() == 0) {
            flag = true;
        }

        return flag;
    }


    public void requestPermission(Activity context, String[] funcWithPermission, IPermissionCallBack
            permissionCallBack) {

        this.permissionCallBack = permissionCallBack;
        try {
            // Below API 23 permissions are granted at install time, so the callback passes at
            // once.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                permissionCallBack.passPermissons();
            } else {
                if (!hasPermission(context, funcWithPermission)) {
                    ActivityCompat.requestPermissions(context, funcWithPermission, mRequestCode);
                } else {
                    this.permissionCallBack.passPermissons();
                }
            }
        } catch (RuntimeException e) {
            permissionCallBack.forbitPermissons();
            Toast.makeText(context, "检测到您关闭了某些权限，部分功能将无法使用，请您前往应用设置界面来设置权限！", Toast
                    .LENGTH_SHORT).show();
        }

    }

    public void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions,
                                           int[] grantResults) {

        if (mRequestCode == requestCode) {
            boolean isAllGranted = true;
            // The loop stops at the first denial. An empty grantResults leaves isAllGranted true
            // and so leads to passPermissons.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    isAllGranted = false;
                    break;
                }
            }

            if (!isAllGranted) {
                if (showSystemSetting) {
                    showSystemPermissionsSettingDialog(context);
                } else {
                    permissionCallBack.forbitPermissons();
                }
            } else {
                permissionCallBack.passPermissons();
            }
        }
    }

    AlertDialog mPermissionDialog;

    private void showSystemPermissionsSettingDialog(final Activity context) {

        final String packageName = context.getPackageName();
        // The dialog is created once and kept until a button or a cancel clears it. It stays
        // bound to the activity it was first built with.
        if (mPermissionDialog == null) {
            mPermissionDialog = new AlertDialog.Builder(context)
                    .setMessage("已禁用权限，请手动授予")
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Settings opens the app's details screen and finishes the host
                            // activity; no callback is called on this path.
                            cancelPermissionDialog();
                            Uri packageURI = Uri.parse("package:" + packageName);
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    packageURI);
                            context.startActivity(intent);
                            context.finish();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();
                            permissionCallBack.forbitPermissons();
                        }
                    })
                    .create();
            // Back or a touch outside answers like 取消. The buttons clear the field first, so
            // their own cancel() reports nothing more here.
            mPermissionDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (mPermissionDialog == dialog) {
                        mPermissionDialog = null;
                        permissionCallBack.forbitPermissons();
                    }
                }
            });
        }

        // The kept dialog is shown again on each later denial for as long as it exists.
        mPermissionDialog.show();
    }

    private void cancelPermissionDialog() {

        if (mPermissionDialog != null) {
            mPermissionDialog.cancel();
            mPermissionDialog = null;
        }
    }
}
