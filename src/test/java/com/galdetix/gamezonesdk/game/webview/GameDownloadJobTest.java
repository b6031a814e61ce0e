/*
 * Runs a whole download as the page would start it. Before each test the SDK application is set,
 * and an installer is set that records the path it is given. A GameWebView subclass records every
 * progress value the SDK pushes through callHandler. download waits until either the installer has
 * run or -1 has been pushed. tearDown stops the server and clears the installer so no later test
 * sees it.
 */
package com.galdetix.gamezonesdk.game.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galdetix.gamezonesdk.Await;
import com.galdetix.gamezonesdk.GameZoneSdk;
import com.galdetix.gamezonesdk.bean.GameSDKConfig;
import com.galdetix.gamezonesdk.game.notification.DownloadNotificationCache;
import com.galdetix.gamezonesdk.game.view.GameWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** A page's download: the web view's download listener through the SDK downloader to the installer. */
@RunWith(RobolectricTestRunner.class)
public class GameDownloadJobTest {
    private StubServer server;
    private final List<Integer> pushed = new ArrayList<>();
    private String installed;
    private GameWebView page;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        GameZoneSdk.setApplication(RuntimeEnvironment.getApplication());
        GameSDKConfig.setInstaller(path -> installed = path);
        page = new GameWebView(RuntimeEnvironment.getApplication()) {
            @Override
            public void callHandler(String name, String data, CallBackFunction cb) {
                try {
                    // Each push must carry an integer progress; any other payload fails the test
                    // with an AssertionError.
                    pushed.add(new JSONObject(data).getInt("progress"));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        };
    }

    @After
    public void tearDown() {
        server.stop();
        GameSDKConfig.setInstaller(null);
    }

    private void download(String url) throws InterruptedException {
        // The listener gets an empty user agent, a null content disposition, the package MIME type
        // and a length of 0, with a new GameWebSettings each time.
        new GameWebSettings.GameDownloadListener(page, new GameWebSettings())
                .onDownloadStart(url, "", null, "application/vnd.android.package-archive", 0);
        // Either outcome ends the wait: installed is set on success, and -1 is pushed on failure.
        Await.until(() -> installed != null || pushed.contains(-1));
    }

    @Test
    public void packageIsDownloadedReportedAndHandedToTheInstaller() throws Exception {
        download("https://cdn.gamezone.example/pkg/demo-game.apk");
        // Progress is pushed as 0 and then 100 twice. The file is saved under download in the
        // app's files directory, with the same bytes as the server's data file.
        assertEquals(Arrays.asList(0, 100, 100), pushed);
        File file = new File(installed);
        assertEquals(new File(RuntimeEnvironment.getApplication().getFilesDir(), "download"), file.getParentFile());
        assertArrayEquals(Files.readAllBytes(StubServer.dataFile("files/demo-game.apk").toPath()),
                Files.readAllBytes(file.toPath()));

        // without the SDK's application a progress update shows nothing
        GameZoneSdk.setApplication(null);
        try {
            // updateProgress must not throw when no application is set. finally sets the
            // application back so tearDown and other tests still have it.
            DownloadNotificationCache.getOrCreate("https://cdn.gamezone.example/pkg/other.apk").updateProgress(50);
        } finally {
            GameZoneSdk.setApplication(RuntimeEnvironment.getApplication());
        }
    }

    @Test
    public void missingPackageIsReportedToThePage() throws Exception {
        download("https://cdn.gamezone.example/pkg/missing.apk");
        // A missing package ends with -1 as the last push, and the installer never runs.
        assertEquals(Integer.valueOf(-1), pushed.get(pushed.size() - 1));
        assertNull(installed);
    }
}
