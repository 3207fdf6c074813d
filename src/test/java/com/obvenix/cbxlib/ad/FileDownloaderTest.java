/*
 * Tests FileDownloader and DownloadTaskManager against a Loopback server. Each listener callback
 * is recorded as a string in events, and add() asserts it runs on the main looper, so every test
 * also checks where callbacks are delivered. The tests cover a full download and its event order,
 * refusing a URL that is already downloading, the bounds on thread count, refusing a duplicate id
 * or URI, failure on a non-200 response, and retries on a dropped connection.
 */
package com.obvenix.cbxlib.ad;

import android.net.Uri;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static com.lanrilio.www.TestUtil.waitUntil;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {
    private Loopback web;
    private FileDownloader downloader;
    private final List<String> events = new ArrayList<>();
    private final DownloadListener recorder = new DownloadListener() {
        public void onStart(int id, long length) { add("start " + id + " " + length); }
        public void onRetry(int id) { add("retry " + id); }
        public void onProgress(int id, long finished, long total) { add("progress " + finished + "/" + total); }
        public void onSuccess(int id, String path) { add("success " + id + " " + path); }
        public void onFailure(int id, int failedType, String errMsg) { add("failure " + id + " " + failedType); }
    };

    private void add(String event) {
        // Fails the callback if it runs on any thread other than the main looper.
        assertSame(Looper.getMainLooper(), Looper.myLooper());
        events.add(event);
    }

    private String last() {
        // Returns "" when no event has arrived yet, so the startsWith checks inside waitUntil are
        // safe from the start.
        return events.isEmpty() ? "" : events.get(events.size() - 1);
    }

    @Before
    public void setUp() throws Exception {
        web = new Loopback();
        downloader = new FileDownloader.Builder().context(RuntimeEnvironment.getApplication()).prepare().build();
    }

    @After
    public void tearDown() {
        web.server.stop(0);
    }

    private static String path(String name) {
        return new File(FileDownloader.downloadDir(RuntimeEnvironment.getApplication()), name).getPath();
    }

    @Test
    public void downloadsUrlToFileThenAcceptsTheUrlAgain() throws Exception {
        byte[] body = new byte[20000];
        Arrays.fill(body, (byte) 7);
        // The latch holds the server's answer, so the second add below happens while the first
        // download of the same URL is still in progress.
        CountDownLatch hold = new CountDownLatch(1);
        String url = web.serve("/file.bin", 200, body, hold);
        int id = downloader.add(url, path("file.bin"), recorder);
        // Refused with -1 even though the target path differs: the URL alone counts.
        assertEquals(-1, downloader.add(url, path("other.bin"), recorder));
        hold.countDown();
        waitUntil(() -> last().startsWith("success"));
        // Expected order: first a start event with the id and a length of 20000, then progress
        // ending at 20000/20000 just before the success event with the file path.
        assertEquals("start " + id + " 20000", events.get(0));
        assertEquals("progress 20000/20000", events.get(events.size() - 2));
        assertEquals("success " + id + " " + path("file.bin"), last());
        assertArrayEquals(body, Files.readAllBytes(new File(path("file.bin")).toPath()));
        // Once finished, the same URL is accepted again, with an id larger than the first.
        assertTrue(downloader.add(url, path("file.bin"), recorder) > id);
    }

    @Test
    public void threadCountOutsideOneToTenFallsBackToThree() throws Exception {
        Field workers = DownloadTaskManager.class.getDeclaredField("workers");
        workers.setAccessible(true);
        // Each pair is {threads asked, workers expected}: 0 and 11 fall back to 3, while 1 and 10
        // are kept.
        for (int[] c : new int[][]{{0, 3}, {11, 3}, {1, 1}, {10, 10}}) {
            assertEquals(c[1], ((Object[]) workers.get(new DownloadTaskManager(c[0]))).length);
        }
    }

    @Test
    public void duplicateIdOrUriRejectedUntilRemoved() {
        DownloadTaskManager manager = new DownloadTaskManager(1);
        DownloadTask task = new DownloadTask(1, Uri.parse("http://h/a"), "a", recorder);
        assertTrue(manager.enqueue(task));
        // The same id with another URI is refused, and so is another id with the same URI. After
        // task.finish() the original id and URI are accepted again.
        assertFalse(manager.enqueue(new DownloadTask(1, Uri.parse("http://h/b"), "b", recorder)));
        assertFalse(manager.enqueue(new DownloadTask(2, Uri.parse("http://h/a"), "b", recorder)));
        task.finish();
        assertTrue(manager.enqueue(new DownloadTask(1, Uri.parse("http://h/a"), "a", recorder)));
    }

    @Test
    public void non200FailsWithTheCodeWithoutRetry() throws Exception {
        // An empty body makes Loopback send no body at all. The expected result is a single
        // failure carrying 404, with no start or retry events.
        int id = downloader.add(web.serve("/missing", 404, new byte[0]), path("missing"), recorder);
        waitUntil(() -> !events.isEmpty());
        assertEquals(Arrays.asList("failure " + id + " 404"), events);
    }

    @Test
    public void droppedConnectionRetriesThenFails() throws Exception {
        // Declares 1000 bytes but sends 10 and closes, so the client sees the stream end early.
        web.server.createContext("/drop", x -> {
            x.sendResponseHeaders(200, 1000);
            x.getResponseBody().write(new byte[10]);
            x.close();
        });
        int id = downloader.add(web.url("/drop"), path("drop"), recorder);
        waitUntil(() -> last().startsWith("failure"));
        assertEquals("failure " + id + " -1", last());
        // A dropped connection is retried exactly MAX_RETRIES times before the final failure with
        // type -1.
        assertEquals(DownloadThread.MAX_RETRIES, events.stream().filter(e -> e.equals("retry " + id)).count());
    }
}
