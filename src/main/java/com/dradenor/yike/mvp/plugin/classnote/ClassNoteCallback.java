/*
 * Two hooks: one when shown, one reporting the new visibility.
 */
package com.dradenor.yike.mvp.plugin.classnote;

public interface ClassNoteCallback {
    void onShow();

    void onVisibilityChanged(boolean visible);
}
