/*
 * Serves a fixed body from an in-process JDK HttpServer on a loopback port and downloads it
 * through OkHttpUtils with a FileCallBack. The callbacks write into shared one-slot arrays, and
 * the test thread polls them while idling the Robolectric main looper so callbacks posted there
 * get delivered. A second request to an unserved path must end in onError instead.
 */
package com.calrenor.links.utils.okHttp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calrenor.links.utils.okHttp.callback.FileCallBack;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import okhttp3.Call;

/** APK and firmware downloads: the body lands in the named file, progress ends at 1, failures reach onError. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileDownloadTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void downloadsToFileAndReportsErrors() throws Exception {
        // 100000 bytes of i mod 256 make a truncated or shifted file differ from the body.
        final byte[] body = new byte[100000];
        for (int i = 0; i < body.length; i++) body[i] = (byte) i;
        // Port 0 lets the system pick a free port, read back from getAddress below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/fw.bin", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // One-element arrays let the anonymous callback write results the test then reads.
        final Object[] outcome = new Object[1];
        final float[] progress = {0};
        try {
            String dir = new File(folder.getRoot(), "firmwares").getPath();
            download(base + "/fw.bin", dir, "1.bin", outcome, progress);
            assertEquals(new File(dir, "1.bin"), outcome[0]);
            assertArrayEquals(body, Files.readAllBytes(((File) outcome[0]).toPath()));
            // A complete download must report a final fraction of exactly 1.
            assertEquals(1f, progress[0], 0f);

            // Only /fw.bin has a context, so the JDK server answers this path with 404, which must
            // reach onError.
            download(base + "/missing", dir, "2.bin", outcome, progress);
            assertTrue(outcome[0] instanceof Exception);
        } finally {
            // Stopped in finally so a failed assertion does not leave the port bound.
            server.stop(0);
        }
    }

    private static void download(String url, String dir, String name, final Object[] outcome,
                                 final float[] progress) throws InterruptedException {
        // Cleared first so the wait loop below cannot see the previous download's result.
        outcome[0] = null;
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(dir, name) {
            @Override
            public void inProgress(float fraction) {
                progress[0] = fraction;
            }

            @Override
            public void onError(Call call, Exception e) {
                outcome[0] = e;
            }

            @Override
            public void onResponse(File response) {
                outcome[0] = response;
            }
        });
        // Up to 500 rounds of 10 ms, about 5 s, each idling the main looper to run posted
        // callbacks.
        for (int i = 0; i < 500 && outcome[0] == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull("no outcome", outcome[0]);
    }
}
