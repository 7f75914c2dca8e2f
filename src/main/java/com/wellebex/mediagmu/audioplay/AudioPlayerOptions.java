/*
 * Mutable holder for one audio player's settings and progress values, passed into
 * AudioPlayerManager.loadMedia and returned by its getPlayerOptions. src and playerId start null,
 * and loop and autoplay start false. volume and playbackRate start at 1.0. The time fields are
 * typed Number, so callers may store integers or floats; readers should use intValue() or
 * floatValue() rather than cast.
 */
package com.wellebex.mediagmu.audioplay;

public class AudioPlayerOptions  {

    /***
     * 播放器的PlayerId
     */
    private String playerId;
    /***
     * 音频进度
     * 播放的开始位置
     */
    private Number startTime;

    /***
     * 音频信号的时间长度
     */
    private Number duration;

    /***
     * 音频进度
     * 音频缓冲的时间点
     */
    private Number buffered;

    /***
     * 音频进度
     * 当前音频的播放位置
     */
    private Number currentTime;


    /**
     * 音频路径
     */
    private String src;

    /**
     * 循环播放。 default: FALSE
     */
    private boolean loop;

    /**
     * 是否自动播放
     */
    private boolean autoplay;

    /**
     * 播放音量。 default: 1.0
     */
    private Number volume = 1.0f;
    /**
     * 播放的速度
     */
    private Number playbackRate = 1.0f;

    /**
     * Boxing 0 yields Integer values, so each time getter returns an Integer until its setter
     * stores another Number type.
     */
    public AudioPlayerOptions() {
        this.startTime = 0;
        this.duration = 0;
        this.buffered = 0;
        this.currentTime = 0;
    }

    public String getSrc() {
        return src;
    }

    public boolean isAutoplay() {
        return autoplay;
    }

    public boolean isLoop() {
        return loop;
    }

    public Number getVolume() {
        return volume;
    }

    public Number getPlaybackRate() {
        return playbackRate;
    }

    public Number getStartTime() {
        return startTime;
    }

    public Number getDuration() {
        return duration;
    }

    public Number getBuffered() {
        return buffered;
    }

    public Number getCurrentTime() {
        return currentTime;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setAutoplay(boolean autoplay) {
        this.autoplay = autoplay;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setVolume(Number volume) {
        this.volume = volume;
    }

    public void setPlaybackRate(Number playbackRate) {
        this.playbackRate = playbackRate;
    }

    public void setStartTime(Number startTime) {
        this.startTime = startTime;
    }

    public void setDuration(Number duration) {
        this.duration = duration;
    }

    public void setBuffered(Number buffered) {
        this.buffered = buffered;
    }

    public void setCurrentTime(Number currentTime) {
        this.currentTime = currentTime;
    }


    public String getPlayerId() {
        return playerId;
    }

    /**
     * A null or empty id makes AudioPlayerManager.loadMedia generate one.
     */
    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }
}
