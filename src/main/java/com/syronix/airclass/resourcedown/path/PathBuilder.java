package com.syronix.airclass.resourcedown.path;

import com.syronix.airclass.resourcedown.core.common.DownloadResource;

import java.util.List;

/**
 * Names the resource set of a download (shown on the error screen and used for its folder).
 */
public interface PathBuilder {
    String build(List<DownloadResource> resources, int level);
}
