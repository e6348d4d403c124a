/*
 * Keeps a diagnostic trail shared across threads: an ordered map of key/value pairs and a
 * comma-separated string of step keys, rendered together by toString as the pairs, then "_|_",
 * then the steps. Steps arrive through append, appendDefault, appendStep or logEvent, which all
 * end in appendStep; pairs arrive through put. Both stores are touched only while holding lock,
 * and the step string is cut roughly in half once it grows past maxLength. Most methods first ask
 * the Robust PatchProxy whether a patch handles the call and, if so, return its result instead of
 * running their body.
 */
package com.dradenor.debug;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 记录步骤标识及键值对，toString 输出格式为: 键值对列表_|_步骤列表
 */
public final class StepLog {
    /**
     * Patch redirect read by the PatchProxy.proxy call at the top of StepLog's methods; while no
     * patch claims a call, the body below that check runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Step keys in arrival order, joined by itemSeparator; guarded by lock together with entries.
     */
    private final StringBuffer buffer = new StringBuffer();
    private final String entrySeparator = "_|_";
    private final char itemSeparator = ',';
    private final String keyValueSeparator = "=";
    /**
     * Monitor for buffer and entries; appendStep, put and toString hold it, so toString never sees
     * a half-written step or pair.
     */
    private final Object lock = new Object();
    /**
     * 步骤缓冲的最大长度，超出后丢弃前面的步骤
     */
    private int maxLength = 10000;
    private boolean debugEnabled;
    /**
     * Insertion-ordered pairs: a repeated key overwrites its value but keeps its first position in
     * the output.
     */
    private final Map<String, String> entries = new LinkedHashMap<>();

    /**
     * 超出最大长度时，删除到后半段第一个分隔符为止的内容
     */
    private void trimBuffer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31575, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Runs with lock held, from appendStep. The cut point is the first comma at or after the
        // midpoint, and everything up to and including it is removed. Example: maxLength 10000,
        // length 10005, midpoint 5002, comma at 5010, so 5011 chars go and 4994 remain, starting
        // with a whole step key.
        int i = this.maxLength;
        if (i > 0 && this.buffer.length() > i && this.maxLength > 0 && this.buffer.length() > this.maxLength) {
            CharSequence buffer = this.buffer;
            int lastIndex = buffer.length() / 2;
            int length = buffer.length();
            int i2 = -1;
            while (lastIndex < length) {
                if (buffer.charAt(lastIndex) == this.itemSeparator) {
                    i2 = lastIndex;
                    break;
                }
                lastIndex++;
            }
            // If no comma lies in the second half, as with one very long key, nothing is removed
            // and the buffer stays over maxLength.
            if (i2 > 0) {
                this.buffer.delete(0, i2 + 1);
            }
        }
    }

    public final void append(String key) {
        if (PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 31580, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Mask value 2 tells appendDefault to use an empty alias, so this behaves as
        // appendStep(key, "").
        appendDefault(this, key, null, 2, null);
    }

    public final void logStep(String identifier, String key) {
        if (PatchProxy.proxy(new Object[]{identifier, key}, this, changeQuickRedirect, false, 31577, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both arguments must be non-null; Kotlin's checkNotNullParameter throws otherwise.
        Intrinsics.checkNotNullParameter(identifier, "key");
        Intrinsics.checkNotNullParameter(key, "alias");
        // Writes to logcat under the tag DebugStepAuto only when debugEnabled is true; appendStep
        // has already recorded the step by this point.
        if (this.debugEnabled) {
            Log.d("DebugStepAuto", "step: " + identifier + ", " + key);
        }
    }

    public static void appendDefault(StepLog stepLog, String key, String alias, int i, Object obj) {
        if (PatchProxy.proxy(new Object[]{stepLog, key, alias, new Integer(i), obj}, null, changeQuickRedirect, true, 31579, new Class[]{StepLog.class, String.class, String.class, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Mask bit 2 marks alias as omitted and replaces it with the empty string before
        // delegating.
        if ((i & 2) != 0) {
            alias = "";
        }
        stepLog.appendStep(key, alias);
    }

    public final void appendStep(String key, String alias) {
        if (PatchProxy.proxy(new Object[]{key, alias}, this, changeQuickRedirect, false, 31578, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(key, "identifier");
        Intrinsics.checkNotNullParameter(alias, "alias");
        synchronized (this.lock) {
            int i = 0;
            // A comma goes in only when earlier steps exist, so there is no leading separator: an
            // empty buffer plus "a" gives "a", then "b" gives "a,b".
            if (this.buffer.length() > 0) {
                i = 1;
            }
            if (i != 0) {
                this.buffer.append(this.itemSeparator);
            }
            this.buffer.append(key);
            // Trimming inside the same lock keeps the length check and the deletion consistent
            // with concurrent appends.
            trimBuffer();
            Unit unit = Unit.INSTANCE;
        }
        // Called after the lock is released, so logcat output doesn't hold up other threads
        // appending or reading.
        logStep(key, alias);
    }

    /** Another name of {@link #appendStep}. */
    public final void logEvent(String key, String alias) {
        appendStep(key, alias);
    }

    public final void put(String key, String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 31581, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null key or value throws here, before the lock is taken, so nothing is stored.
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        synchronized (this.lock) {
            this.entries.put(key, value);
            Unit unit = Unit.INSTANCE;
        }
    }

    private final String joinEntries() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31582, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Must run with lock held, as toString does, because entries is read here without locking.
        // Limit -1 means no truncation, so "..." never appears; pairs are joined by commas, e.g.
        // a=1 and b=2 give "a=1,b=2".
        return CollectionsKt.joinToString((Iterable) this.entries.entrySet(), (CharSequence) String.valueOf(this.itemSeparator), "", "", -1,
                "...", new EntryFormatter(this));
    }

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31583, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String sb;
        // Example: pair a=1 and steps "x,y" give "a=1_|_x,y"; with nothing recorded the result is
        // just "_|_".
        synchronized (this.lock) {
            sb = new StringBuilder().append(joinEntries()).append(this.entrySeparator).append(this.buffer).toString();
        }
        return sb;
    }

    /**
     * 将键值对格式化为 key=value
     */
    private static final class EntryFormatter extends Lambda implements Function1 {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * The owning StepLog, read for its keyValueSeparator.
         */
        private final StepLog owner;

        EntryFormatter(StepLog owner) {
            super(1);
            this.owner = owner;
        }

        @Override
        public Object invoke(Object o) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 31585, new Class[]{Object.class}, Object.class);
            if (proxy.isSupported) {
                return (Object) proxy.result;
            }
            // Untyped entry point called by joinToString; the argument must be a Map.Entry, or the
            // cast throws ClassCastException.
            return invoke((Map.Entry<String, String>) o);
        }

        public final CharSequence invoke(Map.Entry<String, String> entry) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{entry}, this, changeQuickRedirect, false, 31586, new Class[]{Map.Entry.class}, CharSequence.class);
            if (proxy.isSupported) {
                return (CharSequence) proxy.result;
            }
            Intrinsics.checkNotNullParameter(entry, "it");
            // Example: entry ("user", "42") formats as "user=42".
            return (CharSequence) (entry.getKey() + this.owner.keyValueSeparator + entry.getValue());
        }
    }
}
