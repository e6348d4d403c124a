package com.dradenor.yike.mvp.plugin.audiomic.model;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Each raise and cancel has a settled state and an in-progress state.
 */
public enum HandState {
    Handable,//可举手
    Handing,//举手中
    HandCancelable,//可取消
    HandCanceling,//取消中
    Publishing,//推流中
    Micing; //连麦中

    public static ChangeQuickRedirect changeQuickRedirect;
}
