/*
 * Integer codes shared by the audio player classes: playback statuses from -1 (error) through 5, a
 * release code of 6, and a 500 ms refresh interval.
 */
package com.wellebex.mediagmu.audioplay;

public class AudioPlayerConstants {
    public static final int PLAYBACK_POSITION_REFRESH_INTERVAL_MS = 500;

    public static final int STATUS_PLAYING = 0;
    public static final int STATUS_PAUSED = 1;
    public static final int STATUS_STOPED = 2;
    public static final int STATUS_ENDED = 3;
    public static final int STATUS_PREPAREDED = 4;
    public static final int STATUS_PREPARING = 5;
    /***
     *  释放资源
     */
    public static final int RELEASE_RESOURCE = 6;
    public static final int STATUS_ERROR = -1;
}
