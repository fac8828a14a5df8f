/*
 * Runs HttpDownManager against a local JDK HttpServer. The server has three paths: a body with a
 * known length, the same body with no length, and a 404. download starts one transfer and pumps
 * the main looper until the Recorder sees complete or error. The Recorder logs the callback order
 * and the progress pairs, and checks that the progress and complete callbacks run on the main
 * thread.
 */
package com.calvavel.module.upgrade.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The update download (AppDownloadUtil): file written, callbacks on the main thread, progress only with a known total. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpDownManagerTest {

    /**
     * Each test gets fresh target files, which are deleted after it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    /**
     * Filled with (byte) i, a repeating 0..255 pattern, so a dropped or misplaced chunk shows up
     * in the byte comparison.
     */
    private final byte[] apk = new byte[100_000];
    private String base;

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            // A positive length sends Content-Length: 100000, so the download knows its total.
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        server.createContext("/chunked.apk", exchange -> {
            // A length of 0 makes the JDK server use chunked encoding with no Content-Length,
            // which is the unknown-total case.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        server.createContext("/missing.apk", exchange -> {
            // A length of -1 means a response with no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    private static class Recorder extends HttpProgressOnNextListener {
        final List<String> events = new ArrayList<>();
        final List<long[]> progress = new ArrayList<>();
        boolean done;

        @Override
        public void onNext(Object object) {
            events.add("next");
        }

        @Override
        public void onStart() {
            events.add("start");
        }

        @Override
        public void onComplete() {
            // If this fails off the main thread, the throw comes before events.add and done, so
            // the test then sees no complete event.
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            events.add("complete");
            done = true;
        }

        @Override
        public void updateProgress(long readLength, long countLength) {
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            progress.add(new long[]{readLength, countLength});
        }

        @Override
        public void onError(Throwable e) {
            // Keeps the base class's onError behaviour before recording the event.
            super.onError(e);
            events.add("error");
            done = true;
        }
    }

    private Recorder download(String path, File target) throws Exception {
        Recorder recorder = new Recorder();
        DownInfo info = new DownInfo(base + path, recorder);
        info.setSavePath(target.getAbsolutePath());
        HttpDownManager.getInstance().startDown(info);
        // After 10 seconds the loop gives up and returns a recorder with done still false, so the
        // event assertions fail instead of the test hanging. Idling the main looper runs the
        // callbacks posted there. The sleep leaves time for the transfer thread.
        long end = System.currentTimeMillis() + 10_000;
        while (!recorder.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return recorder;
    }

    @Test
    public void apkIsSavedWithProgressAgainstTheTotal() throws Exception {
        File target = tmp.newFile("app.apk");
        Recorder r = download("/app.apk", target);

        // Exact order: one start, one next, one complete, and no error.
        assertEquals("[start, next, complete]", r.events.toString());
        assertArrayEquals(apk, Files.readAllBytes(target.toPath()));
        // 100,000 bytes must be reported in more than one step.
        assertTrue(r.progress.size() > 1);
        long[] last = r.progress.get(r.progress.size() - 1);
        // The last step reports every byte read, and every step carries the full total.
        assertEquals(apk.length, last[0]);
        for (long[] p : r.progress) {
            assertEquals(apk.length, p[1]);
        }
    }

    @Test
    public void unknownLengthGivesNoProgressAndAFailureGivesOnError() throws Exception {
        File target = tmp.newFile("chunked.apk");
        Recorder chunked = download("/chunked.apk", target);
        assertEquals("[start, next, complete]", chunked.events.toString());
        // With no Content-Length, no progress is reported, yet the whole file is still written.
        assertEquals(0, chunked.progress.size());
        assertArrayEquals(apk, Files.readAllBytes(target.toPath()));

        Recorder missing = download("/missing.apk", tmp.newFile("missing.apk"));
        // A 404 gives start then error, with neither next nor complete.
        assertEquals("[start, error]", missing.events.toString());
    }
}
