/*
 * Service contract for opening the downloaded-course page; its one method takes only a Context.
 */
package com.syronix.airclass.services.in.senior.cache;

import android.content.Context;

import com.syronix.airclass.services.abs.AbsServiceProvider;

/** Opens the offline (downloaded) course page. */
public interface I2CacheCourseModulePageService extends AbsServiceProvider {
    void openCacheCourseModulePage(Context context);
}
