/*
 * Supplies a default chat button layout and normal and pressed icons, with the shadow off unless
 * an implementer overrides these.
 */
package com.dradenor.yike.mvp.chat.style;

public interface ChatButtonStyle {
    default int getLayoutRes() {
        return 2131558866;
    }

    default int getNormalIconRes() {
        return 2131234153;
    }

    default int getPressedIconRes() {
        return 2131234157;
    }

    default boolean isShadowEnabled() {
        return false;
    }
}
