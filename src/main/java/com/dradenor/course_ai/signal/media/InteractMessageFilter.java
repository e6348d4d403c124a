/*
 * Prunes a list of media messages in place so only those whose ext map marks them as an interact
 * action remain. filterInteract walks the list with an iterator and asks isInteractAction about
 * each element. Both methods first offer the call to the Robust patch proxy and return its result
 * early when a patch handles it.
 */
package com.dradenor.course_ai.signal.media;

import kotlin.jvm.internal.Intrinsics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.video.message.MediaMessage;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class InteractMessageFilter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Mutates the caller's list, so the list must support Iterator.remove. An empty list stays
     * empty, and a null list fails the non-null check.
     */
    public static final void filterInteract(List<MediaMessage> mediaMessages) {
        if (PatchProxy.proxy(new Object[]{mediaMessages}, null, changeQuickRedirect, true, 29130, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(mediaMessages, "mediaMessages");
        Iterator iter = mediaMessages.iterator();
        while (iter.hasNext()) {
            if (!isInteractAction((MediaMessage) iter.next())) {
                // Removing through the iterator rather than the list avoids a
                // ConcurrentModificationException mid-loop.
                iter.remove();
            }
        }
    }

    // True only when the message ext carries an Integer "interact_action" equal to 3.
    private static final boolean isInteractAction(MediaMessage msg) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true, 29131, new Class[]{MediaMessage.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        Map<String, Object> signalExt = msg.getExt();
        // A message with no ext map is dropped instead of dereferencing null.
        if (signalExt == null) {
            return false;
        }
        Intrinsics.checkNotNullExpressionValue(signalExt, "ext");
        if (!signalExt.containsKey("interact_action")) {
            return false;
        }
        Object it = signalExt.get("interact_action");
        // A value stored as another type, such as Long 3 or String "3", is not an Integer and
        // counts as false.
        Integer val = it instanceof Integer ? (Integer) it : null;
        return val != null && val.intValue() == 3;
    }
}
