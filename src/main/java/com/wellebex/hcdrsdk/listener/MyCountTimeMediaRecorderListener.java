/*
 * Remaining time arrives as a long count of seconds; the finish call carries no arguments.
 */
package com.wellebex.hcdrsdk.listener;

/**
 * 录音倒计时回调：每秒回调剩余秒数，倒计时结束回调 onTimeOutFinish
 */
public interface MyCountTimeMediaRecorderListener {
    void onCountTimePeriod(long secondsUntilFinished);

    void onTimeOutFinish();
}
