/*
 * Component API for switching backup lecture use; from is logged as switch type.
 */
package com.dradenor.yike.mvp.plugin.switchlecture;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

public interface SwitchLectureService extends ComponentProvider {

    void setBackupLecture(boolean backupLecture, int from);
}
