package com.syronix.airclass.resourcedown.path;

import com.syronix.airclass.resourcedown.core.common.DownloadResource;

import java.util.List;

/**
 * Joins the file ids of the resources with "_", followed by the resolution level
 * ("a_b@2" for high resolution).
 */
public class DefaultPathBuilder implements PathBuilder {

    @Override
    public String build(List<DownloadResource> resources, int level) {
        StringBuilder sb = new StringBuilder();
        if (resources != null) {
            for (DownloadResource resource : resources) {
                if (resource == null || resource.fileId.isEmpty()) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('_');
                }
                sb.append(resource.fileId);
            }
        }
        return sb.append('@').append(level).toString();
    }
}
