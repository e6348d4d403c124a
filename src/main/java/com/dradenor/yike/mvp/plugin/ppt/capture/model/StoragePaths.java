/*
 * Two directory paths, fixed once when the class loads. picturesDir is the app's folder under the
 * shared external Pictures directory, used by newPngFile and newJpgFile. cacheDir is the app cache
 * directory as text, used by newCacheJpgFile.
 */
package com.dradenor.yike.mvp.plugin.ppt.capture.model;

import android.os.Environment;

import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.livecommon.util.AppDirUtil;

import java.io.File;


public class StoragePaths {
    public static final String picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + AppDirUtil.getAppDirName();
    public static final String cacheDir = String.valueOf(DirectoryManager.getDirectory(DirectoryManager.DirectoryConfig.CACHE));


}
