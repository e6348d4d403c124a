/*
 * Opens the Matisse image picker from an Activity and plays an entry transition. launch checks its
 * arguments and hands them to launchWithOptions, with the originalEnable flag fixed to false. The
 * selection comes back through forResult under the caller's requestCode. Loading the class also
 * registers a "Pictures" directory config with DirectoryManager.
 */
package com.dradenor.yk.camera.wrapper.image;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;

import com.baidu.homework.common.utils.DirectoryManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

public final class MatisseLauncher {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final MatisseLauncher instance = new MatisseLauncher();
    private static final DirectoryManager.DirectoryConfig picturesDir = new DirectoryManager.DirectoryConfig("Pictures", -1);

    static {
        DirectoryManager.register(picturesDir);
    }

    private MatisseLauncher() {
    }

    private static final void launchWithOptions(Activity activity, int maxCount, int requestCode, boolean enableOption, boolean enableExtraOption, String applyBtnText) {
        if (!PatchProxy.proxy(new Object[]{activity, new Integer(maxCount), new Integer(requestCode), new Byte(enableOption ? (byte) 1 : 0), new Byte(enableExtraOption ? (byte) 1 : 0), applyBtnText}, (Object) null, changeQuickRedirect, true, 53501, new Class[]{Activity.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
            // Only images are offered, selections are numbered, and in-picker camera capture is on
            // and stores through the given file-provider authority. At most maxCount items can be
            // chosen. enableOption goes to originalEnable and enableExtraOption to
            // showSingleMediaType.
            Matisse.from(activity).choose(MimeType.ofImage()).countable(true)
                    .originalEnable(enableOption).showSingleMediaType(enableExtraOption).capture(true)
                    .captureStrategy(new CaptureStrategy(true, "com.dradenor.parent.fileprovider"))
                    .maxSelectable(maxCount).O000000o(applyBtnText).gridExpectedSize(activity.getResources().getDimensionPixelSize(2131165505)).restrictOrientation(1)
                    .imageEngine(new GlideEngine())
                    .forResult(requestCode);
        }
    }

    /**
     * A null activity or applyBtnText throws before the picker opens.
     */
    public static final void launch(Activity activity, int maxCount, int requestCode, boolean enableExtraOption, String applyBtnText) {
        if (!PatchProxy.proxy(new Object[]{activity, new Integer(maxCount), new Integer(requestCode), new Byte(enableExtraOption ? (byte) 1 : 0), applyBtnText}, (Object) null, changeQuickRedirect, true, 53499, new Class[]{Activity.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(applyBtnText, "applyBtnText");
            launchWithOptions(activity, maxCount, requestCode, false, enableExtraOption, applyBtnText);
            // Called after the picker has been started, so this enter animation applies to its
            // opening; the 0 gives the current activity no exit animation.
            activity.overridePendingTransition(2130772045, 0);
        }
    }
}
