/*
 * Picks a camera preview size and a picture size. Each method sorts the supported sizes with
 * this.areaComparator and takes the last sorted entry as a fallback. It then keeps the candidates
 * that are large enough and returns the one whose height/width ratio is closest to a
 * short-side/long-side target, logging the lists and the choice. The preview target comes from the
 * screen point, and the picture target from a size passed by the caller.
 */
package com.dradenor.yk.camera.size;

import android.graphics.Point;
import android.hardware.Camera;

import com.baidu.homework.common.utils.ScreenOrientationUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CameraSizeSelector extends BaseSizeSelector {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.dradenor.yk.camera.size.BaseSizeSelector
    public Camera.Size chooseOptimalPreviewSize(Camera.Parameters parameters, Point point) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parameters, point}, this, changeQuickRedirect, false, 53029, new Class[]{Camera.Parameters.class, Point.class}, Camera.Size.class);
        if (proxy.isSupported) {
            return (Camera.Size) proxy.result;
        }
        // The sort works in place on the list the parameters returned, and get(size() - 1) needs
        // at least one supported size: on an empty list it throws IndexOutOfBoundsException.
        List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
        Collections.sort(supportedPreviewSizes, this.areaComparator);
        Camera.Size size = supportedPreviewSizes.get(supportedPreviewSizes.size() - 1);
        if (supportedPreviewSizes.size() == 1) {
            return size;
        }
        // Example: a 1080x2340 point gives max 2340 and min 1080, so the bounds are 1170 for width
        // and 540 for height. Width is checked against the long side, so sizes are treated as
        // landscape.
        int max = Math.max(point.x, point.y);
        int min = Math.min(point.x, point.y);
        float f = 0.5f * max;
        float f2 = 0.5f * min;
        // keep only sizes covering at least half of the screen in both dimensions
        ArrayList<Camera.Size> arrayList = new ArrayList<>();
        for (Camera.Size size2 : supportedPreviewSizes) {
            if (size2.width >= f && size2.height >= f2) {
                arrayList.add(size2);
            }
        }
        // With exactly one candidate, that candidate is returned. With none, the fallback is
        // returned unchanged.
        if (arrayList.size() == 1) {
            size = (Camera.Size) arrayList.get(arrayList.size() - 1);
        }
        if (arrayList.size() <= 1) {
            return size;
        }
        // The target is short side over long side, e.g. 1080 / 2340 ≈ 0.4615, compared with each
        // candidate's height / width.
        float f3 = min * 1.0f;
        float f4 = max;
        float f5 = f3 / f4;
        float f6 = Float.MAX_VALUE;
        // pick the size whose aspect ratio is closest to the screen's
        for (Camera.Size size3 : arrayList) {
            float f7 = size3.height;
            float f8 = size3.width;
            float abs = Math.abs((f7 * 1.0f) / f8 - f5);
            // Because of <=, a later candidate wins a tie. Example: against 0.4615, both 1280x720
            // and 1920x1080 are off by 0.101, and whichever comes later in sorted order is kept.
            if (abs <= f6) {
                f6 = abs;
                size = size3;
            }
        }
        logSelection(supportedPreviewSizes, arrayList, size, "preview");
        return size;
    }

    @Override // com.dradenor.yk.camera.size.BaseSizeSelector
    public Camera.Size chooseOptimalPictureSize(Camera.Parameters parameters, Camera.Size size) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parameters, size}, this, changeQuickRedirect, false, 53030, new Class[]{Camera.Parameters.class, Camera.Size.class}, Camera.Size.class);
        if (proxy.isSupported) {
            return (Camera.Size) proxy.result;
        }
        List<Camera.Size> supportedPictureSizes = parameters.getSupportedPictureSizes();
        Collections.sort(supportedPictureSizes, this.areaComparator);
        Camera.Size size2 = supportedPictureSizes.get(supportedPictureSizes.size() - 1);
        if (supportedPictureSizes.size() == 1) {
            return size2;
        }
        // Taking min and max makes the result independent of the given size's orientation:
        // 1080x1920 and 1920x1080 both give max 1920 and min 1080.
        int min = Math.min(size.width, size.height);
        int max = Math.max(size.width, size.height);
        // skip sizes smaller than the preview size in both dimensions
        ArrayList<Camera.Size> arrayList = new ArrayList<>();
        for (Camera.Size size3 : supportedPictureSizes) {
            // Example with 1920x1080: 1600x1200 is kept because its height 1200 is at least 1080,
            // while 1280x720 is dropped.
            if (size3.width < max && size3.height < min) {
                continue;
            }
            arrayList.add(size3);
        }
        if (arrayList.size() == 1) {
            size2 = (Camera.Size) arrayList.get(arrayList.size() - 1);
        }
        if (arrayList.size() <= 1) {
            return size2;
        }
        // Example: 1080 / 1920 = 0.5625.
        float f = (min * 1.0f) / max;
        float f2 = Float.MAX_VALUE;
        // Because f2 starts at Float.MAX_VALUE, the first candidate with a finite distance
        // replaces this fallback under either rule.
        Camera.Size size4 = size2;
        for (Camera.Size size5 : arrayList) {
            float f3 = size5.height;
            float f4 = size5.width;
            float abs = Math.abs((f3 * 1.0f) / f4 - f);
            boolean z = false;
            // on these devices keep the first (smallest) match instead of the last one
            if (ScreenOrientationUtils.isStrictRatioDevice() || ScreenOrientationUtils.isStrictRatioModel()) {
                if (abs < f2) {
                    z = true;
                }
            } else if (abs <= f2) {
                z = true;
            }
            // Under either rule, the winner's distance becomes the bound for the candidates after
            // it.
            if (z) {
                size4 = size5;
                f2 = abs;
            }
        }
        logSelection(supportedPictureSizes, arrayList, size4, "picture");
        return size4;
    }
}
