/*
 * Stand-in for the phone's camera with a QR decoder behind it (a device): the codes held in front
 * of it wait in IN_VIEW (a test adds them). A started camera looks at a frame every 100 ms on the
 * main thread and hands over the first code it sees: its text, and its bytes as a decoder reads a
 * byte-mode code (ISO-8859-1 text of the same bytes).
 */
package com.calrenor.links.camera;

import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class QrCamera {

    public static final Queue<Code> IN_VIEW = new ConcurrentLinkedQueue<>();

    public interface Callback {
        void onDecoded(String text, byte[] bytes);
    }

    public static final class Code {
        final String text;
        final byte[] bytes;

        public Code(String text) {
            this.text = text;
            this.bytes = text.getBytes(StandardCharsets.UTF_8);
        }

        public Code(byte[] bytes) {
            this.text = new String(bytes, StandardCharsets.ISO_8859_1);
            this.bytes = bytes;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Callback callback;

    public void start(Callback callback) {
        this.callback = callback;
        handler.post(this::frame);
    }

    public void stop() {
        callback = null;
        handler.removeCallbacksAndMessages(null);
    }

    private void frame() {
        if (callback == null) {
            return;
        }
        Code code = IN_VIEW.poll();
        if (code != null) {
            callback.onDecoded(code.text, code.bytes);
        } else {
            handler.postDelayed(this::frame, 100);
        }
    }
}
