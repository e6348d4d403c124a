package com.dradenor.yk.util;

import android.content.Context;

import java.io.IOException;

/** What is done with a photo the camera has just saved. */
public final class PhotoUtils {
    private PhotoUtils() {
    }

    /** Turns the saved photo upright. */
    public static void handlePhoto(Context context, String path) throws IOException {
        if (path != null) {
            ImageProcessor.processImageFile(context, path);
        }
    }
}
