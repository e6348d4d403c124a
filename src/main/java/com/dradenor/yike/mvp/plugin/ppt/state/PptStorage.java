/*
 * Holds process-wide PPT storage settings: a pictures folder path and an on/off flag.
 */
package com.dradenor.yike.mvp.plugin.ppt.state;

import android.os.Environment;

import com.baidu.homework.livecommon.util.LiveFileUtils;

import java.io.File;

public class PptStorage{

    /**
     * Computed once when the class is first loaded, so later storage changes do not update it.
     */
    public static String picturePath = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + LiveFileUtils.getFolderName();

    /**
     * Public and mutable, so any caller can switch it; it starts false.
     */
    public static boolean enabled = false;

}
