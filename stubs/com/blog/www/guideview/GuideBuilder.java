/*
 * Stand-in for the guide-view library's GuideBuilder (com.blog.www.guideview; modified copy): collects the target
 * view, the mask's alpha, the highlight's corner radius and padding, an extra top padding, whether the mask also
 * covers the target and whether touches outside the target pass through, and the components; then builds the Guide.
 */
package com.blog.www.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GuideBuilder {

    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismiss();
    }

    View target;
    int alpha = 255;
    int corner;
    int padding;
    int paddingTop;
    boolean overlayTarget;
    boolean outsideTouchable;
    final List<Component> components = new ArrayList<>();

    /** The view to highlight. */
    public GuideBuilder setTargetView(View view) {
        target = view;
        return this;
    }

    /** The mask's alpha, 0-255. */
    public GuideBuilder setAlpha(int maskAlpha) {
        alpha = maskAlpha;
        return this;
    }

    /** The highlight's corner radius in px. */
    public GuideBuilder setHighTargetCorner(int radius) {
        corner = radius;
        return this;
    }

    /** Space in px around the target inside the highlight. */
    public GuideBuilder setHighTargetPadding(int px) {
        padding = px;
        return this;
    }

    /** True: the mask covers the target too (no highlight). */
    public GuideBuilder setOverlayTarget(boolean overlay) {
        overlayTarget = overlay;
        return this;
    }

    /** True: touches outside the target pass through the mask. */
    public GuideBuilder setOutsideTouchable(boolean touchable) {
        outsideTouchable = touchable;
        return this;
    }

    /** Extra space in px above the target inside the highlight (may be negative). */
    public GuideBuilder setHighTargetPaddingTop(int px) {
        paddingTop = px;
        return this;
    }

    public GuideBuilder addComponent(Component component) {
        components.add(component);
        return this;
    }

    /** Builds the guide. */
    public Guide createGuide() {
        return new Guide(this);
    }
}
