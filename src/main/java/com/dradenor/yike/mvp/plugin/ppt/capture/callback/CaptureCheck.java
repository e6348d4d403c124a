/*
 * A single hook that a capture strategy runs against a root view group.
 */
package com.dradenor.yike.mvp.plugin.ppt.capture.callback;

import android.view.ViewGroup;

public interface CaptureCheck {
    boolean canCapture(ViewGroup root);
}
