/*
 * Holds a view box: public margin, scale, corner-radius and label fields next to private height
 * and width, which are reached through getters and setters.
 */
package com.dradenor.yike.mvp.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class Size {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int left;
    public int right;
    public int top;
    public int bottom;
    public int scale;
    public int cornerRadius;
    private int height;
    private int width;
    public String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Size() {
    }

    /**
     * Height comes first: new Size(720, 1280) stores height 720 and width 1280.
     */
    public Size(int height, int width) {
        this.height = height;
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50634, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Only height and width are printed; margins, scale, corner radius and label are left out.
        return "Size{" +
                "height=" + height +
                ", width=" + width +
                '}';
    }
}
