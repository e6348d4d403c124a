/*
 * Shows a popup for choosing the video definition and reports the chosen type to a single
 * listener. showDefinitionList hides the control bar, releases any popup still open, then opens a
 * new DefinitionSelectPopup; picking an item releases that popup and forwards the type to the
 * listener given through setListener. The open popup is the only state kept between calls, so each
 * helper keeps at most one alive.
 */
package com.dradenor.yike.mvp.mix.service.controlbar;

import android.content.Context;
import android.view.ViewGroup;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.mix.service.definition.info.VideoDefinition;
import com.dradenor.yike.mvp.mix.service.controlbar.view.DefinitionSelectPopup;
import com.dradenor.yike.mvp.plugin.bar.service.ControlBarListener;

import java.util.ArrayList;

/**
 * 清晰度选择
 */

public final class MixDefinitionHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Single shared Companion; its private constructor allows no other instance.
     */
    public static final Companion Companion = new Companion();
    private static final Logger logger = new Logger("Mix", true);
    /**
     * Read at selection time, not when the popup opens, so setting it after showDefinitionList
     * still takes effect; while null, a selection only closes the popup.
     */
    private Companion.OnDefinitionSelectedListener listener;
    /**
     * The popup currently open, or null once dismissed.
     */
    private DefinitionSelectPopup definitionView;

    public static final class Companion {
        public static ChangeQuickRedirect changeQuickRedirect;

        private Companion() {
        }

        public interface OnDefinitionSelectedListener {
            public void onDefinitionSelected(String selectedDefinitionType);
        }
    }

    public final void showDefinitionList(final Context context, ViewGroup rootView, ArrayList<VideoDefinition.DefinitionItem> definitionList, String currentShowText) {
        if (PatchProxy.proxy(new Object[]{context, rootView, definitionList, currentShowText}, this, changeQuickRedirect, false, 41357, new Class[]{Context.class, ViewGroup.class, ArrayList.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Hiding the bar and releasing an older popup come before creating the new one, so
        // repeated calls never leave two popups open.
        hideControlBar();
        dismissDefinitionView();
        logger.e("MixControlBarBtnDefinitionExt", "onDefinitionItemClick  currentShowText " + currentShowText);
        this.definitionView = new DefinitionSelectPopup(context, rootView, definitionList, currentShowText);
        DefinitionSelectPopup definitionSelectPopup = this.definitionView;
        if (definitionSelectPopup != null) {
            definitionSelectPopup.setListener(new DefinitionSelectPopup.OnDefinitionSelectListener() {
                @Override
                public void onDefinitionSelected(String selectedDefinitionType, String selectedDefinition) {
                    if (PatchProxy.proxy(new Object[]{selectedDefinitionType, selectedDefinition}, this, changeQuickRedirect, false, 41362, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The popup is released before the listener runs; only selectedDefinitionType
                    // is forwarded and selectedDefinition is dropped.
                    MixDefinitionHelper.dismissDefinitionView(MixDefinitionHelper.this);
                    Companion.OnDefinitionSelectedListener onDefinitionSelectedListener = MixDefinitionHelper.this.getListener();
                    if (onDefinitionSelectedListener != null) {
                        onDefinitionSelectedListener.onDefinitionSelected(selectedDefinitionType);
                    }
                }
            });
        }
    }

    public final Companion.OnDefinitionSelectedListener getListener() {
        return this.listener;
    }

    private final void hideControlBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41358, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Does nothing when no ControlBarListener is registered.
        ControlBarListener controlBarListener = ServiceLocator.getInstance().getService(ControlBarListener.class);
        if (controlBarListener != null) {
            controlBarListener.setBpVisible(false);
        }
    }

    private final void dismissDefinitionView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41359, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DefinitionSelectPopup definitionSelectPopup = this.definitionView;
        if (definitionSelectPopup != null) {
            definitionSelectPopup.release();
        }
        // Cleared even when nothing was open, so a second call does nothing beyond the patch
        // check.
        this.definitionView = null;
    }

    public final void setListener(Companion.OnDefinitionSelectedListener onDefinitionSelectedListener) {
        this.listener = onDefinitionSelectedListener;
    }

    /**
     * Static wrapper that the popup's selection listener calls to reach the private
     * dismissDefinitionView of the given helper.
     */
    public static final void dismissDefinitionView(MixDefinitionHelper mixDefinitionHelper) {
        if (PatchProxy.proxy(new Object[]{mixDefinitionHelper}, (Object) null, changeQuickRedirect, true, 41360, new Class[]{MixDefinitionHelper.class}, Void.TYPE).isSupported) {
            return;
        }
        mixDefinitionHelper.dismissDefinitionView();
    }
}
