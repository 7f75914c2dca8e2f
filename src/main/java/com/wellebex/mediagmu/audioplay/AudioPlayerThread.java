/*
 * Background task that calls play() on the first player passed to execute, returning nothing.
 */
package com.wellebex.mediagmu.audioplay;

import android.os.AsyncTask;

/**
 *
 * desc   : 子线程播放音频
 */
public class AudioPlayerThread extends AsyncTask<LightAudioPlayer, Void, Void> {

    @Override
    protected Void doInBackground(LightAudioPlayer... players) {
        players[0].play();
        return null;
    }
}
