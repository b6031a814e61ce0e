package com.galdetix.gamezonesdk.game.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galdetix.gamezonesdk.Await;
import com.galdetix.gamezonesdk.GameZoneSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GameDownloaderTest {
    private StubServer server;
    private boolean started;
    private final List<Integer> progress = new ArrayList<>();
    private String path;
    private int errors;

    private final DownloadCallback callback = new DownloadCallback() {
        @Override
        public void onStart() {
            started = true;
        }

        @Override
        public void onProgress(int p) {
            progress.add(p);
        }

        @Override
        public void onComplete(String p) {
            path = p;
        }

        @Override
        public void onError() {
            errors++;
        }
    };

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        GameZoneSdk.setApplication(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void downloadsThePackageToTheDownloadFolder() throws Exception {
        GameZoneSdk.getDownloader().startDownload("https://cdn.gamezone.example/pkg/demo-game.apk", callback);
        Await.until(() -> path != null || errors > 0);
        assertTrue(started);
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
        File file = new File(path);
        assertEquals(new File(RuntimeEnvironment.getApplication().getFilesDir(), "download"), file.getParentFile());
        assertArrayEquals(Files.readAllBytes(StubServer.dataFile("files/demo-game.apk").toPath()),
                Files.readAllBytes(file.toPath()));
    }

    @Test
    public void missingPackageReportsTheError() throws Exception {
        GameZoneSdk.getDownloader().startDownload("https://cdn.gamezone.example/pkg/missing.apk", callback);
        Await.until(() -> path != null || errors > 0);
        assertEquals(1, errors);
        assertNull(path);
        assertTrue(progress.isEmpty());
    }
}
