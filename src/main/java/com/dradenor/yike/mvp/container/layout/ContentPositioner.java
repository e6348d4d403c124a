/*
 * Positions a FrameLayout's children and reports on them: arrangeDiagonal gives each entry a
 * third-size cell stepped from top-left to bottom-right, resetLayoutParams undoes this by making
 * every child fill the container, and logViewState logs each child's entry and visibility. Entries
 * come from the container's level-sorted list; debug wrappers also get a status text built from
 * the container manager.
 */
package com.dradenor.yike.mvp.container.layout;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.base.AbsAppContainer;
import com.dradenor.yike.mvp.container.util.ContainerLog;

import java.util.ArrayList;

/**
 * 对多个内容进行管理的容器接口进行布局和排列子视图的功能的类，它提供了一种方法，将内容视图排列在容器中。
 * 它定义了一种 arrangeDiagonal 算法，接受一个容器对象和一个包装有内容视图和容器级别的列表，并按照对角线从左上到右下的方式对多个内容视图进行布局。
 */
public class ContentPositioner {
    private static final String Container_Layout = "Container_layout";

    /**
     * 对容器中多个内容视图进行布局。
     * 该方法使用了对角线的布局方法，每一个内容视图依次放置在 (index * widthStep, index * heightStep) 位置处。
     *
     * @param container 对象容器
     * @param contents  内容视图列表
     */
    public void arrangeDiagonal(FrameLayout container, ArrayList<ContainerContent> contents) {
        if (null == container || null == contents) {
            return;
        }
        int width = container.getWidth();
        int height = container.getHeight();
        // Steps are derived from the child count, while the loop below walks the entry list.
        int total = container.getChildCount();
        int cellWidth = width / 3;
        int cellHeight = height / 3;

        int widthSpace = width * 2 / 3;
        int heightSpace = height * 2 / 3;

        // 只有一个时，默认全屏显示
        if (total == 1) {
            return;
        }

        // Steps split the remaining two thirds evenly so the last cell ends at the far corner.
        // Example: 900 by 600 with 4 children gives 300 by 200 cells, steps 200 and 133, and the
        // fourth cell at margins 600 and 399.
        int widthStep = widthSpace / (total -1);
        int heightStep = heightSpace / (total -1);

        for (int i = 0; i < contents.size(); i++) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(cellWidth, cellHeight);
            int row = i;
            int marginLeft = row * widthStep;
            int marginTop = row * heightStep;
            layoutParams.setMargins(marginLeft, marginTop, 0, 0);
            View contentView = contents.get(i).contentView;
            contentView.setLayoutParams(layoutParams);

         if (contentView instanceof DebugWrapperView) {
                // Only debug wrappers reach this; every wrapped content's id must be present in
                // the manager's containers.
                AbsAppContainer absAppContainer = ContainerManager.getInstance().containers.get(contents.get(i).id);
                // The overlay lists the container's id, readiness, wanted and current status and
                // page id, and the wrapper gets a white background, which resetLayoutParams later
                // clears.
                String text = "container info:" +
                        "\nid: " + absAppContainer.getContainerId()+
                        "\nready:" + absAppContainer.isSelfReady +
                        "\nshould status:" + absAppContainer.shouldStatus +
                        "\ncurrent status:" + absAppContainer.currentStatus +
                    "\npageId:" + absAppContainer.pageId;
                ((DebugWrapperView) contentView).setShowText(text);
             ((DebugWrapperView) contentView).setBackgroundColor(Color.parseColor("#ffffff"));
            }

        }
    }

    /**
     * 设置 LayoutParams 的布局参数，用于对ViewGroup的内容进行定位和布局。
     * 该方法使用了MATCH_PARENT作为宽度和高度标准，用于使每个子视图铺满容器。
     *
     * @param container 对象容器
     */
    public void resetLayoutParams(FrameLayout container) {
        int total = container.getChildCount();
        for (int i = 0 ; i < total; i ++) {
            // Params are replaced, not edited, discarding the margins set by arrangeDiagonal;
            // debug wrappers also lose their text and background.
            View child = container.getChildAt(i);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            child.setLayoutParams(layoutParams);
            if (child instanceof DebugWrapperView) {
                ((DebugWrapperView) child).setShowText("");
                child.setBackground(null);
            }
        }
    }

    public void logViewState(FrameLayout container, ArrayList<ContainerContent> contents) {
        int total = container.getChildCount();
        for (int i = 0; i < total; i ++) {
            View child = container.getChildAt(i);
            ContainerContent foundContainer = null;
            // Children are matched to entries by identity, so a child missing from the list is
            // logged as view = null; indexes follow child order, 0 drawn lowest.
            for (ContainerContent containerContent : contents) {
                if (null != containerContent) {
                    if ((null != containerContent.contentView) && containerContent.contentView == child) {
                        foundContainer = containerContent;
                        break;
                    }
                }
            }
            if (null == foundContainer) {
                ContainerLog.logger.e(Container_Layout, "index = " + i + ", view = null");
                continue;
            }
            // 是否存在
            ContainerLog.logger.e(Container_Layout, "index = " + i + ", view = " + foundContainer);

            // 是否可见
            boolean isVisible = (foundContainer.contentView.getVisibility() == View.VISIBLE);
            ContainerLog.logger.e(Container_Layout, "index = " + i + ", view isVisible = " + isVisible);
        }
    }


}
