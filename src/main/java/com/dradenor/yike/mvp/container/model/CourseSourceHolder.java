/*
 * Serializable holder pairing a long tid with two SourceListItem values, a source and a bundle.
 */
package com.dradenor.yike.mvp.container.model;

import com.baidu.homework.livecommon.baseroom.model.SourceListItem;

import java.io.Serializable;

public class CourseSourceHolder implements Serializable {
    public long tid;

    public SourceListItem source;

    public SourceListItem bundle;

}
