/*
 * A guide tip that shows the weather guide text below its target.
 */
package com.veltetor.starunion.view;

import com.veltetor.R;

public class WeatherComponent extends TipComponent {

    public WeatherComponent() {
        super(R.string.guide_weather);
    }
}
