package com.wellebex.mediagmu.audioplay;

/**
 *
 * desc   : gmu: media模块中音频播放器适配器的接口定义
 */
public interface AudioPlayerAdapter {

    /**
     * 初始化播放时Player的配置参数
     *
     * @param options
     * @param listener
     */
    void loadMedia(AudioPlayerOptions options, PlaybackInfoListener listener);

    /**
     * 通过回调监听获取当前的播放配置信息
     */
    void getPlayerOptions(PlaybackInfoListener audioPalyerListener);

    /**
     * 播放器准备异步操作
     */
    void prepareAsync();

    /**
     * 播放器准备同步操作
     */
    void prepare();

    /**
     * 播放器准备完毕后 第一次开始播放
     */
    void play();

    /**
     * @return true 正在播放, false 没有播放
     */
    boolean isPlaying();

    /**
     * 暂停播放
     */
    void pause();

    /**
     * 停止播放
     */
    void stop();

    /**
     * 设置需要播放的位置
     */
    void seekTo(int position);

    /**
     * 设置播放速度
     */
    boolean speed(float playbackRate);

    /**
     * 重置MediaPlayer到空闲状态
     */
    void reset();

    /**
     * 释放播放器资源
     */
    void release();

    /**
     * 重置LightAudioPlayer的配置参数
     * @param option
     */
    void resetPlayerOptions(AudioPlayerOptions option,PlaybackInfoListener audioPalyerListener);

    /**
     * 播放器准备完毕调用的自定义方法
     */
    void medisaPreparedCompled();

}
