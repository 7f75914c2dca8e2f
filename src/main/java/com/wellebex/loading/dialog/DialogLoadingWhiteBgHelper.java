/*
 * Thin wrapper that shows the shared loading layout with a light background, a blue spinner and
 * dark text, and hands closing to the black-background helper.
 */
package com.wellebex.loading.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import com.wellebex.loading.R;

/**
 * 白底加载弹窗：转圈加提示文字。
 */
public class DialogLoadingWhiteBgHelper {

    /**
     * @param isTransBg    true 时弹窗背后不变暗
     * @param isCancelable true 时可按返回键或点弹窗外关闭
     */
    public static Dialog showWaitDialog(Context context, String msg, boolean isTransBg, boolean isCancelable) {
        Dialog dialog = DialogLoadingBlackBgHelper.build(context, msg, R.drawable.hcdr_dialog_bg, 0xFF4A94FA, 0xFF333333);
        if (isTransBg) {
            // Clearing the dim flag leaves the screen behind the dialog at full brightness.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        dialog.setCancelable(isCancelable);
        // One flag controls both the back key and touches outside the dialog.
        dialog.setCanceledOnTouchOutside(isCancelable);
        dialog.show();
        return dialog;
    }

    /**
     * 关闭弹窗；null 或已关闭的弹窗不处理。
     */
    public static void closeDialog(Dialog dialog) {
        DialogLoadingBlackBgHelper.closeDialog(dialog);
    }
}
