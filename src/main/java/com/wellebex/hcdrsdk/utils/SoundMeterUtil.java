/*
 * Measures microphone loudness and keeps a running average in decibels. start() opens a mono,
 * 16-bit, 44.1 kHz AudioRecord and a Timer. Every 50 ms the timer reads one buffer, turns it into
 * an RMS level in dB and adds it to totalDb and count. getSoundAvgDb() divides those two values.
 * destory() stops the recorder and the timer, and start() resets the sums, so each start begins a
 * fresh average.
 */
package com.wellebex.hcdrsdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import androidx.core.app.ActivityCompat;

import java.util.Timer;
import java.util.TimerTask;

public class SoundMeterUtil {
    private final static int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;

    private final static int AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;

    private final static int SAMPLE_RATE = 44100;

    private static final int BUFFER_SIZE_FACTOR = 2;

    private AudioRecord audioRecord;
    private Timer        timer;
    /**
     * These hold the sum of per-tick dB levels and the number of ticks that produced a level;
     * start() sets both back to zero.
     */
    private double       totalDb = 0;
    private int          count   = 0;

    private Context context = null;

    public SoundMeterUtil(Context context) {
        this.context = context;

    }


    public void start() {

        totalDb = 0;
        count = 0;


        try {
            if (audioRecord != null) {
                destory();
            }

            final int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_ENCODING) * BUFFER_SIZE_FACTOR;
            // Without RECORD_AUDIO the method returns before any recorder or timer exists, so
            // getSoundAvgDb keeps returning 0.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {

                return;
            }
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_ENCODING, bufferSize);
            audioRecord.startRecording();

            timer = new Timer();
            // The first tick runs at once, then one runs every 50 ms on the Timer's own thread,
            // not the caller's.
            timer.scheduleAtFixedRate(new TimerTask() {

                @Override
                public void run() {

                    // destory() may null the field on the main thread at any moment, so this
                    // tick reads it once.
                    AudioRecord record = audioRecord;
                    if (record == null) {
                        return;
                    }

                    short[] buffer = new short[bufferSize];

                    // read() fills at most bufferSize shorts; a zero or negative return adds
                    // nothing to the average.
                    int readCount = record.read(buffer, 0, bufferSize);
                    if (readCount > 0) {
                        double sumOfSquares = 0;
                        for (int i = 0; i < readCount; i++) {
                            // The product of two shorts is an int of at most 32768 squared (2^30),
                            // which fits without overflow.
                            sumOfSquares += buffer[i] * buffer[i];
                        }
                        // RMS amplitude of the samples, converted to decibels
                        double mean = sumOfSquares / readCount;
                        // Example: samples all at ±1000 give a mean of 1,000,000, a square root of
                        // 1000, and 20·log10(1000) = 60 dB.
                        double volume = 20 * Math.log10(Math.sqrt(mean));

                        // All-zero samples have no level (the log of 0 is -Infinity), so they are
                        // not counted.
                        if (mean > 0) {
                            totalDb += volume;
                            count++;
                        }

                    }
                }
            }, 0, 50);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public double getSoundAvgDb() {
        // Returns 0 until at least one tick has been counted. That also covers a meter that was
        // never started or had no permission.
        if (totalDb == 0 || count == 0) {
            return 0;
        } else {
            return totalDb / count;
        }
    }

    /**
     * Each resource is released only if present and its field is then nulled, so a repeated call
     * finds nothing left to stop.
     */
    public void destory() {

        if (audioRecord != null) {
            audioRecord.stop();
            audioRecord.release();
            audioRecord = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

}
