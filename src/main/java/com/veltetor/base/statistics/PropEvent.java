package com.veltetor.base.statistics;

/**
 * One statistics event with its properties, built in a chain.
 */
public class PropEvent {
    public final String eventId;
    public String type;
    public String pageName;

    private PropEvent(String eventId) {
        this.eventId = eventId;
    }

    public static PropEvent ofEventId(String eventId) {
        return new PropEvent(eventId);
    }

    public PropEvent type(String type) {
        this.type = type;
        return this;
    }

    public PropEvent pageName(String pageName) {
        this.pageName = pageName;
        return this;
    }

    @Override
    public String toString() {
        return eventId + "{type=" + type + ", pageName=" + pageName + "}";
    }
}
