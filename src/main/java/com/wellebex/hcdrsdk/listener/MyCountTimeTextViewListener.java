/*
 * Elapsed time arrives as a long count of seconds; the warning and finish calls carry no
 * arguments.
 */
package com.wellebex.hcdrsdk.listener;

/**
 * 页面录制计时回调：每秒回调已录制秒数，进入预警时间和超时结束时各回调一次
 */
public interface MyCountTimeTextViewListener {
    void onTiming(long elapsedSeconds);

    void onTimeOutWarning();

    void onTimeOutFinish();
}
