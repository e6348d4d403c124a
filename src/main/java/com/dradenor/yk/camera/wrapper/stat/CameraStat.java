package com.dradenor.yk.camera.wrapper.stat;

/** Statistic names of the teaching-material correction camera. */
public final class CameraStat {
    public static final CameraStat instance = new CameraStat();

    /** Event of an OCR check of a photographed page. */
    public final String logger = "YK_CORRECT_CAMERA_OCR_RESULT";

    private CameraStat() {
    }

    public String getLogger() {
        return logger;
    }
}
