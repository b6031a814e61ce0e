/*
 * Gives access to whichever tab is currently shown.
 */
package com.veltetor.webframe.base;

/**
 * The browser's web-page controller, offered as the service "BrowserActivity_webview_controller".
 */
public interface IWebViewController {
    ITab getCurrentTab();
}
