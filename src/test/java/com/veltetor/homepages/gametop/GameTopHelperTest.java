/*
 * Checks that app start requests the game-top switch and stores it in the "browser_prefs"
 * preferences under the helper's switch key. It also checks that the helper keeps answering from
 * the value it read until refreshSwitch is called.
 */
package com.veltetor.homepages.gametop;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.veltetor.AppTest;
import com.veltetor.base.util.PreferenceUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;

public class GameTopHelperTest extends AppTest {
    private static StubServer server;

    /** Running before the app starts, so the start's own switch request reaches it. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void forgetHelper() {
        // Drops the helper singleton and the data-folder property so the next test starts from a
        // fresh helper and the server's default data.
        GameTopHelper.Companion.setInstance(null);
        System.clearProperty("stubs.data");
    }

    /**
     * Polls up to 500 rounds of a 10 ms sleep plus idle, about five seconds, until the key exists,
     * then returns its value, or false if it is absent.
     */
    private static boolean stored() throws InterruptedException {
        for (int i = 0; i < 500 && !hasSwitch(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        assertTrue(hasSwitch());
        return PreferenceUtils.getBoolean(RuntimeEnvironment.getApplication(), GameTopHelper.Companion.getSwitchKey(), false);
    }

    /**
     * Tests the key's presence, not its value, so a stored false also ends the wait.
     */
    private static boolean hasSwitch() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("browser_prefs", 0)
                .contains(GameTopHelper.Companion.getSwitchKey());
    }

    @Test
    public void startAsksTheSwitchAndTheHelperAnswersFromIt() throws Exception {
        assertTrue(stored());

        File dir = Files.createTempDirectory("gametop").toFile();
        Files.write(new File(dir, "gametop.json").toPath(), "[]".getBytes("UTF-8"));
        System.setProperty("stubs.data", dir.getPath());
        GameTopHelper helper = GameTopHelper.Companion.getRequireInstance();
        // Cleared so that stored() waits for this request's answer, not the one from start.
        RuntimeEnvironment.getApplication().getSharedPreferences("browser_prefs", 0).edit().clear().commit();
        helper.requestGameTopSwitch();
        assertFalse(stored());
        // Still true although false was just stored; only refreshSwitch makes the helper read it
        // again.
        assertTrue(helper.isOpenGameTopDz());
        helper.refreshSwitch();
        assertFalse(helper.isOpenGameTopDz());
    }
}
