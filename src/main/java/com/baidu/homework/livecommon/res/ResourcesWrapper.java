/*
 * Returns resources whose configuration has font scale 1, built from a configuration context only
 * when the current scale differs. Null arguments and an unscaled configuration give back the
 * resources passed in.
 */
package com.baidu.homework.livecommon.res;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

/** Resources that ignore the system font scale, so fixed layouts keep their size. */
public final class ResourcesWrapper {
    private ResourcesWrapper() {
    }

    public static Resources wrap(Resources resources, Context context) {
        if (resources == null || context == null) {
            return resources;
        }
        Configuration configuration = resources.getConfiguration();
        if (configuration.fontScale == 1f) {
            return resources;
        }
        // A copy is changed, so the original configuration is left untouched.
        Configuration fixed = new Configuration(configuration);
        fixed.fontScale = 1f;
        return context.createConfigurationContext(fixed).getResources();
    }
}
