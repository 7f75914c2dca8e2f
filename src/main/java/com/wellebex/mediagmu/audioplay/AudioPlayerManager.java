/*
 * Keeps one shared registry of LightAudioPlayer instances keyed by player id and forwards each
 * call to the player stored under that id. loadMedia builds a player bound to the manager's
 * handler, releases any player already registered under the id, stores the new one and then loads
 * media into it. Every per-id operation looks the id up and does nothing, or returns null or
 * false, when no player is registered. The handler releases and unregisters a player on a
 * STATUS_ERROR message whose obj is the player id. play runs on a thread pool through
 * AudioPlayerThread rather than on the caller's thread.
 */
package com.wellebex.mediagmu.audioplay;

import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.wellebex.hcdrsdk.utils.ResUtil;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 管理Player实例的类,用以通过PlayerId管理多个实例
 */
public class AudioPlayerManager {

    private static AudioPlayerManager audioPlayerManager;
    /**
     * Each id maps to at most one player, because loadMedia releases and replaces any earlier
     * entry before storing the new one.
     */
    private ConcurrentHashMap<String, LightAudioPlayer> audioPlayerMap = new ConcurrentHashMap<>();
    private MediaPlayer audioPlayer ;
    /***
     * manager中的handler 处理总线
     */
    private Handler audioManagerHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == AudioPlayerConstants.STATUS_ERROR) {
                String playerId = msg.obj.toString();
                AudioPlayerManager.this.release(playerId);
            }

        }
    };

    public ConcurrentHashMap<String, LightAudioPlayer> getAudioPlayerMap() {
        return audioPlayerMap;
    }

    /**
     * Creates the shared instance on the first call; later calls return that same object.
     */
    public static AudioPlayerManager getInstance() {
        if (audioPlayerManager == null) {
            audioPlayerManager = new AudioPlayerManager();
        }
        return audioPlayerManager;
    }


    /**
     * 获取播放器实例
     *
     * @param playerId
     * @return
     */
    public LightAudioPlayer getPlayer(String playerId) {
        LightAudioPlayer player = null;
        if (AudioPlayerManager.getInstance().getAudioPlayerMap() != null) {
            // ConcurrentHashMap.get throws NullPointerException for a null key, so playerId must
            // not be null here or in the other lookups.
            player = audioPlayerMap.get(playerId);
            if (player != null) {
                return player;
            }
        }
        return null;
    }
    /**
     * 获取播放器的AudioPlayerOptions对象
     * @param playerId
     * @return
     */
    public AudioPlayerOptions getPlayerOptions(String playerId){
        if (AudioPlayerManager.getInstance().getAudioPlayerMap() != null) {
            LightAudioPlayer player = audioPlayerMap.get(playerId);
            if (player != null) {
                return player.getOptions();
            }
        }
        return null;
    }

    /**
     * 加载媒体文件
     *
     * @param audioPalyerListener
     * @param options             参数里没有PlayerId则自动创建 存入HashMap
     */
    public void loadMedia(AudioPlayerOptions options, PlaybackInfoListener audioPalyerListener) {
        // A null or empty id is replaced by "PID" followed by ResUtil.generateId(); this method
        // does not write the generated id back into options.
        String playerId = TextUtils.isEmpty(options.getPlayerId()) ? "PID"+ ResUtil.generateId() :
                options.getPlayerId();
        LightAudioPlayer player = new LightAudioPlayer(audioManagerHandler);
        // Reusing a playerId releases the player stored before and replaces the map entry.
        release(playerId);
        // Registering before player.loadMedia means an error message sent during loading finds the
        // new entry under playerId.
        audioPlayerMap.put(playerId, player);
        player.loadMedia(options, audioPalyerListener);
    }
    /***
     * 播放器准备完毕调用的自定义方法
     */
    public void medisaPreparedCompled(String playerId) {

    }
    /**
     * 释放播放器资源并移除
     *
     * @param playerId
     */
    public void release(String playerId) {
        // The entry is removed even when it held no player, so releasing an unknown id leaves the
        // map unchanged.
        if (AudioPlayerManager.getInstance().getAudioPlayerMap() != null) {
            LightAudioPlayer player = audioPlayerMap.get(playerId);
            if (player != null) {
                player.release();
            }
            audioPlayerMap.remove(playerId);
        }
    }

    /**
     * 判断 播放器当前状态
     *
     * @param playerId 音频ID
     * @return 是否正在播放
     */
    public boolean isPlaying(String playerId) {
        if (AudioPlayerManager.getInstance().getAudioPlayerMap() != null) {
            LightAudioPlayer player = audioPlayerMap.get(playerId);
            if (player != null) {
                return player.isPlaying();
            }
        }
        // An unknown id reports not playing.
        return false;
    }

    /**
     * 播放 音频文件
     *
     * @param playerId 音频播放器Id
     */
    public void play(String playerId) {
        if (AudioPlayerManager.getInstance().getAudioPlayerMap() != null) {
            LightAudioPlayer player = audioPlayerMap.get(playerId);
            if (player != null) {
                // A new task is made per call because an AsyncTask instance can run only once.
                // THREAD_POOL_EXECUTOR lets several players start in parallel instead of queueing
                // on the serial default executor.
                AudioPlayerThread playerTask = new AudioPlayerThread();
                playerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, player);
            }
        }
    }


    /**
     * 重置 MediaPlayer
     *
     * @param playerId 音频播放器Id
     */
    public void reset(String playerId) {
        if (AudioPlayerManager.getInstance().getAudioPlayerMap() != null) {
            LightAudioPlayer player = audioPlayerMap.get(playerId);
            if (player != null) {
                player.reset();
            }
        }
    }

    /**
     * 当前播放器的配置参数
     *
     * @param playerId
     * @audioPalyerListener 回调监听
     */
    public void getPlayerOptions(String playerId,PlaybackInfoListener audioPalyerListener) {
        if (AudioPlayerManager.getInstance().getAudioPlayerMap() != null) {
            LightAudioPlayer player = audioPlayerMap.get(playerId);
            if (player != null) {
                player.getPlayerOptions(audioPalyerListener);
            }
        }
    }

    /**
     * 重置 MediaPlayer的配置信息
     *
     * @param playerId
     * @param playerOptions
     * @audioPalyerListener 回调监听
     */
    public void resetOptions(String playerId, AudioPlayerOptions playerOptions,PlaybackInfoListener audioPalyerListener) {
        if (AudioPlayerManager.getInstance().getAudioPlayerMap() != null) {
            LightAudioPlayer player = audioPlayerMap.get(playerId);
            if (player != null) {
                player.resetPlayerOptions(playerOptions,audioPalyerListener);
            }
        }
    }

    /**
     * 暂停播放
     *
     * @param playerId
     */
    public void pause(String playerId) {
        if (AudioPlayerManager.getInstance().getAudioPlayerMap() != null) {
            LightAudioPlayer player = audioPlayerMap.get(playerId);
            if (player != null) {
                player.pause();
            }
        }
    }

    /**
     * 停止播放
     *
     * @param playerId
     */
    public void stop(String playerId) {
        if (AudioPlayerManager.getInstance().getAudioPlayerMap() != null) {
            LightAudioPlayer player = audioPlayerMap.get(playerId);
            if (player != null) {
                player.stop();
            }
        }
    }

    /**
     * 跳转指定位置的音频进行播放
     *
     * @param playerId
     * @param millisecond
     */
    public void seekTo(String playerId, int millisecond) {
        if (AudioPlayerManager.getInstance().getAudioPlayerMap() != null) {
            LightAudioPlayer player = audioPlayerMap.get(playerId);
            if (player != null) {
                player.seekTo(millisecond);
            }
        }
    }

}
