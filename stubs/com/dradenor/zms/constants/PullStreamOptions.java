// Stand-in for the stream engine SDK (native, not rebuilt): how a pull stream is opened.
package com.dradenor.zms.constants;

import java.util.Map;

public class PullStreamOptions {
    public String protocol;
    public String cdnUrl;
    /** The CDN URLs to try: a String[] or a List of String. */
    public Object cdnUrlList;
    public long hlsLivingStartTime;
    public String aiPositionVector;
    public Map<String, Object> aiPositionMap;
    public String m3u8DirPath;
    public boolean cacheEnable;
    public long cacheTime;
    public long startPos;
    public String urlJsonString;
    public String definitionConfigString;
    public int definitionGray;
    public int definitionNo;
    public boolean hasVideo = true;
}
