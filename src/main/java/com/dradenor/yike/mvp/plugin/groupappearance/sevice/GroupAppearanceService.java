/*
 * Contract for the group-appearance component: forward bubble JSON data, and add, remove, update
 * or reset group-appearance state from GroupStudentList data.
 */
package com.dradenor.yike.mvp.plugin.groupappearance.sevice;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;
import com.dradenor.yike.mvp.plugin.groupappearance.request.GroupStudentList;

import org.json.JSONObject;

public interface GroupAppearanceService extends ComponentProvider {
    void sendBubbleData(JSONObject data);
    void addState(GroupStudentList data);
    void removeState(GroupStudentList data);
    void updateState(GroupStudentList data);
    void resetGroupState();
}
