package com.dradenor.yike.mvp.container.impl.cocos;

/** The remote switch for the in-house Cocos SDK, as the container policy reads it. */
public final class CocosSdkSwitch {
    private CocosSdkSwitch() {
    }

    public static boolean isEnabled() {
        return CocosSwitch.isCocosSdkEnabled();
    }
}
