/*
 * Sends GameApi requests for a game's info and its series list to a local StubServer and checks
 * the parsed results, the visitor id that gets stored, and the error path. Two presenters with
 * overridden callbacks record what arrives in fields. Await.until polls those fields, because
 * replies arrive off the test thread.
 */
package com.galdetix.gamezonesdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galdetix.gamezonesdk.Await;
import com.galdetix.gamezonesdk.GameZoneSdk;
import com.galdetix.gamezonesdk.bean.GameUrlBean;
import com.galdetix.gamezonesdk.bean.SeriesInfo;
import com.galdetix.gamezonesdk.bean.SeriesListModel;
import com.galdetix.gamezonesdk.callback.GameUrlCallback;
import com.galdetix.gamezonesdk.callback.SeriesListCallback;
import com.galdetix.gamezonesdk.game.presenter.DeepLinkGamePresenter;
import com.galdetix.gamezonesdk.game.presenter.SeriesGameListPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GameApiTest {
    private StubServer server;
    private GameUrlBean game;
    private SeriesListModel series;
    /**
     * Failures from either presenter add to this one counter; each test expects exactly one
     * failure, from its last request.
     */
    private int errors;

    /**
     * The null constructor argument leaves the presenter without a view; the overrides only record
     * the result.
     */
    private final DeepLinkGamePresenter deepLink = new DeepLinkGamePresenter(null) {
        @Override
        public void onUrlLoaded(GameUrlBean data) {
            game = data;
        }

        @Override
        public void onLoadError() {
            errors++;
        }
    };

    private final SeriesGameListPresenter seriesList = new SeriesGameListPresenter(null) {
        @Override
        public void onDataLoaded(SeriesListModel model) {
            series = model;
        }

        @Override
        public void onRequestFailed() {
            errors++;
        }
    };

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick any free port; server.url() gives the address that was used.
        server = StubServer.start(0);
        GameZoneSdk.setApplication(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void gameInfoDeliversTheGameAndKeepsTheVisitorId() throws Exception {
        GameApi.requestGameInfo("star01", "", "", new GameUrlCallback(deepLink));
        Await.until(() -> game != null);
        // The game URL is built on the stub server's own address, so the check holds for whichever
        // port was chosen.
        assertEquals(server.url() + "/h5/games/star01/index.html", game.realGameUrl);
        assertTrue(game.seriesInfo.judgeSeriesGame());
        assertFalse(game.visitorId.isEmpty());
        // The visitor id from the reply is saved under "visitor_id" in PreferenceUtils.
        assertEquals(game.visitorId, PreferenceUtils.getString("visitor_id", ""));

        GameApi.requestGameInfo("unknown", "", "", new GameUrlCallback(deepLink));
        Await.until(() -> errors > 0);
        assertEquals(1, errors);
    }

    @Test
    public void seriesListDropsInvalidEntriesAndKeepsTwenty() throws Exception {
        GameApi.requestSeriesGameList("star01", new SeriesListCallback(seriesList));
        Await.until(() -> series != null);
        assertEquals(20, series.data.gameList.size());
        for (SeriesInfo info : series.data.gameList) {
            // All 20 entries kept have a non-empty name and a link.
            assertFalse(info.name.isEmpty() || info.link == null);
        }

        GameApi.requestSeriesGameList("unknown", new SeriesListCallback(seriesList));
        Await.until(() -> errors > 0);
        assertEquals(1, errors);
    }

    @Test
    public void unreachableServerGivesTheError() throws Exception {
        String url = server.url();
        server.stop();
        server = null;
        // Points "stubs.server" at the stopped server's address, so the request cannot connect and
        // goes through the error callback.
        System.setProperty("stubs.server", url);
        GameApi.requestGameInfo("star01", "", "", new GameUrlCallback(deepLink));
        Await.until(() -> errors > 0);
        assertEquals(1, errors);
        assertNull(game);
        System.clearProperty("stubs.server");
    }
}
