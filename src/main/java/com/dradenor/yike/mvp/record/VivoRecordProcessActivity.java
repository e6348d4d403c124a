/*
 * Multi-process recorded-lesson activity that keeps all of RecordProcessActivity's behaviour
 * unchanged and only logs a line once the inherited onCreate chain returns.
 */
package com.dradenor.yike.mvp.record;

import android.os.Bundle;

import com.baidu.homework.annotation.PageAnnotation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 多进程录播类
 */
@PageAnnotation(name = "recordPage", enabled = true)
public class VivoRecordProcessActivity extends RecordProcessActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 48782, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Runs even when the inherited onCreate has already called finish.
        logger.e("", "vivo RecordProcessActivity onCreate");
    }

}
