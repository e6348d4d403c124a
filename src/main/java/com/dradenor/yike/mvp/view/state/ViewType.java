/*
 * Keys for overlay states. In ViewStateManager, MAIN_VIEW means no overlay, the next six types
 * have built-in placeholders, and the remaining types get the empty page unless a ViewContainer
 * factory is registered for them.
 */
package com.dradenor.yike.mvp.view.state;

import com.meituan.robust.ChangeQuickRedirect;

public enum ViewType {

    MAIN_VIEW,
    ERROR_VIEW, //请重试
    NO_NETWORK_VIEW,
    LOADING_VIEW,
    LOADING_BACKGROUND_VIEW, // loading 带背景图片
    EMPTY_VIEW,
    NO_LOGIN_VIEW,

    //回放试听
    RECORD_MAIN_LOADING,
    RECORD_MAIN_SUB_LOADING,
    RECORD_MAIN_ERROR,
    RECORD_AVATAR_LOADING,
    RECORD_AVATAR_ERROR,
    RECORD_BANXUE_LOADING,
    RECORD_BANXUE_AVATAR,

    //大班反读
    BIG_READ_UNSTART,

    /**
     * 直播间 假下课界面
     */
    FAKE_OUT_CLASS,

    /**
     * 双视频场景下，含有老师，班主任视频界面
     */
    LIVE_TWO_AVATAR,

    /**
     * mvp 状态 老师下课
     */
    PEOPLE_OUT_CLASS;

    public static ChangeQuickRedirect changeQuickRedirect;
}
