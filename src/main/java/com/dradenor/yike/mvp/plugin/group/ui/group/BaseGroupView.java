/*
 * Abstract base for group views: it stores the room entry parameters, the activity taken from them
 * and the container, and leaves refresh, group updates and divide updates to subclasses.
 */
package com.dradenor.yike.mvp.plugin.group.ui.group;

import android.app.Activity;
import android.view.ViewGroup;

import com.baidu.homework.common.net.model.v1.GroupDivide;
import com.meituan.robust.ChangeQuickRedirect;
import com.dradenor.yike.mvp.plugin.group.model.GroupInfo;
import com.dradenor.yike.mvp.resourcedown.live.LiveRoomEntryParams;

import java.util.List;

public abstract class BaseGroupView {

  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * 上下文context，派生类可使用
   */
  protected LiveRoomEntryParams liveContext;
  protected Activity activity;
  /**
   * the view container
   */
  protected ViewGroup container;

  /**
   * liveContext must be non-null because its activity is read right away.
   */
  public BaseGroupView(LiveRoomEntryParams liveContext, ViewGroup container) {
    this.liveContext = liveContext;
    this.activity = liveContext.activity;
    this.container = container;
  }

  /**
   * refresh ui
   */
  public abstract void refresh();

  /**
   * update views
   */
  public abstract void updateGroups(List<GroupInfo> groups);

  /**
   * set view visible
   */
  public void setVisible(boolean visible) {

  }

  /**
   * update divide info
   */
  public abstract void updateDivide(GroupDivide mDivideInfo);
}
