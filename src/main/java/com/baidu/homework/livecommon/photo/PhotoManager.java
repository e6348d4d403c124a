package com.baidu.homework.livecommon.photo;

/**
 * Files of the photos taken for answers (in the app's cache folder, "photos").
 */
public class PhotoManager {
    public static final String DIR = "photos";
}
