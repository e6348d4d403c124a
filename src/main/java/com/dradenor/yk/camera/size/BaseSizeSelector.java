/*
 * Picks camera preview and picture sizes. A subclass supplies the optimal choice, and each public
 * choose method wraps it. A RuntimeException from the subclass is logged and replaced by the
 * largest supported size, or by the camera's current size if no sizes are listed. logSelection
 * writes the supported list, the filtered candidates and the result to the debug log.
 */
package com.dradenor.yk.camera.size;

import android.graphics.Point;
import android.hardware.Camera;

import com.dradenor.yk.log.YkLogger;

import java.util.List;

/**
 * Chooses preview and picture sizes for the camera. Subclasses make the choice; when theirs fails
 * the largest supported size is used.
 */
public abstract class BaseSizeSelector {
    private static final String TAG = "CameraSizeSelector";
    /**
     * Protected so that subclasses can rank their candidates with the same comparator that largest
     * uses.
     */
    protected final AreaComparator areaComparator = new AreaComparator();

    public abstract Camera.Size chooseOptimalPreviewSize(Camera.Parameters parameters, Point screenSize);

    public abstract Camera.Size chooseOptimalPictureSize(Camera.Parameters parameters, Camera.Size previewSize);

    public Camera.Size choosePreviewSize(Camera.Parameters parameters, Point screenSize) {
        try {
            return chooseOptimalPreviewSize(parameters, screenSize);
        } catch (RuntimeException e) {
            YkLogger.error(TAG, "choosePreviewSize " + e);
            // The fallback reads the supported list again; if that read throws, the exception
            // reaches the caller.
            return largest(parameters.getSupportedPreviewSizes(), parameters.getPreviewSize());
        }
    }

    public Camera.Size choosePictureSize(Camera.Parameters parameters, Camera.Size previewSize) {
        try {
            return chooseOptimalPictureSize(parameters, previewSize);
        } catch (RuntimeException e) {
            YkLogger.error(TAG, "choosePictureSize " + e);
            return largest(parameters.getSupportedPictureSizes(), parameters.getPictureSize());
        }
    }

    @SuppressWarnings("unchecked")
    private Camera.Size largest(List<Camera.Size> sizes, Camera.Size fallback) {
        // With no list to search, the camera's current size is returned unchanged.
        if (sizes == null || sizes.isEmpty()) {
            return fallback;
        }
        Camera.Size best = sizes.get(0);
        for (Camera.Size size : sizes) {
            // A size replaces best only when the comparator ranks it strictly higher, so among
            // sizes it ranks equal the first one listed is kept.
            if (areaComparator.compare(size, best) > 0) {
                best = size;
            }
        }
        return best;
    }

    /** Logs the supported sizes, the ones that passed the filter and the chosen one. */
    protected void logSelection(List<Camera.Size> supported, List<Camera.Size> candidates, Camera.Size chosen, String kind) {
        YkLogger.debug(TAG, kind + " supported=" + describe(supported) + " candidates=" + describe(candidates)
                + " chosen=" + (chosen == null ? "null" : chosen.width + "x" + chosen.height));
    }

    private static String describe(List<Camera.Size> sizes) {
        if (sizes == null) {
            return "[]";
        }
        StringBuilder sb = new StringBuilder("[");
        for (Camera.Size size : sizes) {
            // A comma goes before every entry except the first. This works because sb holds only
            // "[" until a size is added, giving e.g. [640x480,1280x720].
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append(size.width).append('x').append(size.height);
        }
        return sb.append(']').toString();
    }
}
