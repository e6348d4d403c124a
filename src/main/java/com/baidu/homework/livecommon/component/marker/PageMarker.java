package com.baidu.homework.livecommon.component.marker;

/**
 * Marks a page of the live flow (for example the courseware download page), so page-wide hooks
 * can tell it from other pages.
 */
public interface PageMarker {
}
