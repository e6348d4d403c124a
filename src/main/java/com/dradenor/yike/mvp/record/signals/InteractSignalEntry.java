/*
 * Holds one interactive question as a start and an end media message plus their times, built
 * fluently. ofStart or ofEnd creates an entry holding one signal, and the with methods fill in the
 * key, name and times, each returning the same instance. Times arrive in milliseconds: the exact
 * value is kept in startTime4 and endTime4, while the inherited startTime and endTime get whole
 * seconds.
 */
package com.dradenor.yike.mvp.record.signals;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.playback.interact.TimedItem;
import com.dradenor.yike.mvp.video.message.MediaMessage;

public class InteractSignalEntry extends TimedItem {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String key;

    public MediaMessage startSignal;
    public MediaMessage endSignal;

    /*毫秒*/
    public long startTime4;
    /*毫秒*/
    public long endTime4;

    /** The question's id (its key), name and content (the name), and start in seconds. */
    public String id;
    public String name = "";
    public String content = "";
    public long questionTime;

    public static InteractSignalEntry ofStart(MediaMessage message) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{message}, null, changeQuickRedirect, true, 48954, new Class[]{MediaMessage.class}, InteractSignalEntry.class);
        if (result.isSupported) {
            return (InteractSignalEntry) result.result;
        }
        InteractSignalEntry entry = new InteractSignalEntry();
        entry.setStartSignal(message);
        return entry;
    }

    public static InteractSignalEntry ofEnd(MediaMessage message) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{message}, null, changeQuickRedirect, true, 48955, new Class[]{MediaMessage.class}, InteractSignalEntry.class);
        if (result.isSupported) {
            return (InteractSignalEntry) result.result;
        }
        InteractSignalEntry entry = new InteractSignalEntry();
        entry.setEndSignal(message);
        return entry;
    }

    public InteractSignalEntry withKey(String key) {
        // key and id are set to the same string here, so lookups by either agree after this call.
        this.key = key;
        this.id = key;
        return this;
    }

    public InteractSignalEntry withName(String name) {
        // The one name is written to the inherited text field and to name and content, so all
        // three match after this call.
        this.text = name;
        this.name = name;
        this.content = name;
        return this;
    }

    /**
     * @param millis 毫秒
     */
    public InteractSignalEntry withStartTime(long millis) {
        // Integer division truncates: 61999 ms gives startTime 61, and questionTime copies that
        // seconds value.
        this.startTime = millis / 1000;
        this.startTime4 = millis;
        this.questionTime = this.startTime;
        return this;
    }

    public InteractSignalEntry withEndTime(long millis) {
        // Only the end fields change here; questionTime follows the start alone.
        this.endTime = millis / 1000;
        this.endTime4 = millis;
        return this;
    }


    public void setStartSignal(MediaMessage startSignal) {
        this.startSignal = startSignal;
    }

    public void setEndSignal(MediaMessage endSignal) {
        this.endSignal = endSignal;
    }
}
