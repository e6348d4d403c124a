/*
 * Serializable holder of a time value and a list of banned-speak media messages, with accessors
 * and a reset that returns both to their starting state.
 */
package com.dradenor.yike.mvp.record.signals;

import kotlin.jvm.internal.Intrinsics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.video.message.MediaMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class SignalBanState implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private long time = 0L;
    private List<MediaMessage> bannedSpeakList = new ArrayList();

    public final long getTime() {
        return this.time;
    }

    public final void setTime(long time) {
        this.time = time;
    }

    public final List<MediaMessage> getBannedSpeakList() {
        return this.bannedSpeakList;
    }

    public final void setBannedSpeakList(List<MediaMessage> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 48946, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // The Kotlin null check throws when list is null, so this setter never leaves the field
        // null.
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.bannedSpeakList = list;
    }

    public final void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48947, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.time = 0L;
        // The held list is cleared in place rather than replaced, so a list passed to
        // setBannedSpeakList or obtained from getBannedSpeakList is emptied as well.
        this.bannedSpeakList.clear();
    }
}
