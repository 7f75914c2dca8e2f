/*
 * A custom two-button confirmation dialog with an optional image, title and message. Its Builder
 * collects the values through chainable setters, and bind inflates the layout and wires each
 * button to its listener, or to a plain dismiss when the listener is null. bind is generic so
 * subclass builders can fill their own dialog type.
 */
package com.wellebex.hcdrsdk.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.hcdrsdk.R;

/**
 * 确认弹窗：图片、标题、内容和两个按钮（positiveButton、negativeButton），由 Builder 创建。
 */
public class AlertDialogConfirm extends Dialog {

    /**
     * Package-private, so dialogs are made through Builder or a subclass in this package.
     */
    AlertDialogConfirm(Context context) {
        super(context, R.style.HcdrDialog);
    }

    public static class Builder {
        protected final Context context;
        protected int gravity = Gravity.CENTER;   // 内容文字的对齐方式
        private int image;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setImage(int image) {
            this.image = image;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public AlertDialogConfirm create() {
            // Each create call makes a new dialog from the current Builder values.
            return bind(new AlertDialogConfirm(context));
        }

        /**
         * 把图片、文字和按钮放进弹窗；没有文字的按钮隐藏。
         */
        protected <T extends Dialog> T bind(T dialog) {
            // 带父布局解析，保留根布局的宽度
            View view = LayoutInflater.from(dialog.getContext()).inflate(R.layout.alert_dialog_confirm, new FrameLayout(context), false);
            ImageView imageView = view.findViewById(R.id.image);
            // Zero means no image, and the image view is hidden.
            if (image != 0) {
                imageView.setImageResource(image);
            } else {
                imageView.setVisibility(View.GONE);
            }
            ((TextView) view.findViewById(R.id.title)).setText(title);
            TextView messageView = view.findViewById(R.id.message);
            messageView.setText(message);
            messageView.setGravity(gravity);
            // Each button passes its DialogInterface constant as which, as a standard AlertDialog
            // does.
            bindButton(dialog, (TextView) view.findViewById(R.id.positiveButton), positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, (TextView) view.findViewById(R.id.negativeButton), negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            // Passing the inflated layout params keeps the root layout's width.
            dialog.setContentView(view, view.getLayoutParams());
            return dialog;
        }

        private static void bindButton(final Dialog dialog, TextView button, String text, final DialogInterface.OnClickListener listener, final int which) {
            // Only null hides a button; an empty string still shows it.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 没有监听时点击只关闭弹窗
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
