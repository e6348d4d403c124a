/*
 * Keeps a list of entries sorted by ascending level and mirrors that order in the child order of
 * one FrameLayout, so higher levels draw on top. Adding inserts the view near its level's slot,
 * appends the entry, then updateViewOrder sorts the list and brings mismatched views to the front
 * until both orders agree. Lookups by id drive level changes, visibility and removal; layout,
 * reset and dumping are handed to a ContentPositioner that works on the same layout and list.
 */
package com.dradenor.yike.mvp.container.layout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.homework.common.utils.ViewPaddingUtils;
import com.dradenor.yike.mvp.container.base.ContainerLevel;
import com.dradenor.yike.mvp.container.util.ContainerLog;

import java.util.ArrayList;
import java.util.Collections;

/**
 * ContentContainer 的实现类，内部使用 FrameLayout 对象作为成员变量 layout。此类提供了管理和布局内容视图的功能。
 */
public class ContentContainerImpl implements ContentContainer {
    private static final String Container_Layout = "Container_layout";

    /**
     * Sorted by level after each add or level change, index 0 being the lowest view; getContents
     * returns this list itself, so outside edits change what updateViewOrder sees.
     */
    private ArrayList<ContainerContent> contents = new ArrayList<>();
    private FrameLayout layout;
    private ContentPositioner positioner;

    public ContentContainerImpl(FrameLayout frameLayout) {
        this.layout = frameLayout;
        this.positioner = new ContentPositioner();
    }

    @Override
    public ArrayList<ContainerContent> getContents() {
        return contents;
    }

