package com.privevia.assemble.c.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.privevia.assemble.util.FileUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubs.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {

    private static ContentServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ContentServer.start();
    }

    /** Records the events, each with whether it came on the main thread. */
    static class Recorder implements DownloadListener {
        final List<String> events = new ArrayList<>();
        File file;
        boolean offMain;

        @Override
        public void onFailure(Exception e) {
            add("failure");
        }

        @Override
        public void onSuccess(File f) {
            file = f;
            add("success");
        }

        @Override
        public void onProgress(long currentBytes, long totalBytes, boolean done) {
            add("progress " + currentBytes + "/" + totalBytes + " " + done);
        }

        private void add(String event) {
            offMain |= Looper.myLooper() != Looper.getMainLooper();
            events.add(event);
        }

        void await() throws InterruptedException {
            for (int i = 0; i < 500 && !events.contains("success") && !events.contains("failure"); i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
        }
    }

    @Test
    public void downloadWritesTheFileAndEndsWithFullProgressThenSuccessOnTheMainThread() throws Exception {
        String url = "http://oss.example/shell/banner.png";
        String dir = new File(FileUtils.getStorageDir(), "CallAssistant/WALL_PAPER").getPath();
        File target = FileUtils.getFile(dir, FileUtils.getFileName(url + "?v=1"));
        Recorder recorder = new Recorder();

        FileDownloader.create().download(url, target, recorder);
        recorder.await();

        byte[] expected = Files.readAllBytes(server.fileFor(url).toPath());
        assertEquals("banner.png", target.getName());
        assertEquals("progress " + expected.length + "/" + expected.length + " true", recorder.events.get(0));
        assertEquals("success", recorder.events.get(1));
        assertSame(target, recorder.file);
        assertArrayEquals(expected, Files.readAllBytes(target.toPath()));
        assertFalse(recorder.offMain);
    }

    @Test
    public void failedDownloadDeletesTheFileMadeBeforeIt() throws Exception {
        String dir = new File(FileUtils.getStorageDir(), "CallAssistant/CALLER_SHOW").getPath();
        File target = FileUtils.createFile(dir, "missing.mp4");
        assertTrue(FileUtils.isFileExist(dir, "missing.mp4"));
        Recorder recorder = new Recorder();

        FileDownloader.create().download("http://oss.example/shell/missing.mp4", target, recorder);
        recorder.await();

        assertEquals("[failure]", recorder.events.toString());
        assertFalse(FileUtils.exists(dir, "missing.mp4"));
    }
}
