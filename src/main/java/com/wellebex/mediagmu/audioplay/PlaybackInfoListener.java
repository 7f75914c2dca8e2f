package com.wellebex.mediagmu.audioplay;

/**
 * 播放器回调: status 为 AudioPlayerConstants 的状态码, options 为当前配置与进度(currentTime/duration, 毫秒)
 */
public interface PlaybackInfoListener {

    void onPlaybackInfo(int status, AudioPlayerOptions options);
}
