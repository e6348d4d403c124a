/*
 * Result listener that ignores every result and always reports isSuccess as false; the presenter
 * uses it for click tracking.
 */
package com.dradenor.imp.home.dynamic;

import com.dradenor.imp.home.statistics.NetPayResultStatus;

public final class NoOpListener implements NetPayResultStatus {
    NoOpListener() {}

    @Override
    public void onResult(boolean success) {
        // 什么都不做
    }

    @Override
    public boolean isSuccess() {
        return false; // 默认返回 false
    }
}
