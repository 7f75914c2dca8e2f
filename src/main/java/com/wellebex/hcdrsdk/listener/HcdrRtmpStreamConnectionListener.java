/*
 * Turns the streaming library's connection callbacks into actions on the recording activity. An
 * open result of 0 starts recording, while an open result of 1 or any write error shows a stop
 * dialog on the activity's UI thread. For write errors the message depends on a network check.
 * Close results are ignored.
 */
package com.wellebex.hcdrsdk.listener;

import com.wellebex.hcdrsdk.activity.HcdrRecordVideoActivity;
import com.wellebex.hcdrsdk.utils.network.NetworkUtils;
import com.wellebex.hsyydr.listener.RESConnectionListener;

/**
 * 监听双录视频流的连接与写入状态
 */
public class HcdrRtmpStreamConnectionListener implements RESConnectionListener {
    private HcdrRecordVideoActivity activity;
    private String rtmpUrl = "";
    public HcdrRtmpStreamConnectionListener(HcdrRecordVideoActivity activity, String url){
        this.activity = activity;
        rtmpUrl = url;
    }

    /**
     * 连接成功开始双录，连接失败提示网络错误
     */
    @Override
    public void onOpenConnectionResult(int result) {
        // Only 0 and 1 are handled, so any other open result does nothing. start_hcdr runs on
        // whichever thread delivers the callback.
        if(0 == result) {
            activity.start_hcdr();
        } else if (1 == result) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(null != activity) {
                        activity.alert_dialog_rtmp_stop_failure("非常抱歉，网络发生错误导致双录服务中止，请检查你的网络。");
                    }
                }
            });
        }
    }

    /**
     * 视频推流写入出错时被调用
     */
    @Override
    public void onWriteError(int errno) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(null != activity) {
                    // 检查网络连接
                    if(!NetworkUtils.checkNetworkAvailable(activity)) {
                        activity.alert_dialog_rtmp_stop_failure("非常抱歉，网络发生错误导致双录服务中止，请检查你的网络。");
                    } else {
                        // The network is reachable, so the message reports an interrupted stream
                        // and asks for a new recording.
                        activity.alert_dialog_rtmp_stop_failure("非常抱歉，双录服务已经中断，为了保证双录内容的连续有效性请重新开始录制。");
                    }
                }

            }
        });
    }

    @Override
    public void onCloseConnectionResult(int result) {

    }

}
