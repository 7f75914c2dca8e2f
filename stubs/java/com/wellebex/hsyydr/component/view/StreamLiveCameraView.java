// Stand-in for com.wellebex.hsyydr.component.view.StreamLiveCameraView (camera live-stream library, not served here):
// a plain view standing in for the camera and the streaming client. Its frame is a placeholder picture; streaming
// connects by TCP to the rtmp URL's host and port, writes the URL as one line, then a JPEG of the frame every 200 ms.
package com.wellebex.hsyydr.component.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.wellebex.hsyydr.component.view.config.StreamAVOption;
import com.wellebex.hsyydr.listener.RESConnectionListener;
import com.wellebex.hsyydr.listener.RESScreenShotListener;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

public class StreamLiveCameraView extends View {
    private static final long FRAME_INTERVAL_MS = 200;
    private final List<RESConnectionListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private volatile Bitmap frame;
    private final AtomicReference<Stream> stream = new AtomicReference<>();
    private StreamAVOption option;
    private float zoom;

    public StreamLiveCameraView(Context context) {
        super(context);
    }

    public StreamLiveCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Context context, StreamAVOption option) {
        this.option = option;
        Bitmap b = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.rgb(0x46, 0x5A, 0x6E));
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.rgb(0xE8, 0xC9, 0xA8));
        c.drawOval(new RectF(120, 50, 200, 160), p);
        frame = b;
        invalidate();
    }

    /** 0..1 */
    public void setZoomByPercent(float percent) {
        zoom = Math.max(0f, Math.min(1f, percent));
        invalidate();
    }

    public void addStreamStateListener(RESConnectionListener listener) {
        if (listener != null) listeners.add(listener);
    }

    public boolean isStreaming() {
        return stream.get() != null;
    }

    public void startStreaming(String url) {
        Stream s = new Stream(url != null ? url : option != null ? option.streamUrl : null);
        if (stream.compareAndSet(null, s)) new Thread(s, "StreamLiveCameraView").start();
    }

    public void stopStreaming() {
        Stream s = stream.getAndSet(null);
        if (s != null) s.stop();
    }

    public void takeScreenShot(final RESScreenShotListener listener) {
        Bitmap f = frame;
        if (f == null || listener == null) return;
        final Bitmap copy = f.copy(Bitmap.Config.ARGB_8888, true);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onScreenShotResult(copy);
            }
        });
    }

    public void destroy() {
        stopStreaming();
        frame = null;
        invalidate();
    }

    public boolean isCameraCanUse() {
        return frame != null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap f = frame;
        if (f == null) {
            canvas.drawColor(Color.BLACK);
            return;
        }
        float s = 1f + zoom;
        canvas.scale(s, s, getWidth() / 2f, getHeight() / 2f);
        canvas.drawBitmap(f, null, new Rect(0, 0, getWidth(), getHeight()), paint);
    }

    private class Stream implements Runnable {
        private final String url;
        private final Socket socket = new Socket();
        private volatile Thread thread;

        Stream(String url) {
            this.url = url;
        }

        void stop() {
            close();
            Thread t = thread;
            if (t != null) t.interrupt();
        }

        private void close() {
            try {
                socket.close();
            } catch (Exception ignored) {
            }
        }

        @Override
        public void run() {
            thread = Thread.currentThread();
            OutputStream out;
            try {
                URI uri = URI.create(url);
                socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort() < 0 ? 1935 : uri.getPort()), 5000);
                out = socket.getOutputStream();
                out.write((url + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (Exception e) {
                finish(true);
                return;
            }
            for (RESConnectionListener l : listeners) l.onOpenConnectionResult(0);
            try {
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                while (stream.get() == this) {
                    Bitmap f = frame;
                    if (f != null) {
                        jpeg.reset();
                        f.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
                        jpeg.writeTo(out);
                        out.flush();
                    }
                    Thread.sleep(FRAME_INTERVAL_MS);
                }
            } catch (Exception e) {
                // fall through: stopped (close / interrupt) or broken connection
            }
            finish(false);
        }

        /** A stop reports the close; otherwise a failed open reports 1 and a broken stream a write error. */
        private void finish(boolean opening) {
            boolean stopped = !stream.compareAndSet(this, null);
            close();
            Thread.interrupted();
            for (RESConnectionListener l : listeners) {
                if (stopped) l.onCloseConnectionResult(0);
                else if (opening) l.onOpenConnectionResult(1);
                else l.onWriteError(-1);
            }
        }
    }
}
