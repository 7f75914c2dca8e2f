/*
 * Single-button variant of the confirm dialog. Its Builder reuses the parent builder's state, maps
 * setButton onto the positive button and writes the parent's gravity field to set content
 * alignment, and create binds that state to a new instance. The constructor is package-private, so
 * code outside the package gets instances through the Builder.
 */
package com.wellebex.hcdrsdk.component.dialog;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 单按钮确认弹窗：图片、标题、内容和一个按钮（positiveButton），内容对齐方式可设。
 */
public class AlertDialogSingleBtnConfirm extends AlertDialogConfirm {

    AlertDialogSingleBtnConfirm(Context context) {
        super(context);
    }

    public static class Builder extends AlertDialogConfirm.Builder {

        public Builder(Context context) {
            super(context);
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setButton(String text, DialogInterface.OnClickListener listener) {
            setPositiveButton(text, listener);
            return this;
        }

        @Override
        public AlertDialogSingleBtnConfirm create() {
            return bind(new AlertDialogSingleBtnConfirm(context));
        }
    }
}
