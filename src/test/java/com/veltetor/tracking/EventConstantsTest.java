/*
 * Checks both name lookups for codes 0 through 14 against two parallel tables, where an empty
 * string marks a code with no name.
 */
package com.veltetor.tracking;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EventConstantsTest {

    @Test
    public void codesMapToTheirNames() {
        EventConstants.Companion names = EventConstants.Companion;
        String[] platforms = {"", "", "", "", "baidu", "", "bigdata", "bigdata", "", "pc360", "mobile360", "bigdata",
                "bigdata", "bigdata", ""};
        String[] sources = {"", "", "", "", "hotword", "", "web", "app", "", "hotword", "hotword", "news",
                "shortvideo", "hotword", ""};
        // Loops over the table length, so adding a code means extending both arrays.
        for (int code = 0; code < platforms.length; code++) {
            assertEquals(platforms[code], names.getPlatformName(code));
            assertEquals(sources[code], names.getSourceTypeName(code));
        }
    }
}
