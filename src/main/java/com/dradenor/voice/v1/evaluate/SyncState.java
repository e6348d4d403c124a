/*
 * Groups a lock object with volatile state, priority and flag fields, starting at state 0 and
 * priority 2; count is not volatile.
 */
package com.dradenor.voice.v1.evaluate;

public class SyncState {
    public volatile Object lock;
    public volatile int state;
    public volatile int priority;
    public volatile boolean flag;
    public int count;

    public SyncState() {
        this.lock = new Object();
        this.state = 0;
        this.priority = 2;
        this.count = 0;
    }
}
