/*
 * Checks that server addresses come from the environment selected in the "env_switcher"
 * preferences.
 */
package com.veltetor.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerUrlsTest {

    @Test
    public void addressesFollowTheEnvironment() {
        // Browser.onCreate registered the build's environment
        assertEquals("https://app.browser.example", ServerUrls.getAppServerUrl());
        // Writing "st2" under env_browser2345 changes the addresses read right after, with no
        // restart, so the getters must follow the stored setting each time they are called.
        RuntimeEnvironment.getApplication().getSharedPreferences("env_switcher", 0).edit()
                .putString("env_browser2345", "st2").commit();
        assertEquals("http://mbrowser.st2.browser-test.example", ServerUrls.getMbrowserUrl());
        assertEquals("https://passport.st2.browser-test.example", ServerUrls.getPassportUrl());
    }
}
