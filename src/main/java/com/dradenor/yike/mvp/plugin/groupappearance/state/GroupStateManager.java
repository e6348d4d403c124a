/*
 * Drives the group appearance flow. showGroupAppear decides whether to use AI, reports the
 * interaction and hands off to startGroupAppear, which installs HandRaiseState or
 * GroupAppearButtonState as the single current state and shows it. States move on through
 * setCurrentGroupState, which releases any old state before showing the new one. updateData merges
 * incoming student lists and asks the current state to refresh, stop forces the list stage with
 * passive-submit flags set, and release and onDestroy tear everything down.
 */
package com.dradenor.yike.mvp.plugin.groupappearance.state;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.plugin.common.util.StatKeys;
import com.dradenor.yike.mvp.plugin.groupappearance.ai.GroupAiPlugin;
import com.dradenor.yike.mvp.plugin.groupappearance.request.GroupAppearHost;
import com.dradenor.yike.mvp.plugin.groupappearance.request.GroupAppearanceInfo;
import com.dradenor.yike.mvp.plugin.groupappearance.request.GroupStudentList;
import com.dradenor.yike.mvp.plugin.groupappearance.state.appear.GroupAppearButtonState;
import com.dradenor.yike.mvp.plugin.groupappearance.state.appear.GroupAppearListState;
import com.dradenor.yike.mvp.plugin.groupappearance.state.appear.HandRaiseState;
import com.dradenor.yike.mvp.plugin.groupappearance.state.helper.AiSupportChecker;
import com.dradenor.yike.mvp.plugin.groupappearance.state.view.AppearanceView;
import com.dradenor.yike.mvp.util.InteractEventUtil;

/**
 * description 管理分组亮相状态流转
 */
public class GroupStateManager extends PluginPresenterV2 {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static so the state classes log under the same tag; AbstractGroupState uses it directly.
     */
    public static final Logger logger = new Logger("group_appear", true);
    private GroupStudentList groupData;                         // 分组亮相数据
    /**
     * At most one state is live: each assignment here is preceded by releasing the previous state.
     */
    private GroupState currentGroupState;                       // 当前状态
    private AppearanceView groupStateView;                      // 视图
    private GroupAppearanceInfo roomParams;                     // 房间参数
    private GroupAppearHost stateHost;                          // 宿主
    private GroupAiPlugin aiPlugin;                             // 分组AI玩法插件

    public GroupStateManager(GroupAppearanceInfo roomParams, GroupAppearHost stateHost, GroupAiPlugin aiPlugin) {
        super(roomParams.activity);
        this.roomParams = roomParams;
        this.stateHost = stateHost;
        this.aiPlugin = aiPlugin;
    }

    public GroupAiPlugin getAiPlugin() {
        return aiPlugin;
    }

    public GroupAppearanceInfo getRoomParams() {
        return roomParams;
    }

    public GroupAppearHost getStateHost() {
        return stateHost;
    }

