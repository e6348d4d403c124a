/*
 * Component provider for the entry animation view that adds only a visibility toggle.
 */
package com.dradenor.yike.mvp.plugin.entryanim;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

public interface EntryAnimView2 extends ComponentProvider {
    void setVisible(boolean visible);
}
