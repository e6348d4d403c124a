package com.dradenor.yike.mvp.container.layout;

import android.view.View;
import android.view.ViewGroup;

import com.dradenor.yike.mvp.container.base.ContainerLevel;

import java.util.ArrayList;

/**
 * 提供对多个内容进行管理的容器接口。
 */
public interface ContentContainer {
    /**
     * 添加一个内容视图。
     *
     * @param contentView ContentView
     * @param containerLevel    ContainerLevel
     */
    void addContentView(View contentView, ContainerLevel containerLevel, String id, ViewGroup.LayoutParams layoutParams);

    /**
     * 设置内容层级
     */
    void setContentLevelById(String id, ContainerLevel containerLevel);

    /**
     * 移除一个内容视图。
     */
    void removeContentViewById(String id);

    /**
     * Shows or hides the content registered under the given id.
     */
    void setVisibleById(String id, boolean isVisible);

    /**
     * In ContentContainerImpl this returns the live internal list, not a copy.
     */
    ArrayList<ContainerContent> getContents();

    /** Same as {@link #addContentView}. */
    default void addContainer(View contentView, ContainerLevel containerLevel, String id, ViewGroup.LayoutParams layoutParams) {
        addContentView(contentView, containerLevel, id, layoutParams);
    }

    /** Same as {@link #addContentView}. */
    default void addContainerView(View contentView, ContainerLevel containerLevel, String id, ViewGroup.LayoutParams layoutParams) {
        addContentView(contentView, containerLevel, id, layoutParams);
    }

    /** Same as {@link #removeContentViewById}. */
    default void removeContainerView(String id) {
        removeContentViewById(id);
    }

    /** Same as {@link #setContentLevelById}. */
    default void setContainerLevel(String id, ContainerLevel containerLevel) {
        setContentLevelById(id, containerLevel);
    }

    /** A child changed its level: same as {@link #setContentLevelById}. */
    default void onChildEvent(String id, ContainerLevel containerLevel) {
        setContentLevelById(id, containerLevel);
    }

    /** Same as {@link #removeContentViewById}. */
    default void removeContainer(String id) {
        removeContentViewById(id);
    }

    /** Same as {@link #setVisibleById}. */
    default void setVisible(String id, boolean isVisible) {
        setVisibleById(id, isVisible);
    }

    /** Same as {@link #getContents()}. */
    default ArrayList<ContainerContent> getChildren() {
        return getContents();
    }

    /**
     * 根据具体情况布置contents中的内容视图。
     */
    void layoutContents();

    /**
     * 将所有内容视图的布局参数重置为铺满容器。
     */
    void resetLayout();

    /**
     * 打印View状态
     */
    void dumpViews();
}
