/*
 * Tracks which tab indexes show a red dot and reports changes and selections to the TabController.
 * updateTopTabState gets 0 when a dot appears and 1 when one goes. restoreTopTabState gets 2 when
 * a tab with a dot is selected, and 1 when a tab without one is selected or states are reset.
 */
package com.baidu.homework.activity.index;

import com.baidu.homework.eventbus.core.AddLpcUrlStatus;
import com.baidu.homework.eventbus.core.LoginRefreshEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

/**
 * desc:tab显示小红点逻辑
 */
public class TabRedDotHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Index last passed to selectTab; clearCurrentTabDot acts on it.
     */
    private int currentTab = 0;
    private final IndexActivity activity;
    private final IndexActivity.TabController listener;

    /**
     * Dot state per tab index; a missing entry means nothing has been reported for that tab.
     */
    private HashMap<Integer, Boolean> tabStates = new HashMap<>();

    public TabRedDotHelper(IndexActivity activity, IndexActivity.TabController listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * 接口设置tab的小红点状态
     *
     * @param redDotState 是否显示小红点
     * @param tabPosition tab下标
     */
    public void setTabState(boolean redDotState, int tabPosition) {
        if (PatchProxy.proxy(new Object[]{new Byte(redDotState ? (byte) 1 : (byte) 0), tabPosition}, this, changeQuickRedirect, false, 804, new Class[]{boolean.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        if (tabStates != null) {
            Boolean isTabOldDotShown = tabStates.get(tabPosition);
            // The first report for a tab is only recorded and nothing is dispatched; later reports
            // dispatch only when the value flips.
            if (isTabOldDotShown == null) {
                tabStates.put(tabPosition, redDotState);
            } else if (isTabOldDotShown != redDotState) {
                tabStates.put(tabPosition, redDotState);
                if (isTabOldDotShown) {
                    dispatchTabState(1);
                } else {
                    dispatchTabState(0);
                }
            }
        }
    }

    /**
     * 选中tab时, 按该tab是否有小红点派发状态
     */
    public void selectTab(int tabPosition) {
        if (PatchProxy.proxy(new Object[]{tabPosition}, this, changeQuickRedirect, false, 805, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        currentTab = tabPosition;
        if (tabStates != null) {
            // containsKey guards the unboxing of get; a tab never reported counts as having no
            // dot.
            dispatchTabSelected(tabStates.containsKey(tabPosition) && tabStates.get(tabPosition) ? 2 : 1);
        }
    }

    /**
     * 派发tab小红点状态
     */
    public void dispatchTabState(int type) {
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 806, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        if (listener != null) {
            listener.updateTopTabState(type);
        }
    }

    public void dispatchTabSelected(int type) {
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 807, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        if (listener != null) {
            listener.restoreTopTabState(type);
        }
    }

    /**
     * 清除当前tab的红点
     */
    public void clearCurrentTabDot() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 808, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Acts only when the current tab's stored state is true; otherwise nothing is changed or
        // posted.
        if (tabStates != null && tabStates.get(currentTab) != null && tabStates.get(currentTab)) {
            tabStates.put(currentTab, false);
            // Event 53 carries the index of the tab whose dot was cleared.
            LoginRefreshEvent<Integer> event = new LoginRefreshEvent<>(53);
            event.setData(currentTab);
            AddLpcUrlStatus.post(event);
            dispatchTabState(1);
        }
    }

    /**
     * The selected tab was tapped again: its dot is cleared (the page scrolls back to the top
     * through event 53).
     */
    public void onReselect() {
        clearCurrentTabDot();
    }

    public void resetTabStates() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 810, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (tabStates != null) {
            // With the map empty, the next report for each tab is again only recorded without a
            // dispatch.
            tabStates.clear();
        }
        dispatchTabSelected(1);
    }
}
