/*
 * Stand-in for XBridge's H5UserInfo (vendor module com.light2345.xbridge): the user info the built-in action
 * getPublicUserInfo hands to the page.
 */
package com.light2345.xbridge;

import java.util.Map;

public class H5UserInfo {
    public String passId;
    public String nick;
    public String profilePhoto;
    public Map<String, Object> extra;
}
