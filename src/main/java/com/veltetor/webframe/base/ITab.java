package com.veltetor.webframe.base;

/**
 * One browser tab (a web page with its history).
 */
public interface ITab {
    void resetTab();
}
