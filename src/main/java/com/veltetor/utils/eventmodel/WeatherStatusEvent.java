/*
 * A bus event that carries one flag about the top area's look, for status-bar handlers to act on.
 */
package com.veltetor.utils.eventmodel;

/**
 * The look of the home page's top (weather) area changed; isLight: it wants light status-bar icons (a dark look).
 */
public class WeatherStatusEvent {
    public boolean isLight;

    public WeatherStatusEvent(boolean isLight) {
        this.isLight = isLight;
    }
}
