/*
 * Owns the root view of the appearance panel inside a given parent container. getContentView
 * inflates the layout on first use, or again once the previous root has been detached, gives it
 * rounded 8 dp clipping and attaches it to the parent. release detaches the root and drops the
 * parent and activity references, so it must be the last call.
 */
package com.dradenor.yike.mvp.plugin.groupappearance.state.view;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.plugin.ppt.widget.RoundOutlineProvider;

/**
 * Appearance 视图容器
 * 职责：管理 Appearance 视图的容器层
 * 能力：inflate 布局，提供 contentView，不关心具体业务
 */
public class AppearanceView {
    public static ChangeQuickRedirect changeQuickRedirect;

    protected ViewGroup parentContainer;
    private ViewGroup contentView;
    private Activity activity;

    public AppearanceView(ViewGroup parentContainer, Activity activity) {
        this.parentContainer = parentContainer;
        this.activity = activity;
    }

    /**
     * 解析并 inflate 布局 XML
     */
    private void inflateContent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44997, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflating with a null root means the layout's own root layout params are not applied,
        // and addView then gives it the parent's default params.
        contentView = (ViewGroup) LayoutInflater.from(activity).inflate(2131559459, null);
        // Outline clipping needs API 21, so older devices show square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            contentView.setOutlineProvider(new RoundOutlineProvider(DensityUtil.dp2px(8.0f)));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            contentView.setClipToOutline(true);
        }
        // Each inflation adds a new root, and the check in getContentView makes sure this happens
        // only when the old root has no parent.
        parentContainer.addView(contentView);
    }

    /**
     * 获取根视图，不存在或已脱离父容器时重新 inflate
     */
    public ViewGroup getContentView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44998, new Class[0],
                ViewGroup.class);
        if (result.isSupported) {
            return (ViewGroup) result.result;
        }
        // A root removed from its parent elsewhere counts as gone, so a fresh one is built and
        // attached.
        if (contentView == null || contentView.getParent() == null) {
            inflateContent();
        }
        return contentView;
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44999, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (parentContainer != null && contentView != null) {
            contentView.removeAllViews();
            parentContainer.removeView(contentView);
        }
        activity = null;
        parentContainer = null;
    }
}
