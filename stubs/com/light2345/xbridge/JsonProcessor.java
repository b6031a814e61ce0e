/*
 * Stand-in for XBridge's JsonProcessor (vendor module com.light2345.xbridge, not on a served registry): turns the
 * objects that built-in actions answer with into JSON.
 */
package com.light2345.xbridge;

public interface JsonProcessor {
    String toJsonString(Object obj);
}
