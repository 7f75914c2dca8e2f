/*
 * A confirmation dialog that starts a CountDownTimer supplied by its Builder each time the dialog
 * starts. The Builder hands the same timer instance to the dialog, so Builder.onDestroy can cancel
 * it.
 */
package com.wellebex.hcdrsdk.component.dialog;

import android.content.Context;
import android.os.CountDownTimer;

/**
 * 带倒计时的确认弹窗：弹窗显示时开始 Builder 给的倒计时，Builder.onDestroy 取消倒计时。
 */
public class AlertDialogConfirmCountDownTime extends AlertDialogConfirm {

    private CountDownTimer countDownTimer;

    AlertDialogConfirmCountDownTime(Context context) {
        super(context);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the countdown restarts each time the dialog is shown again.
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    public static class Builder extends AlertDialogConfirm.Builder {
        private CountDownTimer countDownTimer;

        public Builder(Context context) {
            super(context);
        }

        public Builder setCountDownTimer(CountDownTimer countDownTimer) {
            this.countDownTimer = countDownTimer;
            return this;
        }

        @Override
        public AlertDialogConfirmCountDownTime create() {
            AlertDialogConfirmCountDownTime dialog = bind(new AlertDialogConfirmCountDownTime(context));
            // Shares one timer instance between builder and dialog, which is what lets
            // Builder.onDestroy cancel it.
            dialog.countDownTimer = countDownTimer;
            return dialog;
        }

        public void onDestroy() {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
    }
}
