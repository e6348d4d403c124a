/*
 * Holds only an empty companion object, created once as a static constant; neither class declares
 * fields or behaviour.
 */
package com.dradenor.yike.mvp.plugin.onwall.chat;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ChatAction {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
