/*
 * Playback states a player reports, from closed through opening and preparing to playing, paused
 * or buffering.
 */
package com.dradenor.yike.mvp.plugin.video;

import com.meituan.robust.ChangeQuickRedirect;

public enum PlayerStatus {
    CLOSE,          //关闭
    OPENNIG,        //正在打开
    PREPARING,      //正在准备
    PLAYING,        //正在播放
    PAUSE,          //暂停
    BUFFERING;      //正在缓冲
    public static ChangeQuickRedirect changeQuickRedirect;
}
