// Device stand-ins for the start (Robolectric has no device): media info for every MediaPlayer source (a local WAV
// plays for its length, others 3 s, a missing local file fails as on a device), a microphone (MediaRecorder writes the
// recorded time as a WAV tone and reports an amplitude, AudioRecord hears a quiet room; mute=1 records nothing), a front
// and a back camera taking a plain placeholder JPEG, and a light sensor reporting lux=<n>.
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Device {
    static boolean mute;
    static float lux;
    static Sensor light;
    static long lastLux;
    /** length every MediaPlayer source plays for */
    static final int MEDIA_MS = 3000;

    static void install(Context ctx, boolean mute, float lux) {
        Device.mute = mute;
        Device.lux = lux;
        // Durations are fixed or read from a WAV header, not found by decoding the media as a
        // device would. A local file lasts its byte count after the 44-byte header divided by the
        // header's byte rate: 32044 bytes at 32000 bytes/s gives 1000 ms. Any source not starting
        // with '/', such as an http address, always lasts 3000 ms.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            String s = ReflectionHelpers.getField(ds, "dataSource");
            String p = s.startsWith("file://") ? s.substring(7) : s;
            if (p.startsWith("/") && !new File(p).exists()) Device.<RuntimeException>sneaky(new FileNotFoundException(p));
            return new ShadowMediaPlayer.MediaInfo(p.startsWith("/") ? wavMillis(new File(p)) : MEDIA_MS, 0);
        });
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            int at;

            @Override
            public int readInShortArray(short[] b, int off, int n, boolean blocking) {
                if (Device.mute) return 0;
                for (int i = 0; i < n; i++) b[off + i] = (short) (sample(at++) / 40);   // a quiet room, about 40 dB
                return n;
            }
        });
        Camera.CameraInfo back = new Camera.CameraInfo(), front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        shadowOf((SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE)).addSensor(light);
    }

    /** the light sensor reports its level every 200 ms to whoever listens */
    static void tick(Context ctx) {
        if (System.currentTimeMillis() - lastLux < 200) return;
        lastLux = System.currentTimeMillis();
        shadowOf((SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(light).setValues(new float[]{lux})
                        .setAccuracy(SensorManager.SENSOR_STATUS_ACCURACY_HIGH).setTimestamp(System.nanoTime()).build(), light);
    }

    /** a local WAV file plays for its length, any other file for MEDIA_MS */
    static int wavMillis(File f) {
        try (RandomAccessFile r = new RandomAccessFile(f, "r")) {
            byte[] h = new byte[44];
            r.readFully(h);
            int rate = ByteBuffer.wrap(h, 28, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            return new String(h, 0, 4).equals("RIFF") && rate > 0 ? (int) ((f.length() - 44) * 1000 / rate) : MEDIA_MS;
        } catch (Exception e) {
            return MEDIA_MS;
        }
    }

    /** a voice-like tone at 16 kHz */
    static short sample(int i) {
        return (short) (6000 * Math.sin(i * 2 * Math.PI * 220 / 16000) * (0.6 + 0.4 * Math.sin(i / 900.0)));
    }

    @SuppressWarnings("unchecked")
    static <E extends Throwable> void sneaky(Throwable e) throws E {
        throw (E) e;
    }

    @Implements(MediaRecorder.class)
    public static class Mic extends ShadowMediaRecorder {
        long began;

        @Implementation
        @Override
        protected void start() {
            super.start();
            began = System.currentTimeMillis();
        }

        @Implementation
        @Override
        protected void stop() {
            super.stop();
            if (getOutputPath() == null) return;
            // Whatever output format and encoder were set, this writes a 16 kHz, 16-bit mono WAV
            // tone as long as the recording, capped at 60 s. Android's MediaRecorder instead
            // encodes the microphone into the configured format. When muted, the output file is
            // created but left empty.
            int n = mute ? 0 : (int) Math.min(60000, System.currentTimeMillis() - began) * 16;
            ByteBuffer b = ByteBuffer.allocate(44 + 2 * n).order(ByteOrder.LITTLE_ENDIAN);
            b.put("RIFF".getBytes()).putInt(36 + 2 * n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                    .putShort((short) 1).putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16)
                    .put("data".getBytes()).putInt(2 * n);
            for (int i = 0; i < n; i++) b.putShort(sample(i));
            try (FileOutputStream o = new FileOutputStream(getOutputPath())) {
                if (!mute) o.write(b.array());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        @Implementation
        protected int getMaxAmplitude() {
            // Returns a random value from 2000 to 13999 while recording, not the peak sampled
            // since the previous call as Android reports.
            return mute || getState() != STATE_RECORDING ? 0 : 2000 + (int) (Math.random() * 12000);
        }
    }

    @Implements(Camera.class)
    public static class Cam extends ShadowCamera {
        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // All three callbacks run at once on the calling thread, with null raw data and the
            // same placeholder JPEG, and preview need not be running. Android's Camera captures
            // asynchronously, only while preview is active, and delivers the callbacks later.
            if (shutter != null) shutter.onShutter();
            if (raw != null) raw.onPictureTaken(null, ReflectionHelpers.getField(this, "realCamera"));
            if (jpeg != null) jpeg.onPictureTaken(picture(), ReflectionHelpers.getField(this, "realCamera"));
        }
    }

    /** the placeholder picture: a plain backdrop with a face-coloured oval */
    static byte[] picture() {
        Bitmap b = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.rgb(0x46, 0x5A, 0x6E));
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.rgb(0xE8, 0xC9, 0xA8));
        c.drawOval(240, 120, 400, 340, p);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 85, o);
        return o.toByteArray();
    }
}
