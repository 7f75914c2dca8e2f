/*
 * Wraps one reusable MediaPlayer and reports state changes to a PlaybackInfoListener. loadMedia
 * configures the player from AudioPlayerOptions and starts asynchronous preparation. onPrepared
 * sets prepared, applies the start time, and plays if autoplay is on or play was called early;
 * while playing, positionRefresher reports the position every refresh interval. Every report goes
 * through report, which refreshes duration and current time in the shared options object and posts
 * the listener call to the manager's handler. Most methods synchronize on the player instance.
 */
package com.wellebex.mediagmu.audioplay;

import static com.wellebex.mediagmu.audioplay.AudioPlayerConstants.*;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;

import java.util.Map;

/**
 * 基于MediaPlayer的音频播放器, 由AudioPlayerManager创建; 时间单位为毫秒, src 为文件路径或网络地址.
 * 回调都经manager的handler发出; 出错时向handler发送 what=-1, obj=playerId 的消息, 由manager释放.
 */
public class LightAudioPlayer implements AudioPlayerAdapter, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /**
     * Handler owned by the manager; every listener call, position refresh and error message goes
     * through it.
     */
    private final Handler managerHandler;
    private MediaPlayer mediaPlayer;
    private AudioPlayerOptions options = new AudioPlayerOptions();
    private PlaybackInfoListener listener;
    /**
     * Last status reported; it is included in every report.
     */
    private int status = STATUS_STOPED;
    /**
     * volatile so isPlaying, which is not synchronized, sees changes made inside synchronized
     * methods.
     */
    private volatile boolean prepared;
    /** 准备完成前调用了play, 准备好后再播放 */
    private volatile boolean playWhenPrepared;

    private final Runnable positionRefresher = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling itself once playback pauses, ends or fails.
            if (isPlaying()) {
                notifyStatus(STATUS_PLAYING);
                managerHandler.postDelayed(this, PLAYBACK_POSITION_REFRESH_INTERVAL_MS);
            }
        }
    };

    public LightAudioPlayer(Handler handler) {
        this.managerHandler = handler;
    }

    public AudioPlayerOptions getOptions() {
        return options;
    }

    @Override
    public synchronized void loadMedia(AudioPlayerOptions options, PlaybackInfoListener listener) {
        this.options = options;
        this.listener = listener;
        // Cancels refreshes for the previous source before the player is reset.
        managerHandler.removeCallbacks(positionRefresher);
        prepared = false;
        playWhenPrepared = false;
        try {
            // The player and its listeners are created once, then reset for each new source.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setOnErrorListener(this);
            } else {
                mediaPlayer.reset();
            }
            mediaPlayer.setDataSource(options.getSrc());
            mediaPlayer.setLooping(options.isLoop());
            // A null volume plays at full volume (1.0) on both channels.
            float volume = options.getVolume() == null ? 1f : options.getVolume().floatValue();
            mediaPlayer.setVolume(volume, volume);
        } catch (Exception e) {
            // A bad source or path reports an error and leaves preparation unstarted.
            fail();
            return;
        }
        prepareAsync();
    }

    @Override
    public void getPlayerOptions(PlaybackInfoListener audioPalyerListener) {
        // Reports the current status to the given listener without changing it.
        report(audioPalyerListener);
    }

    @Override
    public synchronized void prepareAsync() {
        if (mediaPlayer == null) return;
        try {
            // Status is reported before preparation starts, so PREPARING arrives ahead of
            // PREPAREDED.
            notifyStatus(STATUS_PREPARING);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            fail();
        }
    }

    @Override
    public synchronized void prepare() {
        if (mediaPlayer == null) return;
        try {
            notifyStatus(STATUS_PREPARING);
            // Blocks the calling thread until the player is ready.
            mediaPlayer.prepare();
        } catch (Exception e) {
            fail();
        }
    }

    @Override
    public synchronized void onPrepared(MediaPlayer mp) {
        prepared = true;
        medisaPreparedCompled();
    }

    @Override
    public synchronized void medisaPreparedCompled() {
        // Does nothing until onPrepared has run.
        if (mediaPlayer == null || !prepared) return;
        int start = options.getStartTime() == null ? 0 : options.getStartTime().intValue();
        // Example: a startTime of 1500 seeks to 1.5 s before play; null or 0 starts from the
        // beginning.
        if (start > 0) mediaPlayer.seekTo(start);
        notifyStatus(STATUS_PREPAREDED);
        if (options.isAutoplay() || playWhenPrepared) play();
    }

    @Override
    public synchronized void play() {
        if (mediaPlayer == null) return;
        // Before preparation finishes, play only records the request; medisaPreparedCompled starts
        // playback once the player is ready.
        if (!prepared) {
            playWhenPrepared = true;
            return;
        }
        playWhenPrepared = false;
        try {
            mediaPlayer.start();
        } catch (Exception e) {
            fail();
            return;
        }
        // A rate saved by speed while not playing takes effect here.
        applySpeed();
        notifyStatus(STATUS_PLAYING);
        managerHandler.removeCallbacks(positionRefresher);
        // Restarts the refresh loop from now and removes any older one, so two loops never run.
        managerHandler.postDelayed(positionRefresher, PLAYBACK_POSITION_REFRESH_INTERVAL_MS);
    }

    @Override
    public boolean isPlaying() {
        // Reads the field once, so a concurrent release cannot null it between the check and the
        // call.
        MediaPlayer mp = mediaPlayer;
        return mp != null && prepared && mp.isPlaying();
    }

    @Override
    public synchronized void pause() {
        // Also cancels a play that was requested during preparation.
        playWhenPrepared = false;
        if (!isPlaying()) return;
        managerHandler.removeCallbacks(positionRefresher);
        mediaPlayer.pause();
        notifyStatus(STATUS_PAUSED);
    }

    @Override
    public synchronized void stop() {
        if (mediaPlayer == null) return;
        managerHandler.removeCallbacks(positionRefresher);
        // MediaPlayer.stop is called only on a prepared player. Afterwards prepared is false, so
        // play only queues until prepareAsync runs again: stop, then play, then prepareAsync plays
        // once the player is ready.
        if (prepared) mediaPlayer.stop();
        prepared = false;
        playWhenPrepared = false;
        notifyStatus(STATUS_STOPED);
    }

    @Override
    public synchronized void seekTo(int position) {
        if (mediaPlayer == null || !prepared) return;
        mediaPlayer.seekTo(position);
        // Records the target position in options right away.
        options.setCurrentTime(position);
    }

    @Override
    public synchronized boolean speed(float playbackRate) {
        // Rejects zero or negative rates and devices below API 23, where playback params are
        // unavailable.
        if (mediaPlayer == null || playbackRate <= 0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false;
        options.setPlaybackRate(playbackRate);
        // 非播放状态下设置速度会开始播放, 故只记下, 在play时生效
        return !isPlaying() || applySpeed();
    }

    private boolean applySpeed() {
        float rate = options.getPlaybackRate() == null ? 1f : options.getPlaybackRate().floatValue();
        // A rate of 1, or an unset rate, returns true without calling the player.
        if (rate == 1f) return true;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false;
        try {
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(rate));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public synchronized void reset() {
        if (mediaPlayer == null) return;
        managerHandler.removeCallbacks(positionRefresher);
        // Returns the player to idle; a new source must be loaded before playing.
        mediaPlayer.reset();
        prepared = false;
        playWhenPrepared = false;
        notifyStatus(STATUS_STOPED);
    }

    @Override
    public synchronized void release() {
        if (mediaPlayer == null) return;
        managerHandler.removeCallbacks(positionRefresher);
        mediaPlayer.release();
        // After release, every method except loadMedia does nothing; loadMedia creates a new
        // player.
        mediaPlayer = null;
        prepared = false;
        notifyStatus(RELEASE_RESOURCE);
    }

    @Override
    public void resetPlayerOptions(AudioPlayerOptions option, PlaybackInfoListener audioPalyerListener) {
        // A null option is ignored, and a null listener keeps the current one.
        if (option != null) loadMedia(option, audioPalyerListener != null ? audioPalyerListener : listener);
    }

    @Override
    public synchronized void onCompletion(MediaPlayer mp) {
        managerHandler.removeCallbacks(positionRefresher);
        notifyStatus(STATUS_ENDED);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        fail();
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    /** 报告错误, 并请manager按playerId释放本播放器 */
    private synchronized void fail() {
        managerHandler.removeCallbacks(positionRefresher);
        prepared = false;
        playWhenPrepared = false;
        notifyStatus(STATUS_ERROR);
        // Finds this player's id by identity in the manager's map and sends one message per
        // matching entry, so the manager can release it.
        for (Map.Entry<String, LightAudioPlayer> e : AudioPlayerManager.getInstance().getAudioPlayerMap().entrySet()) {
            if (e.getValue() == this) managerHandler.obtainMessage(STATUS_ERROR, e.getKey()).sendToTarget();
        }
    }

    private void notifyStatus(int s) {
        // Set before reporting so report picks up the new status.
        status = s;
        report(listener);
    }

    /** 刷新options中的duration和currentTime, 经handler回调给监听 */
    private synchronized void report(final PlaybackInfoListener l) {
        MediaPlayer mp = mediaPlayer;
        // Duration and position are read only from a prepared player; otherwise the options keep
        // their last values.
        if (mp != null && prepared) {
            options.setDuration(mp.getDuration());
            // At the end, the current time is set to the full duration rather than the player's
            // last position.
            options.setCurrentTime(status == STATUS_ENDED ? mp.getDuration() : mp.getCurrentPosition());
        }
        final int s = status;
        final AudioPlayerOptions o = options;
        // The status is captured now and posted with the shared options object, not a copy; with a
        // null listener nothing is sent.
        if (l != null) managerHandler.post(() -> l.onPlaybackInfo(s, o));
    }
}
