/*
 * Plain data model for a room's layout config, which Gson fills from JSON. A root ViewBean's
 * children form a tree of views, each with geometry, display flags and an optional background.
 */
package com.dradenor.yike.mvp.record.uiconfig;

import android.text.TextUtils;

import com.baidu.homework.common.utils.INoProguard;

import java.io.Serializable;
import java.util.List;

/**
 * 类功能描述：配置化的model
 */

public class RoomConfig implements INoProguard, Serializable {
    /**
     * Root of the view tree. Validation looks for the course container (viewId 10002) among its
     * direct children.
     */
    public ViewBean room;

    public static class ViewBean implements INoProguard {
        public int viewId;
        public String description;
        public float corner;
        public int layoutType;
        public int templateSize;
        public double width;
        public double height;
        public double x;
        public double y;
        public String ratio;
        public int priority;
        public int hidden;
        public Background background;
        /**
         * Nested views. This is null when the JSON omits them, so callers check it before
         * iterating.
         */
        public List<ViewBean> children;

        @Override
        public String toString() {
            // Leaves out layoutType, templateSize, priority, hidden, background and children.
            return "ViewBean{" +
                    "viewId=" + viewId +
                    ", description='" + description + '\'' +
                    ", corner=" + corner +
                    ", width=" + width +
                    ", height=" + height +
                    ", x=" + x +
                    ", y=" + y +
                    ", ratio='" + ratio + '\'' +
                    '}';
        }
    }

    public static class Background implements INoProguard {
        public String type;
        public String value;

        public boolean isColor() {
            // Case-sensitive match, and a null type is not a color.
            return TextUtils.equals(type, "color");
        }
    }
}
