/*
 * Carries a statistics event id plus an optional type, page name, position and picture id.
 * ofEventId starts an event, and each setter returns the same object so properties can be chained
 * before StatisticsReporter.report logs its toString.
 */
package com.veltetor.base.statistics;

/**
 * One statistics event with its properties, built in a chain.
 */
public class PropEvent {
    public final String eventId;
    public String type;
    public String pageName;
    public String position;
    public String picId;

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

    public PropEvent position(String position) {
        this.position = position;
        return this;
    }

    public PropEvent picId(String picId) {
        this.picId = picId;
        return this;
    }

    @Override
    public String toString() {
        // Unset properties print as "null", e.g. ofEventId("e").type("t") gives e{type=t,
        // pageName=null, position=null, picId=null}.
        return eventId + "{type=" + type + ", pageName=" + pageName + ", position=" + position + ", picId=" + picId + "}";
    }
}