    /**
     * Lazily creates an empty list so callers never get null, unless a runtime patch returns its
     * own result.
     */
    public GroupStudentList getGroupData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44921, new Class[0], GroupStudentList.class);
        if (result.isSupported) {
            return (GroupStudentList) result.result;
        }
        if (groupData == null) {
            groupData = new GroupStudentList();
        }
        return groupData;
    }

    /**
     * 显示分组亮相
     */
    public void showGroupAppear(GroupStudentList groupData) {
        if (PatchProxy.proxy(new Object[]{groupData}, this, changeQuickRedirect, false, 44922, new Class[]{GroupStudentList.class}, Void.TYPE).isSupported) {
            return;
        }
        // 是否使用AI
        boolean useAi = AiSupportChecker.shouldUseAi(
                roomParams.activity,
                roomParams.isEnabled(),
                roomParams.getIndex(),
                roomParams.endTime,
                roomParams.startTime);
        // The action report goes out before the state is built and the plain interact report after
        // it, bracketing startGroupAppear.
        GroupAppearanceInfo roomInfo = getRoomParams();
        if (roomInfo != null) {
            InteractEventUtil.reportInteractAction("" + roomInfo.interactId, "group_show", 1);
        }
        // The AI decision is passed as the second argument, which picks the hand-raise state when
        // true.
        startGroupAppear(groupData, useAi);
        if (roomInfo != null) {
            InteractEventUtil.reportInteract("" + roomInfo.interactId, "group_show");
        }
    }

    /**
     * 开始小组亮相
     *
     * @param groupData         分组数据
     * @param hasCameraPermission 是否有相机的权限
     */
    public void startGroupAppear(GroupStudentList groupData, boolean hasCameraPermission) {
        Object[] objArr = {groupData, new Byte(hasCameraPermission ? (byte) 1 : 0)};
        if (PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 44923, new Class[]{GroupStudentList.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        logger.e("manager", " startGroupAppear");
        // Permission and fast mode are queried only for the report below; neither changes which
        // state is built.
        boolean hasPermission = AiSupportChecker.requestCameraPermission(roomParams.activity);
        boolean fastMode = AiSupportChecker.isFastMode(roomParams.activity);
        // camera_status and open_status are "0" when true, while is_valid is "1" when the argument
        // is true; granted permission, fast mode off and argument true gives 0, 1, 1.
        EventTracker2.report(StatKeys.groupSpotlightGestureAcceptSuccess, new String[]{"interact_id", "" + roomParams.interactId, "liveRoomId", "" + roomParams.sessionId, "groupID", "" + roomParams.userId, "camera_status", hasPermission ? "0" : "1", "open_status", fastMode ? "0" : "1", "is_valid", hasCameraPermission ? "1" : "0"});
        // The view is created once and reused across restarts until release or onDestroy clears
        // it.
        if (groupStateView == null) {
            groupStateView = new AppearanceView(stateHost.getContainer(), activity);
        }
        groupStateView.getContentView();
        GroupState groupState = currentGroupState;
        if (groupState != null) {
            // Released before the new state is constructed, because construction already inflates
            // a view and registers a room observer.
            groupState.release();
        }
        if (hasCameraPermission) {
            currentGroupState = new HandRaiseState(this);
        } else {
            currentGroupState = new GroupAppearButtonState(this);
        }
        // Stored before show, so anything the new state reads through getGroupData during show and
        // onShown sees this list.
        this.groupData = groupData;
        currentGroupState.show();
    }

    /**
     * 更新数据
     *
     * @param newGroupData
     */
    public void updateData(GroupStudentList newGroupData) {
        if (PatchProxy.proxy(new Object[]{newGroupData}, this, changeQuickRedirect, false, 44924, new Class[]{GroupStudentList.class}, Void.TYPE).isSupported) {
            return;
        }
        logger.e("update", " =============== 更新数据 start ==============");
        logger.e("update", " oldDataList " + (this.groupData == null ? "" : this.groupData.getStudents()));
        logger.e("update", " newDataList " + (newGroupData == null ? "" : newGroupData.getStudents()));
        // Merge order is new list first, old second, and the result replaces groupData even when
        // either side is null.
        this.groupData = GroupStudentList.mergeLists(newGroupData, this.groupData);
        logger.e("update", " update after data " + (this.groupData != null ? this.groupData.getStudents() : ""));
        logger.e("update", " =============== 更新数据 end ==============");
        GroupState groupState = currentGroupState;
        // Only the current state refreshes; with no state yet, the merged data waits for the next
        // start.
        if (groupState != null) {
            groupState.update();
        }
    }

    /**
     * Called by states to hand over to the next one; the argument must not be null because show is
     * called on it right away.
     */
    public void setCurrentGroupState(GroupState groupState) {
        if (PatchProxy.proxy(new Object[]{groupState}, this, changeQuickRedirect, false, 44925, new Class[]{GroupState.class}, Void.TYPE).isSupported) {
            return;
        }
        GroupState groupState2 = currentGroupState;
        if (groupState2 != null) {
            groupState2.release();
        }
        currentGroupState = groupState;
        currentGroupState.show();
    }

    /**
     * 结束时，被动提交数据
     */
    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44926, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logger.e("manager", " stop 开始被动提交");
        // With no current state nothing is submitted; otherwise submit info and the passive flag
        // are written first, so the list state sees them when it refreshes or is built.
        if (currentGroupState != null) {
            groupData.setSubmitInfo(stateHost.getSubmitInfo());
            groupData.setPassiveSubmit(true);
            // Already in the list stage: refresh in place, keeping the same instance and its view.
            if ((currentGroupState instanceof GroupAppearListState)) {
                logger.e("manager", " 当前是准备阶段，更新数据");
                ((GroupAppearListState) currentGroupState).refreshData();
                return;
            }
            logger.e("manager", " 当前不是准备阶段，直接到准备阶段");
            // Any other state is replaced by a new list state, skipping its remaining steps.
            currentGroupState.release();
            currentGroupState = new GroupAppearListState(this);
            currentGroupState.show();
            return;
        }
        logger.e("manager", " groupState is null, do thing ");
    }

    /**
     * Ends the current session but keeps roomParams and stateHost, so startGroupAppear can run
     * again afterwards; onDestroy is the full teardown.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44927, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logger.e("manager", " release ");
        GroupState groupState = currentGroupState;
        if (groupState != null) {
            groupState.release();
            currentGroupState = null;
        }
        AppearanceView appearanceView = groupStateView;
        if (appearanceView != null) {
            appearanceView.release();
            groupStateView = null;
        }
        GroupStudentList groupStudentList = groupData;
        if (groupStudentList != null) {
            groupStudentList.clearStudents();
            groupData = null;
        }
    }

    /**
     * Unlike release, this leaves groupData untouched but clears the room parameters and drops the
     * host.
     */
    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 44928, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        logger.e("manager", " onDestroy ");
        super.onDestroy(owner);
        GroupState groupState = currentGroupState;
        if (groupState != null) {
            groupState.release();
            currentGroupState = null;
        }
        AppearanceView appearanceView = groupStateView;
        if (appearanceView != null) {
            appearanceView.release();
            groupStateView = null;
        }
        GroupAppearanceInfo groupAppearanceInfo = roomParams;
        if (groupAppearanceInfo != null) {
            groupAppearanceInfo.clear();
            roomParams = null;
        }
        this.stateHost = null;
    }
}
