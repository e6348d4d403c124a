/*
 * Callbacks for a speaking session starting with an interact id, or ending.
 */
package com.dradenor.yike.mvp.schoolspeak;

public interface SpeakActionListener {
    void onHide();

    void onShow(int interactId);
}
