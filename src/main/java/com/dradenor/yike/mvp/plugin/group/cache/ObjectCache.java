/*
 * Keeps a single shared instance, created when InstanceHolder is first loaded by getInstance, that
 * owns a list which clear empties and then drops.
 */
package com.dradenor.yike.mvp.plugin.group.cache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class ObjectCache {
  public static ChangeQuickRedirect changeQuickRedirect;
  private ArrayList<Object> items;

  private ObjectCache() {
    this.items = new ArrayList<>();
  }

  public static class InstanceHolder {
    static ObjectCache instance = new ObjectCache();
  }

  public static ObjectCache getInstance() {
    return ObjectCache.InstanceHolder.instance;
  }

  /**
   * Once cleared, the list is null, so repeat calls do nothing. A supported PatchProxy result
   * skips the body.
   */
  public void clear() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44735, new Class[0], Void.TYPE).isSupported) {
      ;
    } else {
      if (this.items != null) {
        this.items.clear();
        this.items = null;
      }
    }
  }

}
