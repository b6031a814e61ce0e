/*
 * Exercises the game-top panel on the home page against a server started by the test, whose answer
 * comes from a data folder named by the "stubs.data" property. It covers the three-game default
 * list, the error and retry path, and the single-game layout. It also covers refetches on retry,
 * on a LoginEvent and on returning to the home tab. Each test waits by polling the views while
 * idling the looper.
 */
package com.veltetor.homepages.gametop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdetix.gamezonesdk.game.ui.GameActivity;
import com.galdetix.gamezonesdk.game.ui.GameFragment;
import com.veltetor.AppTest;
import com.veltetor.R;
import com.veltetor.base.bus.BusProvider;
import com.veltetor.homepages.HomePageFragment;
import com.veltetor.utils.eventmodel.LoginEvent;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

public class GameTopManagerTest extends AppTest {
    private static final String ONE_GAME = "[{\"game_code\":\"g1\",\"title\":\"Solo\",\"desc\":\"One game\","
            + "\"play_num\":7,\"link\":\"/h5/games/g1/index.html\"}]";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StubServer server;

    /**
     * errorShowsRetry starts no server, hence the null check; clearing the property keeps one
     * test's data from reaching the next.
     */
    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
        System.clearProperty("stubs.data");
    }

    /** Points the server stand-in at a data folder holding this game-top list. */
    private void serve(String games) throws Exception {
        File dir = folder.newFolder();
        Files.write(new File(dir, "gametop.json").toPath(), games.getBytes("UTF-8"));
        System.setProperty("stubs.data", dir.getPath());
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    /**
     * Gives the condition up to 500 rounds of a 10 ms sleep plus idle, about five seconds, then
     * fails if it still does not hold.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private int px(int dimen) {
        return activity.getResources().getDimensionPixelSize(dimen);
    }

    private boolean visible(int id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void listFromTheServerOpensItsGamesAndMoreOpensTheGameZone() throws Exception {
        // With no data folder set, the server answers with its default list, which the test
        // expects to hold three games, the first titled "Star Trip 1".
        server = StubServer.start(0);
        start();
        RecyclerView list = (RecyclerView) view(R.id.gametop_recycleview);
        await(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(visible(R.id.gametop_list_contain) && !visible(R.id.gametop_empty));
        // Idling lets layout finish so the panel's top is final before it is compared with the
        // list-height dimension.
        idle(50);
        assertEquals(px(R.dimen.sliding_up_panel_main_view_height_gametop), view(R.id.bottom_sliding_panel).getTop());
        assertEquals("Star Trip 1", ((TextView) list.getChildAt(0).findViewById(R.id.gametop_item_title)).getText());

        // Tapping a game starts GameActivity.
        list.getChildAt(0).performClick();
        assertEquals(GameActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        ((HomePageFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame_tab_container))
                .setNightMode(true);
        assertEquals(activity.getResources().getColor(R.color.C011),
                ((TextView) view(R.id.gametop_title_tv)).getCurrentTextColor());
        // The title row opens the game zone, so some GameFragment must end up visible.
        view(R.id.gametop_title_contain).performClick();
        boolean gameShown = false;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            gameShown |= f instanceof GameFragment && !f.isHidden();
        }
        assertTrue(gameShown);
    }

    @Test
    public void errorShowsRetry() throws Exception {
        // No server is started and the address points where the request is expected to fail, so
        // the error view must appear.
        System.setProperty("stubs.server", "http://127.0.0.1:9");
        start();
        await(() -> visible(R.id.gametop_error));
        assertTrue(!visible(R.id.gametop_empty) && !visible(R.id.gametop_one_contain));
    }

    @Test
    public void emptyAnswerShowsRetryAndRetryLoginAndUpdateFetchAgain() throws Exception {
        // An empty list counts as an error, not as the empty state.
        serve("[]");
        server = StubServer.start(0);
        start();
        await(() -> visible(R.id.gametop_error));
        assertTrue(!visible(R.id.gametop_empty));

        serve(ONE_GAME);
        // The retry button fetches again, and the one game now served switches the panel to the
        // single-game layout, which has its own panel height.
        view(R.id.gametop_error_btn).performClick();
        await(() -> visible(R.id.gametop_one_contain));
        assertEquals("Solo", ((TextView) view(R.id.gametop_one_name)).getText());
        assertEquals(px(R.dimen.sliding_up_panel_main_view_height_gametop_one), view(R.id.bottom_sliding_panel).getTop());

        // Without the data folder the default list comes back, so after the LoginEvent the panel
        // must show the list again.
        System.clearProperty("stubs.data");
        BusProvider.getInstance().post(new LoginEvent());
        await(() -> visible(R.id.gametop_list_contain) && !visible(R.id.gametop_one_contain));

        serve(ONE_GAME);
        ViewGroup bar = (ViewGroup) view(R.id.home_bottom_bar);
        // Leaving home for tab 3 and coming back fetches once more, picking up the single game
        // served again.
        bar.getChildAt(3).performClick();
        bar.getChildAt(0).performClick();
        await(() -> visible(R.id.gametop_one_contain));
    }
}