    @Override
    public void addContentView(View contentView,
                               ContainerLevel containerLevel,
                               String id,
                               ViewGroup.LayoutParams layoutParams) {
        ContainerLog.logger.e(Container_Layout, "addContentView, view: " + contentView);

        // Ids must be unique: an add whose id is already present is logged and dropped, and the
        // earlier view stays.
        for (ContainerContent containerContent : contents) {
            if ((null != containerContent) && (null != containerContent.id) && containerContent.id.equals(id)) {
                ContainerLog.logger.e(Container_Layout, "error !!! 重复添加 id: " + id);
                return;
            }
        }


        ContainerContent newContainerContent = new ContainerContent(contentView, containerLevel, id);
        // 设置 LayoutParams (如果没有设置)
        if (null == layoutParams) {
            layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // 根据 containerLevel 插入到正确的位置
        int index = -1;
        // Finds the last entry with a strictly lower level; the view goes right after it, below
        // views of equal or higher level. Example: entries A1, B2, C2, D3 and a new E2 stop at A
        // (i = 0), giving insert index 1.
        for (int i = contents.size() - 1; i >= 0; i--) {
            ContainerContent content = contents.get(i);

            // level 一样的时候，添加到最前
            if (content.containerLevel.getLevel() < newContainerContent.containerLevel.getLevel()) {
                index = i;
                break;
            }
        }

        int total = layout.getChildCount();
        ContainerLog.logger.e(Container_Layout, "添加：level = " + containerLevel + ", 找到：insertIndex = " + index + ", total = " + total);

        // A slot past the child count becomes -1, which appends the view on top; when no lower
        // level exists, -1 becomes 0, the bottom.
        if (index + 1 > total) {
            index = -1;
        } else {
            index = index + 1;
        }

        // The sort is stable, so the new entry lands after older ones of its level. In the example
        // the list becomes A, B, C, E, D while the children are A, E, B, C, D; updateViewOrder
        // then fronts B, C, E, D, leaving E above the older level-2 views.
        contents.add(newContainerContent);

        // 添加到 frameLayout 中
        layout.addView(newContainerContent.contentView, index, layoutParams);

        // 更新视图的层级
        updateViewOrder();
    }

    @Override
    public void setContentLevelById(String id, ContainerLevel containerLevel) {
        ContainerLog.logger.e(Container_Layout, "setContentLevelById, id: " + id + "level: " + containerLevel);
        ContainerContent target = findContentById(id);
        setContentLevel(target, containerLevel);
    }

    private void setContentLevel(ContainerContent containerContent, ContainerLevel newLevel) {
        if (null == containerContent) {
            ContainerLog.logger.e(Container_Layout, "error !!! 错误设置");
            return;
        }
        // Numeric levels are compared, so another ContainerLevel with the same level is not
        // stored; a real change resorts the list and reorders the views.
        if (containerContent.containerLevel.getLevel() == newLevel.getLevel()) {
            ContainerLog.logger.e(Container_Layout, "containerContent = " + containerContent + ", 位置未改变，不需要设置");
            return;
        }
        containerContent.containerLevel = newLevel;
        updateViewOrder();
    }

    @Override
    public void removeContentViewById(String id) {
        ContainerLog.logger.e(Container_Layout, "removeContentViewById, id: " + id);
        // foundContent 为可能查找出来的容器内容。
        ContainerContent foundContent = findContentById(id);
        removeContent(foundContent);
    }

    @Override
    public void setVisibleById(String id, boolean isVisible) {
        ContainerLog.logger.e(Container_Layout, "setVisibleById, id: " + id + ", isVisible = " + isVisible);
        ContainerContent foundContainerContent = findContentById(id);
        if ((null == foundContainerContent) || (null == foundContainerContent.contentView)) {
            return;
        }
        // INVISIBLE keeps the view's space. A DebugWrapperView forwards this to its wrapped view,
        // so its overlay label stays shown.
        foundContainerContent.contentView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    private void removeContent(ContainerContent containerContent) {
        if (null == containerContent) {
            ContainerLog.logger.e(Container_Layout, "error !!! 错误移除");
            return;
        }

        // Dropping one entry leaves the list sorted, so no reordering follows.
        ViewPaddingUtils.removeFromParent(containerContent.contentView);
        contents.remove(containerContent);
    }

    /**
     * 根据传递的 ID 查找对应的容器内容。
     *
     * @param id 容器的id
     * @return 找到的 ContainerContent，没有时为 null
     */
    private ContainerContent findContentById(String id) {
        ContainerContent containerContent = null;
        for (ContainerContent item : contents) {
            if (null != item) {
                // Only entries with a view can match; a null id never matches, as
                // String.equals(null) is false. The first match is returned.
                if ((null != item.contentView) && item.id.equals(id)) {
                    containerContent = item;
                    break;
                }
            }
        }
        ContainerLog.logger.e(Container_Layout, "findContentById ,  id: " + id + " , " + ((null == containerContent) ? "not found" : "found"));
        return containerContent;
    }

    // 设置视图的 z-order，确保视图按 containerLevel 的 level 值和添加的先后顺序在父容器中正确显示。
    private void updateViewOrder() {
        ContainerLog.logger.e(Container_Layout, "开始更新视图位置");
        // 排序 contents，按照 containerLevel 的 level 值升序排列
        Collections.sort(contents, ContentContainerImpl::compareContents);

        // 重新设置子视图的层级
        int index = -1;
        int count = layout.getChildCount();

        // Finds the first position where the child differs from the entry's view; only the shorter
        // sequence's length is compared, so extra children or entries alone trigger no move.
        for (int i = 0; i < count ; i ++) {
            if (i >= contents.size()) {
                break;
            }

            View neededView = contents.get(i).contentView;
            View currentView = layout.getChildAt(i);

            if (neededView != currentView) {
                index = i;
                break;
            }
        }
        
        if (index == -1) {
            ContainerLog.logger.e(Container_Layout, "no need to move view");
            return;
        }

        // bringToFront moves a child to the end of the FrameLayout's child list, so fronting each
        // view from the first mismatch onward, in list order, rebuilds that tail to match
        // contents.
        for (int i = index; i < contents.size(); i ++) {
            ContainerLog.logger.e(Container_Layout, "move view, index = " + i + ", view = " + contents.get(i));
            contents.get(i).contentView.bringToFront();
        }
    }

    private static int compareContents(ContainerContent x, ContainerContent y) {
        // The level difference gives ascending order; if either side or its level is null, the two
        // count as equal.
        int result = 0;
        // 检查对象是否为null以及containerLevel属性是否为null
        if (x != null && x.containerLevel != null && y != null && y.containerLevel != null) {
            result = x.containerLevel.getLevel() - y.containerLevel.getLevel();
        }
        return result;
    }

    /**
     * 根据具体情况布置contents中的内容视图。
     */
    @Override
    public void layoutContents() {
        positioner.arrangeDiagonal(layout, contents);
    }

    /**
     * 将所有内容视图的布局参数重置为铺满容器。
     */
    @Override
    public void resetLayout() {
        positioner.resetLayoutParams(layout);
    }

    @Override
    public void dumpViews() {
        positioner.logViewState(layout, contents);
    }
}
