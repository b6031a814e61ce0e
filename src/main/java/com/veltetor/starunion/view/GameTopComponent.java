/*
 * A guide tip that shows the game-top guide text below its target.
 */
package com.veltetor.starunion.view;

import com.veltetor.R;

public class GameTopComponent extends TipComponent {

    public GameTopComponent() {
        super(R.string.guide_gametop);
    }
}
