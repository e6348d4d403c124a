/*
 * Ranks the order in which sub-container change actions run, from FIRST through SECOND to END.
 */
package com.dradenor.yike.mvp.container.util.SignalUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 纯约束子容器 change动作前后顺序
 */
public enum Priority {
    FIRST, SECOND, END;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Steps one rank later and stops at the end: FIRST gives SECOND, SECOND gives END, and END
     * gives END again rather than wrapping to FIRST.
     */
    public Priority nextPriority() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39755, new Class[0], Priority.class);
        if (result.isSupported) {
            return (Priority) result.result;
        }

        switch (this) {
            case FIRST:
                return SECOND;
            case SECOND:
                return END;
            case END:
            default:
                return END;
        }
    }
}
