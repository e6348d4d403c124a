package com.baidu.homework.livecommon.baseroom.model;

import java.io.Serializable;
import java.util.List;

/**
 * A downloadable resource of a lesson (courseware, app package, engine bundle): where it is, how
 * big, its digest, and what kind.
 */
public class SourceListItem implements Serializable {
    public int tid;
    public int sourceType;
    public int appType;
    public String url;
    public String digest;
    public int resourceSize;
    public String h5AppVersion;
    public List<CdnUrl> cdnUrlList;

    /** A mirror of the resource. */
    public static class CdnUrl implements Serializable {
        public String url;
    }
}
