/*
 * Relays each PayCoinStatus callback it overrides to a list of registered PayCoinStatus listeners,
 * so one object of the interface's type can serve several observers. addListener, removeListener
 * and clearListeners edit that list and return the group for chaining. Each callback walks the
 * list in registration order and passes its arguments on unchanged. Every public method first asks
 * the Robust PatchProxy whether an installed patch handles the call; if so, it returns the patch's
 * result and skips its own body. The list is an unsynchronized ArrayList, so registration and
 * dispatch must not overlap across threads.
 */
package com.dradenor.yike.mvp.video.listener;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.player.listener.PayCoinStatus;
import com.dradenor.zms.constants.ZmsEngineStreamDefinition;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PlayerListenerGroup implements PayCoinStatus {
    /**
     * Shared by every instance and handed to each PatchProxy call, so a patch placed here can take
     * over any method of the group.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Registration order is callback order, and addListener keeps entries unique by equals, so
     * each listener hears each event at most once.
     */
    private List<PayCoinStatus> listeners = new ArrayList<>();

    /**
     * Example: adding A, then B, then A again leaves the list as A, B, and later callbacks reach A
     * before B; the same group is returned so calls can be chained.
     */
    public PlayerListenerGroup addListener(PayCoinStatus zybPlayerErrorListener) {
        // When an installed patch reports that it handles the call, its result is cast to the
        // group type and returned, and the list is not changed.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{zybPlayerErrorListener}, this, changeQuickRedirect, false, 51096, new Class[]{PayCoinStatus.class}, PlayerListenerGroup.class);
        if (proxy.isSupported) {
            return (PlayerListenerGroup) proxy.result;
        }
        // contains compares with equals, so a listener equal to one already present is dropped
        // rather than added. A null argument would be stored and then throw on the first dispatch,
        // so callers must pass non-null listeners.
        if (!this.listeners.contains(zybPlayerErrorListener)) {
            this.listeners.add(zybPlayerErrorListener);
        }
        return this;
    }

    public PlayerListenerGroup removeListener(PayCoinStatus zybPlayerErrorListener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{zybPlayerErrorListener}, this, changeQuickRedirect, false, 51097, new Class[]{PayCoinStatus.class}, PlayerListenerGroup.class);
        if (proxy.isSupported) {
            return (PlayerListenerGroup) proxy.result;
        }
        // ArrayList.remove(Object) drops the first equal entry and leaves the list unchanged when
        // none matches, so removing an unknown listener is a no-op.
        this.listeners.remove(zybPlayerErrorListener);
        return this;
    }

    public PlayerListenerGroup clearListeners() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51098, new Class[0], PlayerListenerGroup.class);
        if (proxy.isSupported) {
            return (PlayerListenerGroup) proxy.result;
        }
        // After clearing, every callback below walks an empty list and does nothing until a
        // listener is added again.
        this.listeners.clear();
        return this;
    }

    @Override // com.syronix.player.listener.PayCoinStatus
    public void onConnected() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51099, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Dispatch runs on the caller's thread in list order; if a listener throws, the exception
        // leaves this method and the listeners after it miss the event.
        Iterator<PayCoinStatus> it = this.listeners.iterator();
        // The ArrayList iterator is fail-fast, so a listener must not add or remove listeners from
        // inside a callback, or the loop may throw ConcurrentModificationException.
        while (it.hasNext()) {
            it.next().onConnected();
        }
    }

    @Override // com.syronix.player.listener.PayCoinStatus
    public void onError(int i, String s) {
        // The int is boxed and the parameter types are listed so the patch hook can match this
        // two-argument signature; for example, onError(3, s) is offered as [Integer 3, s].
        if (PatchProxy.proxy(new Object[]{new Integer(i), s}, this, changeQuickRedirect, false, 51100, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Iterator<PayCoinStatus> it = this.listeners.iterator();
        while (it.hasNext()) {
            // Code and message reach every listener unchanged; the group neither filters nor
            // translates errors.
            it.next().onError(i, s);
        }
    }

    @Override // com.syronix.player.listener.PayCoinStatus
    public void onStreamAdded(String s) {
        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 51101, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Iterator<PayCoinStatus> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onStreamAdded(s);
        }
    }

    @Override // com.syronix.player.listener.PayCoinStatus
    public void onStreamStateChanged(String s, int i) {
        if (PatchProxy.proxy(new Object[]{s, new Integer(i)}, this, changeQuickRedirect, false, 51102, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Iterator<PayCoinStatus> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onStreamStateChanged(s, i);
        }
    }

    @Override // com.syronix.player.listener.PayCoinStatus
    public void onStreamRemoved(String s) {
        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 51103, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Iterator<PayCoinStatus> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onStreamRemoved(s);
        }
    }

    @Override // com.syronix.player.listener.PayCoinStatus
    public void onErrorWithExtra(int i, String s, int i2) {
        // Only this variant is forwarded here, not onError, so a listener that handles errors only
        // in onError will not see calls that arrive through this path.
        if (PatchProxy.proxy(new Object[]{new Integer(i), s, new Integer(i2)}, this, changeQuickRedirect, false, 51104, new Class[]{Integer.TYPE, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Iterator<PayCoinStatus> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onErrorWithExtra(i, s, i2);
        }
    }

    @Override // com.syronix.player.listener.PayCoinStatus
    public void onDisconnected() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51106, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Iterator<PayCoinStatus> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onDisconnected();
        }
    }

    @Override // com.syronix.player.listener.PayCoinStatus
    public void onStreamMessage(String s, long value, String s2) {
        // The long is boxed as Long and declared as Long.TYPE so the patch hook sees the primitive
        // signature.
        if (PatchProxy.proxy(new Object[]{s, new Long(value), s2}, this, changeQuickRedirect, false, 51107, new Class[]{String.class, Long.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Iterator<PayCoinStatus> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onStreamMessage(s, value, s2);
        }
    }

    @Override // com.syronix.player.listener.PayCoinStatus
    public void onFirstVideoFrame(String s) {
        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 51109, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Iterator<PayCoinStatus> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onFirstVideoFrame(s);
        }
    }

    @Override // com.syronix.player.listener.PayCoinStatus
    public void onFirstAudioFrame(String s) {
        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 51110, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Iterator<PayCoinStatus> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onFirstAudioFrame(s);
        }
    }

    @Override // com.syronix.player.listener.PayCoinStatus
    public void onVideoStalled(String s) {
        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 51112, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Iterator<PayCoinStatus> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onVideoStalled(s);
        }
    }

    @Override // com.syronix.player.listener.PayCoinStatus
    public void onVideoResumed(String s) {
        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 51114, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Iterator<PayCoinStatus> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onVideoResumed(s);
        }
    }

    @Override // com.syronix.player.listener.PayCoinStatus
    public void onReconnecting() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51115, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Iterator<PayCoinStatus> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onReconnecting();
        }
    }

    @Override // com.syronix.player.listener.PayCoinStatus
    public void onReconnected() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51116, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Iterator<PayCoinStatus> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onReconnected();
        }
    }

    @Override // com.syronix.player.listener.PayCoinStatus
    public void onPlayCompleted() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51121, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Iterator<PayCoinStatus> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onPlayCompleted();
        }
    }

    @Override // com.syronix.player.listener.PayCoinStatus
    public void onWarning(int i, String s) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), s}, this, changeQuickRedirect, false, 51122, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Iterator<PayCoinStatus> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onWarning(i, s);
        }
    }

    /**
     * Start and end are relayed independently; the group keeps no buffering state, so an unmatched
     * start or end reaches listeners as it is.
     */
    @Override // com.syronix.player.listener.PayCoinStatus
    public void onBufferingStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51123, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Iterator<PayCoinStatus> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onBufferingStart();
        }
    }

    @Override // com.syronix.player.listener.PayCoinStatus
    public void onBufferingEnd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51124, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Iterator<PayCoinStatus> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onBufferingEnd();
        }
    }

    @Override // com.syronix.player.listener.PayCoinStatus
    public void onPaused() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51125, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Iterator<PayCoinStatus> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onPaused();
        }
    }

    @Override // com.syronix.player.listener.PayCoinStatus
    public void onResumed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51126, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Iterator<PayCoinStatus> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onResumed();
        }
    }

    @Override // com.syronix.player.listener.PayCoinStatus
    public void onDefinitionChanged(ZmsEngineStreamDefinition zmsEngineStreamDefinition) {
        // The definition object is passed by reference, so all listeners receive the same
        // instance.
        if (PatchProxy.proxy(new Object[]{zmsEngineStreamDefinition}, this, changeQuickRedirect, false, 51127, new Class[]{ZmsEngineStreamDefinition.class}, Void.TYPE).isSupported) {
            return;
        }
        Iterator<PayCoinStatus> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onDefinitionChanged(zmsEngineStreamDefinition);
        }
    }

    @Override // com.syronix.player.listener.PayCoinStatus
    public void onAudioStateChanged(int i, boolean flag) {
        // The boolean goes into the argument array as a Byte of 1 for true or 0 for false, while
        // the type list names boolean.
        if (PatchProxy.proxy(new Object[]{new Integer(i), new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 51128, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Iterator<PayCoinStatus> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onAudioStateChanged(i, flag);
        }
    }

    @Override // com.syronix.player.listener.PayCoinStatus
    public void onProgress(long value) {
        if (PatchProxy.proxy(new Object[]{new Long(value)}, this, changeQuickRedirect, false, 51129, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Progress values are forwarded as given with no throttling, so listeners get every call
        // the player makes.
        Iterator<PayCoinStatus> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onProgress(value);
        }
    }

    @Override // com.syronix.player.listener.PayCoinStatus
    public void onReleased() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51130, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // onReleased is the only callback in this group that catches failures: an exception from a
        // listener is printed, the remaining listeners are skipped, and the caller returns
        // normally.
        try {
            Iterator<PayCoinStatus> it = this.listeners.iterator();
            while (it.hasNext()) {
                it.next().onReleased();
            }
        } catch (Exception e) {
            // printStackTrace writes to standard error, so the failure shows up only in logs.
            e.printStackTrace();
        }
    }

    @Override // com.syronix.player.listener.PayCoinStatus
    public void onNetworkQuality(int i, String s) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), s}, this, changeQuickRedirect, false, 51131, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Iterator<PayCoinStatus> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onNetworkQuality(i, s);
        }
    }

    @Override // com.syronix.player.listener.PayCoinStatus
    public void onRenderStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51132, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Iterator<PayCoinStatus> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onRenderStart();
        }
    }

    @Override // com.syronix.player.listener.PayCoinStatus
    public void onInfo(int i, String s) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), s}, this, changeQuickRedirect, false, 51133, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Iterator<PayCoinStatus> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onInfo(i, s);
        }
    }
}
