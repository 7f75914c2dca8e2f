/*
 * Builds and shows loading dialogs from one shared layout. build, which the white-background
 * helper also calls, inflates the layout, applies the background, spinner tint and text color, and
 * hides the text view for empty messages. createLoadingDialog shows the dialog before returning
 * it, so the caller keeps the reference for closeDialog.
 */
package com.wellebex.loading.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellebex.loading.R;

/**
 * 黑底加载弹窗：转圈加提示文字（文字为空时只转圈），不可取消。
 */
public class DialogLoadingBlackBgHelper {

    public static Dialog createLoadingDialog(Context context, String msg) {
        Dialog dialog = build(context, msg, R.drawable.hcdr_loading_black_bg, Color.WHITE, Color.WHITE);
        // Not cancelable, so the back key cannot dismiss it; only closeDialog closes it.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /**
     * 关闭弹窗；null 或已关闭的弹窗不处理。
     */
    public static void closeDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    static Dialog build(Context context, String msg, int background, int spinnerColor, int textColor) {
        Dialog dialog = new Dialog(context, R.style.HcdrDialog);
        // Inflated with the dialog's own context so the dialog style's theme applies to the
        // layout.
        View view = LayoutInflater.from(dialog.getContext()).inflate(R.layout.dialog_loading, null);
        view.setBackgroundResource(background);
        // 转圈原是白色，按颜色相乘染色（白色即不变）
        ProgressBar progressBar = view.findViewById(R.id.loading_progress);
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(spinnerColor));
        progressBar.setIndeterminateTintMode(PorterDuff.Mode.MULTIPLY);
        TextView tipTextView = view.findViewById(R.id.loading_tip);
        tipTextView.setText(msg);
        tipTextView.setTextColor(textColor);
        // A null or empty msg hides the text view and leaves only the spinner.
        tipTextView.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        dialog.setContentView(view);
        return dialog;
    }
}
