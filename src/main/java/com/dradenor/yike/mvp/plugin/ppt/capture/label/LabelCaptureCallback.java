package com.dradenor.yike.mvp.plugin.ppt.capture.label;

import android.graphics.Bitmap;

/**
 * 课件标签截图模块回调接口
 */
public interface LabelCaptureCallback {

    /**
     * 截取成功
     */
    void onCaptured(Bitmap bitmap);

    /**
     * 是否可以截取
     */
    boolean isCaptureEnabled();

}
