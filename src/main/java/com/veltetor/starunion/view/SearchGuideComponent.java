/*
 * A guide tip that shows the search guide text below its target.
 */
package com.veltetor.starunion.view;

import com.veltetor.R;

public class SearchGuideComponent extends TipComponent {

    public SearchGuideComponent() {
        super(R.string.guide_search);
    }
}
