/*
 * Holds a list of ModuleItem entries and finds one of them by its id.
 */
package com.baidu.homework.common.module.entity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class ModuleConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Starts as an empty list, but setModules can replace it with null, which findModule allows
     * for.
     */
    private List<ModuleItem> modules = new ArrayList<>();

    public List<ModuleItem> getModules() {
        return modules;
    }

    public void setModules(List<ModuleItem> modules) {
        this.modules = modules;
    }

    /**
     * Scans in list order and returns the first item whose id equals the argument. A null list,
     * items with a null id, or no match all give null, and a null argument matches nothing.
     */
    public ModuleItem findModule(String id) {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { id }, this, changeQuickRedirect, false, 5586, new Class[] { String.class }, ModuleItem.class);
        if (localPatchProxyResult.isSupported)
            return (ModuleItem) localPatchProxyResult.result;
        if (modules != null) {
            for (ModuleItem module : modules) {
                if (module.id != null && module.id.equals(id)) {
                    return module;
                }
            }
        }
        return null;
    }

}
