/*
 * Callback that receives new page data pushed by notifyModuleData.
 */
package com.dradenor.imp.module;

import com.dradenor.imp.models.NativeData;

public interface ModuleListener {
    void refreshModuleData(NativeData.PageData pageData);
}
