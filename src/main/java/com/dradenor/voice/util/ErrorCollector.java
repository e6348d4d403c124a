/*
 * Collects error messages in an in-memory list: add appends each message in call order, keeping
 * duplicates, and log delegates to add, so both reach the same list through the same proxy check.
 */
package com.dradenor.voice.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 错误信息收集
 */
public final class ErrorCollector {
    public static ChangeQuickRedirect changeQuickRedirect;

    private List<String> errors = new ArrayList<>();

    public final void add(String errMsg) {
        if (PatchProxy.proxy(new Object[]{errMsg}, this, changeQuickRedirect, false, 35243, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        errors.add(errMsg);
    }


    /** Another name of {@link #add}. */
    public final void log(String errMsg) {
        add(errMsg);
    }
}
