/*
 * The audio player's example, run by the start: loads the raw sound test_speechcraft through AudioPlayerManager,
 * plays, pauses, seeks and releases, printing what the listener hears. Runs under Robolectric (paused main looper).
 */
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.wellebex.hcdrsdk.R;
import com.wellebex.mediagmu.audioplay.AudioPlayerManager;
import com.wellebex.mediagmu.audioplay.AudioPlayerOptions;
import com.wellebex.mediagmu.audioplay.PlaybackInfoListener;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

public class AudioExample {
    private static final String[] NAMES = {"playing", "paused", "stopped", "ended", "prepared", "preparing", "released"};

    public static void run(Context ctx) {
        // src 是文件路径: 把 raw 资源复制到 cache 目录
        File wav = new File(ctx.getCacheDir(), "test_speechcraft.wav");
        int wavMillis;
        try (InputStream in = ctx.getResources().openRawResource(R.raw.test_speechcraft)) {
            Files.copy(in, wav.toPath(), StandardCopyOption.REPLACE_EXISTING);
            byte[] h = Files.readAllBytes(wav.toPath());
            wavMillis = (int) ((h.length - 44) * 1000L / ByteBuffer.wrap(h, 28, 4).order(ByteOrder.LITTLE_ENDIAN).getInt());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // ShadowMediaPlayer needs media info for the source: added here only when no provider answers for it
        DataSource ds = DataSource.toDataSource(wav.getPath());
        if (ShadowMediaPlayer.getMediaInfo(ds) == null) {
            ShadowMediaPlayer.addMediaInfo(ds, new ShadowMediaPlayer.MediaInfo(wavMillis, 0));
        }

        PlaybackInfoListener listener = (status, o) -> System.out.println("audio: "
                + (status >= 0 && status < NAMES.length ? NAMES[status] : "error")
                + " currentTime=" + o.getCurrentTime() + " duration=" + o.getDuration());
        AudioPlayerManager manager = AudioPlayerManager.getInstance();
        String id = "test_speechcraft";
        AudioPlayerOptions options = new AudioPlayerOptions();
        options.setPlayerId(id);
        options.setSrc(wav.getPath());
        manager.loadMedia(options, listener);
        idle(0);

        manager.play(id);
        waitFor(() -> manager.isPlaying(id));
        int duration = options.getDuration().intValue();
        idle(Math.min(1200, duration / 2));
        manager.pause(id);
        idle(0);

        manager.seekTo(id, Math.max(0, duration - 600));
        idle(0);
        manager.getPlayerOptions(id, (s, o) -> System.out.println("audio: seeked, currentTime=" + o.getCurrentTime()));
        idle(0);

        manager.play(id);
        waitFor(() -> manager.isPlaying(id));
        idle(duration);
        manager.release(id);
        idle(0);
        System.out.println("audio: manager still holds the player: " + (manager.getPlayer(id) != null));
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /** play() runs on AsyncTask's thread: wait for it, running the main looper's due work meanwhile */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            idle(0);
        }
    }
}
