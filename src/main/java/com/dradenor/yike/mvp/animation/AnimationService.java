package com.dradenor.yike.mvp.animation;

/**
 * A room service that shows an animated panel; tells whether the panel is shown.
 */
public interface AnimationService {
    boolean isShown();
}
