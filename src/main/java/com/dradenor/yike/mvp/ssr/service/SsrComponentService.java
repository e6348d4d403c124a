/*
 * Declares the study-room provider's three entry points: queue-count refresh, student-list change
 * handling, and signal dispatch with a historical flag.
 */
package com.dradenor.yike.mvp.ssr.service;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

import org.json.JSONObject;

public interface SsrComponentService extends ComponentProvider {

    void refreshQueueCount(long classId, long lessonId);

    void onStudentListChanged(JSONObject body);

    void dispatchSignal(JSONObject body, boolean historical);
}
