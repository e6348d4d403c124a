/*
 * Shares a file through FileShareHelper and reports the outcome to an optional ShareListener,
 * always tagged QQ_FRIEND. shareFile sends onStart before handing the file off. The anonymous
 * callback then forwards completion, error and cancel to the same listener. A null listener is
 * allowed and simply receives no events. Each method checks PatchProxy first and returns early
 * when a patch takes over.
 */
package com.baidu.homework.router;

import android.app.Activity;
import android.content.Context;

import com.baidu.homework.common.utils.FileShareHelper;
import com.baidu.homework.livecommon.util.ShareListener;
import com.baidu.homework.router.service.IQqShareUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

@Deprecated
public class ShareQqServiceImpl implements IQqShareUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init(Context context) {
    }

    @Override // com.baidu.homework.router.service.IQqShareUtil
    public void shareFile(Activity activity, File file, final ShareListener shareListener) {
        if (PatchProxy.proxy(new Object[]{activity, file, shareListener}, this, changeQuickRedirect, false, 15198, new Class[]{Activity.class, File.class, ShareListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (shareListener != null) {
            // onStart goes out before FileShareHelper runs, so it precedes any callback the helper
            // triggers.
            shareListener.onStart(ShareListener.SharePlatform.QQ_FRIEND);
        }
        FileShareHelper.shareFile(activity, file, new FileShareHelper.Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.baidu.homework.common.utils.FileShareHelper.Callback
            public void onComplete() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15199, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The captured listener is copied to a local and null-checked in every callback,
                // so a null listener passes through safely.
                ShareListener shareListener2 = shareListener;
                if (shareListener2 != null) {
                    shareListener2.onComplete(ShareListener.SharePlatform.QQ_FRIEND);
                }
            }

            @Override // com.baidu.homework.common.utils.FileShareHelper.Callback
            public void onError(String str) {
                if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 15200, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                ShareListener shareListener2 = shareListener;
                if (shareListener2 != null) {
                    // FileShareHelper reports only a message, so the error code passed on is
                    // always -1.
                    shareListener2.onError(ShareListener.SharePlatform.QQ_FRIEND, -1, str);
                }
            }

            @Override // com.baidu.homework.common.utils.FileShareHelper.Callback
            public void onCancel() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15201, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                ShareListener shareListener2 = shareListener;
                if (shareListener2 != null) {
                    shareListener2.onCancel(ShareListener.SharePlatform.QQ_FRIEND);
                }
            }
        });
    }
}
