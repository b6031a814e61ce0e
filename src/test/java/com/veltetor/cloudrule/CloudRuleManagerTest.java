/*
 * Checks how cloud rules get installed. First the app copies its bundled white-site list, then it
 * downloads each rule from a StubServer and writes it into the files directory. Version getters,
 * loaded rule sets and file contents are checked, and a rule whose md5 does not match is rejected.
 * The server runs for the whole class because the app starts its update on its own at launch.
 * Tests poll for results, since downloads run on their own thread.
 */
package com.veltetor.cloudrule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galdetix.gamezonesdk.Await;
import com.veltetor.base.util.StreamUtils;
import com.veltetor.cloudrule.model.CloudRuleModel;
import com.veltetor.js.adblock.AdBlockRuleVersion;
import com.veltetor.js.adblock.AdFilter;
import com.veltetor.js.appwhite.AppWhiteListConfig;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CloudRuleManagerTest {
    private static StubServer server;
    /**
     * Rule files are written to the application's files directory, which is where every check
     * reads them.
     */
    private final File dir = RuntimeEnvironment.getApplication().getFilesDir();

    @BeforeClass
    public static void startServer() throws IOException {
        server = StubServer.start(0); // before the app starts its update
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static String read(File file) throws IOException {
        // A missing file reads as null, so an equality check fails with a clear message instead of
        // throwing.
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
    }

    private static String data(String name) throws IOException {
        // Expected content comes from the same data files the stub server serves.
        return read(StubServer.dataFile("cloudrules/" + name));
    }

    @Test
    public void startCopiesBundledSitesThenInstallsTheServersRules() throws Exception {
        // the fetch waits for the main looper, so the first-launch copy can be seen alone
        for (int i = 0; i < 500 && !"m.browser.example\ngamezone.example\n".equals(read(new File(dir, "white_sites"))); i++) {
            Thread.sleep(10);
        }
        assertEquals("m.browser.example\ngamezone.example\n", read(new File(dir, "white_sites")));

        // Waits until every rule type shows an installed version or loaded rules; the exact
        // versions and files are checked only after that.
        Await.until(() -> "2".equals(NightModeRuleManager.getVersion()) && !AppWhiteListConfig.getVersion().isEmpty()
                && !AdBlockRuleVersion.getAbpVersion().isEmpty() && !AdBlockRuleVersion.getExVersion().isEmpty()
                && !AdBlockRuleVersion.getWhiteListVersion().isEmpty() && WhiteSitesManager.isWhiteSite("m.news.example")
                && NightModeRuleManager.getNightModeJs() != null && AppWhiteListConfig.isWhiteApp("weixin")
                && !AdFilter.getInstance().getRules("libadblockrules.txt").isEmpty());
        assertEquals("20240301", AdBlockRuleVersion.getAbpVersion());
        assertEquals("20240302", WhiteSitesManager.getVersion());
        assertEquals(data("abp_rule.txt"), read(new File(dir, "libadblockrules.txt")));
        // The downloaded white-domain list replaces the bundled copy in white_sites.
        assertEquals(data("white_domain.txt"), read(new File(dir, "white_sites")));
        assertEquals(2, AdFilter.getInstance().getRules("libadblockextrules.txt").size());
        assertTrue(AdFilter.getInstance().getRules("libadwhitedomainrules.txt").contains("@@||pay.example^"));
        // The night-mode script is saved under a name that carries its version, 2.
        assertEquals(data("night_mode.js"), read(new File(dir, "night_mode_2.js")));
        assertTrue(NightModeRuleManager.getNightModeJs().contains("#1e1e1e"));
    }

    @Test
    public void ruleWhoseMd5DoesNotMatchIsNotWritten() throws Exception {
        // Its md5 is a fixed value that does not match the served file; the good rule's md5 is
        // computed from the file itself.
        CloudRuleModel bad = rule("abp_rule", "0123456789abcdef0123456789abcdef");
        CloudRuleModel good = rule("ex_rule",
                StreamUtils.getMd5(new FileInputStream(StubServer.dataFile("cloudrules/ex_rule.txt"))));
        CloudRuleManager.updateRule(bad);
        CloudRuleManager.updateRule(good); // one download thread: done after the bad one
        // Waits for the ex rule's version to become "99", the value rule() sets; by then the bad
        // download has also finished.
        for (int i = 0; i < 500 && !"99".equals(AdBlockRuleVersion.getExVersion()); i++) {
            Thread.sleep(10);
        }
        assertEquals(data("ex_rule.txt"), read(new File(dir, "libadblockextrules.txt")));
        // Because of the mismatch, the abp version stays empty and its file is never created.
        assertEquals("", AdBlockRuleVersion.getAbpVersion());
        assertFalse(new File(dir, "libadblockrules.txt").exists());
    }

    private static CloudRuleModel rule(String name, String md5) {
        CloudRuleModel model = new CloudRuleModel();
        model.name = name;
        model.version = "99";
        model.md5 = md5;
        // Each rule is served by the stub's /cloudrule/file endpoint, picked by the name query.
        model.url = server.url() + "/cloudrule/file?name=" + name;
        return model;
    }
}
