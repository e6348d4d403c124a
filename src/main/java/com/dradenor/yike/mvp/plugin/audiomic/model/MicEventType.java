package com.dradenor.yike.mvp.plugin.audiomic.model;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * START/END put the user on or off mic, MICON/MICOFF open or close it.
 */
public enum MicEventType {
    START,//上麦
    END,//下麦
    MICON,//开麦
    MICOFF,//闭麦
    CHOSEN;//被选中

    public static ChangeQuickRedirect changeQuickRedirect;
}
