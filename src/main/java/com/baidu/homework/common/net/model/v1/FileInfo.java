package com.baidu.homework.common.net.model.v1;

/**
 * Versions and MD5s of the playback files already on the device, sent with the playback request so
 * the server can tell which ones changed. Empty when nothing is cached.
 */
public class FileInfo {
    public String appVersion = "";
    public String appMd5 = "";
    public String h5Md5 = "";
    public String playbackMd5 = "";
    public String mediaMd5 = "";
    public String lectureZipMd5 = "";
    public String cocosAppVersion = "";
    public String cocosAppMd5 = "";
}
