/*
 * A bus event that pairs an integer action tag with an untyped value; receivers cast eventObj
 * according to the tag.
 */
package com.veltetor.utils.eventmodel;

/**
 * A tool-bar action: eventTag says which (4: the news refresh animation), eventObj carries its value.
 */
public class ToolBarEvent {
    public int eventTag;
    public Object eventObj;

    public ToolBarEvent(int eventTag, Object eventObj) {
        this.eventTag = eventTag;
        this.eventObj = eventObj;
    }
}
