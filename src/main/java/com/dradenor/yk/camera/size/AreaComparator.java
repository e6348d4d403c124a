/*
 * Orders Camera.Size values by pixel area, smallest first, so a list sorted with it ends with its
 * largest size. compare casts both arguments to Camera.Size and hands them to compareArea, unless
 * PatchProxy returns a result with isSupported set.
 */
package com.dradenor.yk.camera.size;

import android.hardware.Camera;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Comparator;

public class AreaComparator implements Comparator {
    public static ChangeQuickRedirect changeQuickRedirect;

    AreaComparator() {
    }

    @Override // java.util.Comparator
    public int compare(Object obj, Object obj2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj, obj2}, this, changeQuickRedirect, false, 53028, new Class[]{Object.class, Object.class}, Integer.TYPE);
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : compareArea((Camera.Size) obj, (Camera.Size) obj2);
    }

    /**
     * A negative result puts size first. Example: 1280x720 against 1920x1080 gives 921600 -
     * 2073600 = -1152000.
     */
    public int compareArea(Camera.Size size, Camera.Size size2) {
        return (size.width * size.height) - (size2.width * size2.height);
    }
}
