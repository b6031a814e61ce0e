/*
 * Holds two int switches for web view gestures, over-scroll drag and refresh. Each is on only when
 * it equals ENABLE (1), so 0 and any other value mean off.
 */
package com.galdetix.gamezonesdk.bean;

public class WebviewGestureControl {
    public static final int ENABLE = 1;
    private int overScrollDrag;
    private int refresh;

    public boolean enableOverScrollDrag(){
        return overScrollDrag == ENABLE;
    }

    public boolean enableRefresh() {
        return refresh == ENABLE;
    }

    public int getOverScrollDrag() {
        return overScrollDrag;
    }

    public int getRefresh() {
        return refresh;
    }

    public void setOverScrollDrag(int overScrollDrag) {
        this.overScrollDrag = overScrollDrag;
    }

    public void setRefresh(int refresh) {
        this.refresh = refresh;
    }
}
