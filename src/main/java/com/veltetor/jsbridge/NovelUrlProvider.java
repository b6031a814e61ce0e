/*
 * Returns the novel tab's fixed page address from a single constant.
 */
package com.veltetor.jsbridge;

/**
 * The novel tab's page.
 */
public class NovelUrlProvider {
    private static final String NOVEL_URL = "https://novel.example/index.html";

    public static String getNovelUrl() {
        return NOVEL_URL;
    }
}
