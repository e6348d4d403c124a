/*
 * Joins ComponentProvider and AnimationService with shown-state queries and setters, adding
 * default isExpanded and fold methods built only on isShown and setShownAnimated.
 */
package com.dradenor.yike.mvp.animation;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

public interface Expandable extends ComponentProvider, AnimationService {
    boolean isAnimating();

    boolean isShown();

    void setShown(boolean shown);

    void setShownAnimated(boolean shown, HybridWebView.WebViewCallback webViewCallback, boolean animated);

    /** Whether the component is expanded (shown). */
    default boolean isExpanded() {
        return isShown();
    }

    /** Folds the component, with or without animation. */
    default void fold(boolean animated) {
        // Passes a null WebViewCallback, so callers of fold cannot supply one.
        setShownAnimated(false, null, animated);
    }
}
