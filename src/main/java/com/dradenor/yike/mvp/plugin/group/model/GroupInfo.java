/*
 * Describes one group with its name, id, icon, member list and a position used for ordering, and
 * compareTo sorts groups ascending by that position. Both compareTo(Object) and toString first ask
 * PatchProxy and return its result when supported; otherwise they run their own code.
 */
package com.dradenor.yike.mvp.plugin.group.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupInfo implements Serializable, Comparable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String groupName = "";
    public long groupId = 0;
    public List<GroupUserInfo> members = new ArrayList<>();
    public long groupPos = 0;//这个是小组的位置

    public String groupIcon = "";
    public int type = 2;
    public boolean isChecked = false; //是否被选中
    /**
     * Raw Comparable entry point: the argument is cast to GroupInfo, so any other type throws
     * ClassCastException.
     */
    @Override
    public int compareTo(Object o) {
      //按照 groupPos 位置大小排序，
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o},this,changeQuickRedirect,false,44681,new Class[]{Object.class},Integer.TYPE);
        if(proxy.isSupported) {
            return ((Integer)proxy.result).intValue();
        }else {
          return compareTo((GroupInfo)o);
        }

    }
  /**
   * Uses comparisons instead of subtracting longs, so the int result cannot overflow. groupPos 3
   * against 5 gives -1, and equal positions give 0.
   */
  public int compareTo(GroupInfo other){
        return this.groupPos>other.groupPos ? 1 : this.groupPos == other.groupPos ? 0 : -1;
  }
  public boolean isChecked(){
        return this.isChecked;
  }
    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44680, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return "GroupInfo{" +
                "groupName='" + groupName + '\'' +
                ", groupId=" + groupId +
                ", members=" + members +
                ", groupPos=" + groupPos +
                '}';
    }
}
