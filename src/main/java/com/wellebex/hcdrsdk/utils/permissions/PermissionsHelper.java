/*
 * Asks for Android runtime permissions through an extra activity and reports the outcome to a
 * PermissionCallBack. The static checkPermission finds what is missing and, if anything is, stores
 * the callback in a static field. It then starts this activity, passing the requested names and
 * flags as extras. onCreate reads those extras, onResume issues the system request, and
 * onRequestPermissionsResult calls onSucessed or onFailed with a Bundle of names and grant results
 * before finishing. Without an explicit list, the manifest's permissions found in DANGEROUS_RIGHTS
 * are used.
 */
package com.wellebex.hcdrsdk.utils.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionsHelper extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

	/**
	 * Both request codes are treated alike when the result arrives; the splash code is used when
	 * the isSplash extra is set.
	 */
	private static final int    PERMISSION_REQUEST_CODE = 		0;
	private static final int    PERMISSION_REQUEST_CODE_SPLASH = 1;
	private static final String PACKAGE_URL_SCHEME      =       "package:";
	/**
	 * These are the Bundle keys under which the callback receives the permission names and their
	 * matching grant codes.
	 */
	public static final  String RESULT_PERMISSIONS      = "result_permissions";
	public static final  String RESULT_GRANTRESULTS      = "result_grantresult";


	/**
	 * The shorter overloads fill in defaults: a null list (meaning the manifest's dangerous
	 * permissions), isSplash false and isAllResultCallbackSuccess false.
	 */
	public static void checkPermission(Activity activity, PermissionCallBack permissionCallBack) {
		checkPermission(activity, null, permissionCallBack);
	}

	public static void checkPermission(Activity activity, String[] requestPermission, PermissionCallBack
			permissionCallBack) {

		checkPermission(activity, requestPermission, permissionCallBack, false);
	}

	public static void checkPermission(Activity activity, String[] requestPermission, PermissionCallBack
			permissionCallBack, boolean isSplash) {

		checkPermission(activity, requestPermission, permissionCallBack, isSplash, false);
	}

	/**
	 * On API < 23, or when nothing is missing, onSucessed(null) is called at once and no activity
	 * starts. A null array stands for the manifest's dangerous permissions.
	 */
	public static void checkPermission(Activity activity, String[] requestPermission, PermissionCallBack
			permissionCallBack, boolean isSplash, boolean isAllResultCallbackSuccess) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (getLackPermissions(requestPermission != null ? requestPermission : getPermisson(activity), activity) != null) {
				// The list is rebuilt from requestPermission on each call, with each distinct name
				// added once.
				mHasRequestedList = new ArrayList<String>();

				boolean isNew = true;
				if (requestPermission != null) {
					isNew = false;
					for (int i = 0; i < requestPermission.length; i++) {
						if (!mHasRequestedList.contains(requestPermission[i])) {
							mHasRequestedList.add
									(requestPermission[i]);
							isNew = true;
						}
					}
				}

				if (isNew) {

					Intent intent = new Intent(activity, PermissionsHelper.class);
					// The callback must go into a static field because the activity instance that
					// will use it does not exist yet.
					mPermissionCallBack = permissionCallBack;

					if (requestPermission != null) {
						intent.putExtra("request", requestPermission);
					}
					if (isSplash) {
						intent.putExtra("isSplash", isSplash);
					}
					intent.putExtra("allResultCallbackSuccess", isAllResultCallbackSuccess);
					// With a negative request code no onActivityResult reaches the caller, so the
					// outcome arrives only through the callback.
					ActivityCompat.startActivityForResult(activity, intent, -1, null);
				} else {
					if (permissionCallBack != null) {
						permissionCallBack.onSucessed(null);
					}
				}
			} else {
				if (permissionCallBack != null) {
					permissionCallBack.onSucessed(null);
				}
			}
		} else {
			if (permissionCallBack != null) {
				permissionCallBack.onSucessed(null);
			}
		}
	}

	/**
	 * This field is shared by the static entry point and the running activity. A new launch
	 * replaces it, and finish() sets it to null.
	 */
	private static PermissionCallBack mPermissionCallBack;
	private        AlertDialog        mNoticeDialog;
	/**
	 * When false, the next onResume skips the request once and sets the flag back to true.
	 */
	private        boolean            isRequireCheck;
	private        boolean            isSplash;
	private        String[]           mRequestPermissions;
	private boolean allResultCallbackSuccess = false;


	private LinearLayout mLayout;
	/**
	 * Holds the names being requested; hasAllPermissionsGranted removes the ones that were denied.
	 */
	private static ArrayList<String> mHasRequestedList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		if (intent == null) {
			throw new RuntimeException("PermissionsActivity需要使用静态startActivityForResult方法启动!");
		}
		if (mHasRequestedList == null) {
			mHasRequestedList = new ArrayList<String>();
		}
		mRequestPermissions = intent.getStringArrayExtra("request");
		isSplash = intent.getBooleanExtra("isSplash", false);
		allResultCallbackSuccess = intent.getBooleanExtra("allResultCallbackSuccess", false);


		mLayout = new LinearLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mLayout.setBackgroundColor(Color.TRANSPARENT);
		mLayout.setLayoutParams(params);
		setContentView(mLayout);
		isRequireCheck = true;
	}

	private boolean isForceClose;

	@Override
	protected void onResume() {

		super.onResume();
		// isForceClose is set only by the Exit button of the missing-permission dialog; resuming
		// after that just closes the activity.
		if (isForceClose) {
			finish();
		} else if (isRequireCheck) {

			String[] permissions = mRequestPermissions;
			if (permissions == null || permissions.length == 0) {
				// Without an explicit list, only the manifest's dangerous permissions that are
				// still denied are requested; if none remain, no request is made.
				permissions = getLackPermissions(getPermisson(this), this);
			}
			if (permissions != null && permissions.length != 0) {
				requestPermissions(permissions);
			}
		} else {
			isRequireCheck = true;
		}
	}

	private void requestPermissions(String... permissions) {

		if (isSplash) {
			ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE_SPLASH);
		} else {
			ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {


		Bundle bundle = new Bundle();
		bundle.putStringArray(RESULT_PERMISSIONS, permissions);
		bundle.putIntArray(RESULT_GRANTRESULTS, grantResults);

		// In this mode onSucessed is called whatever the user chose, so the callback has to read
		// RESULT_GRANTRESULTS itself. The removal of denied names in hasAllPermissionsGranted is
		// also skipped.
		if (allResultCallbackSuccess) {

			if (mPermissionCallBack != null) {
				mPermissionCallBack.onSucessed(bundle);
			}
			finish();
			return;
		}


		// Success needs a known request code and every result granted. For example, results
		// {GRANTED, DENIED} go to onFailed.
		if ((requestCode == PERMISSION_REQUEST_CODE || requestCode == PERMISSION_REQUEST_CODE_SPLASH) && hasAllPermissionsGranted(permissions, grantResults)) {

			isRequireCheck = true;
			if (mPermissionCallBack != null) {
				mPermissionCallBack.onSucessed(bundle);
			}
		} else {
			isRequireCheck = false;
			if (mPermissionCallBack != null) {
				mPermissionCallBack.onFailed(bundle);
			}
		}
		finish();
	}

	/**
	 * Null arrays count as all granted. An empty result means the request was interrupted, so it
	 * counts as denied. Denied names are dropped from mHasRequestedList.
	 */
	private boolean hasAllPermissionsGranted(String[] permissions, int[] grantResults) {

		if (permissions == null || grantResults == null) {
			return true;
		}
		boolean isOk = grantResults.length != 0;
		for (int i = 0; i < grantResults.length; i++) {
			if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
				if (mHasRequestedList.contains(permissions[i])) {
					mHasRequestedList.remove(permissions[i]);
				}
				isOk = false;
			}
		}
		return isOk;
	}

	/**
	 * Explains that permissions are missing. Exit marks the activity for a forced close and
	 * reports onFailed(null), while Settings opens the app's details screen; both buttons then
	 * finish. setCancelable(false) leaves the buttons as the only way out. A later call dismisses
	 * the kept dialog if it is showing and shows it again.
	 */
	private void showMissingPermissionDialog() {

		if (mNoticeDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("帮助").setMessage("当前应用缺少必要权限。\n\n请点击\"设置\"-\"权限\"-打开所需权限。\n\n最后点击两次后退按钮，即可返回。").setNegativeButton("退出", new
					DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							isForceClose = true;
							if (mPermissionCallBack != null) {
								mPermissionCallBack.onFailed(null);
							}
							mNoticeDialog.dismiss();
							finish();

						}
					}).setPositiveButton("设置", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					isForceClose = false;
					startAppSettings();
					mNoticeDialog.dismiss();
					finish();
				}
			}).setCancelable(false);
			if (!isFinishing()) {
				mNoticeDialog = builder.show();
			}
		} else {
			if (!isFinishing() && mNoticeDialog.isShowing()) {
				mNoticeDialog.dismiss();
			}

			if (!isFinishing()) {
				mNoticeDialog.show();
			}
		}
	}

	private void startAppSettings() {

		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// The package:<name> URI makes the settings screen open on this app's own page.
		intent.setData(Uri.parse(PACKAGE_URL_SCHEME + getPackageName()));
		startActivity(intent);
	}

	/**
	 * Returns the manifest's requested permissions that appear in DANGEROUS_RIGHTS, in manifest
	 * order. It returns an empty array when there are none or the package lookup fails.
	 */
	public static String[] getPermisson(Context context) {

		PackageManager packageManager = null;
		String[] permissions = new String[0];
		try {
			packageManager = context.getPackageManager();
			// The first lookup only supplies the package name; requestedPermissions is filled only
			// by a lookup with GET_PERMISSIONS.
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			packageInfo = packageManager.getPackageInfo(packageInfo.packageName, PackageManager
					.GET_PERMISSIONS);
			String[] requested = packageInfo.requestedPermissions;
			int dangerous = 0;
			if (requested != null) {
				// non-dangerous entries are marked with "-" and skipped below
				for (int i = 0, length = requested.length; i < length; i++) {
					if (isDangerousRight(requested[i])) {
						dangerous++;
					} else {
						requested[i] = "-";
					}
				}
				// The second pass copies the unmarked names. For example, {INTERNET, CAMERA,
				// RECORD_AUDIO} counts 2 and yields {CAMERA, RECORD_AUDIO}.
				if (dangerous != 0) {
					String[] temp = new String[dangerous];
					dangerous = 0;
					for (int i = 0, length = requested.length; i < length; i++) {
						if (!requested[i].equals("-")) {
							temp[dangerous] = requested[i];
							dangerous++;
						}
					}
					permissions = temp;
				}
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return permissions;
	}

	/**
	 * Returns the names still denied, in input order. It returns null, not an empty array, when
	 * the input is null or nothing is denied, and checkPermission tests for that null.
	 */
	public static String[] getLackPermissions(String[] permissions, Context context) {

		if (permissions == null) {
			return null;
		}
		List<String> permissionList = new ArrayList<String>();
		for (int i = 0, length = permissions.length; i < length; i++) {
			if (ContextCompat.checkSelfPermission(context, permissions[i]) == PackageManager
					.PERMISSION_DENIED) {
				permissionList.add(permissions[i]);
			}
		}
		String[] temp = null;
		if (permissionList.size() != 0) {
			temp = new String[permissionList.size()];
			permissionList.toArray(temp);
		}
		return temp;
	}

	/**
	 * Names treated as needing a runtime request; isDangerousRight compares against them ignoring
	 * case.
	 */
	public static final String[] DANGEROUS_RIGHTS = {Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_CALENDAR, Manifest.permission.CAMERA, Manifest.permission
			.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS,
			Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE, Manifest
			.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG, Manifest.permission
			.WRITE_CALL_LOG, Manifest.permission.ADD_VOICEMAIL, Manifest.permission.USE_SIP,
			Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.BODY_SENSORS, Manifest
			.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS,
			Manifest.permission.RECEIVE_WAP_PUSH, Manifest.permission.RECEIVE_MMS, Manifest
			.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_CALENDAR};

	@Override
	public void finish() {

		super.finish();
		// Clearing the callback here means a later finish, such as the one inside
		// super.onBackPressed, cannot call it again.
		mPermissionCallBack = null;
	}


	@Override
	public void onBackPressed() {

		// Back always reports onFailed(null) and closes. super finishes, which drops the callback,
		// so it is told first.
		{

			if (mPermissionCallBack != null) {
				mPermissionCallBack.onFailed(null);
			}

			finish();
		}
		super.onBackPressed();
	}

	public static boolean isDangerousRight(String permissionName) {

		int length = DANGEROUS_RIGHTS.length;
		for (int i = 0; i < length; i++) {
			if (permissionName.equalsIgnoreCase(DANGEROUS_RIGHTS[i])) {
				return true;
			}
		}
		return false;
	}

}
