/*
 * Holds the look of the gesture-scan view for each variant: a background drawable, a resource
 * folder, the tips font size in dp and an optional image scale type. Every constant passes null as
 * the folder. Only HX sets a scale type (CENTER_CROP); the others leave scanScaleType null.
 */
package com.dradenor.yike.mvp.aidetect;

import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * scanScaleType 图片缩放方式
 */

public enum  AiDetectStyle {
    HX(R.drawable.live_air_hand_bg_hx, null, 10, ImageView.ScaleType.CENTER_CROP),
    MATH(R.drawable.live_air_hand_bg_math, null, 12),
    HALF_HX(R.drawable.live_air_hand_bg_hx, null, 10),
    HALF_MATH(R.drawable.live_air_hand_bg_math, null, 12);



    public int scanRes;
    public String scanResFolder;
    public int tipsFontSizeDp;
    public ImageView.ScaleType scanScaleType;

    public static ChangeQuickRedirect changeQuickRedirect;

     /**
      * The three-argument form leaves scanScaleType null, so anyone reading it must handle a
      * missing scale type.
      */
     AiDetectStyle(int scanRes, String scanResFolder, int tipsFontSizeDp){
        this.scanRes = scanRes;
        this.scanResFolder = scanResFolder;
        this.tipsFontSizeDp = tipsFontSizeDp;
    }
    AiDetectStyle(int scanRes, String scanResFolder, int tipsFontSizeDp, ImageView.ScaleType scanScaleType){
        this.scanRes = scanRes;
        this.scanResFolder = scanResFolder;
        this.tipsFontSizeDp = tipsFontSizeDp;
        this.scanScaleType = scanScaleType;
    }
}
