/*
 * Single-method contract for handing out a FrameLayout container.
 */
package com.dradenor.yike.mvp.record.service.anim;

import android.widget.FrameLayout;

public interface AnimContainerProvider {
    FrameLayout getAnimContainer();
}
