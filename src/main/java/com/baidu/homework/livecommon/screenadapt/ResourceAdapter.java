package com.baidu.homework.livecommon.screenadapt;

import android.app.Activity;
import android.content.res.Resources;

/**
 * The resources an adapted page reads. The page's own resources are used as they are.
 */
public final class ResourceAdapter {
    private ResourceAdapter() {
    }

    public static Resources adapt(Resources resources, Activity activity) {
        return resources;
    }
}
