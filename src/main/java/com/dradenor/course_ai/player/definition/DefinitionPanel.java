/*
 * Shows a popup of picture-quality options and turns a tap into a selection callback. show
 * replaces any open popup with a new DefinitionPopup. Its click handler refuses taps while the
 * player is already switching quality or within three seconds of the last accepted tap, closing
 * the popup either way. An accepted tap records its time, closes the popup and forwards key and
 * text to the DefinitionSelectListener, if one is set. lastClickTime persists across popups, so
 * the throttle spans them.
 */
package com.dradenor.course_ai.player.definition;

import android.view.ViewGroup;

import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.Logger;
import com.dradenor.course_ai.player.PlayerHelper;
import com.dradenor.course_ai.player.data.DefinitionItem;

import java.util.ArrayList;

public final class DefinitionPanel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Companion Companion = new Companion();

    private static final Logger logger = new Logger("Mix", true);
    private Companion.DefinitionSelectListener listener;
    /**
     * Time of the last accepted selection in epoch milliseconds; it starts at 0, so the first tap
     * always passes the three-second check.
     */
    private long lastClickTime;
    private DefinitionPopup popup;

    public static final class Companion {
        public static ChangeQuickRedirect changeQuickRedirect;

        private Companion() {
        }

        /**
         * @name 清晰度面板事件回调
         *
         */
        public interface DefinitionSelectListener {

            void onSelected(String key, String text);
        }
    }

    public final Companion.DefinitionSelectListener getListener() {
        return this.listener;
    }

    public final void setListener(Companion.DefinitionSelectListener definitionSelectListener) {
        this.listener = definitionSelectListener;
    }

    public final void setLastClickTime(long time) {
        this.lastClickTime = time;
    }

    public final long getLastClickTime() {
        return this.lastClickTime;
    }

    public final void show(ViewGroup viewGroup, ArrayList<DefinitionItem> list) {
        if (PatchProxy.proxy(new Object[]{viewGroup, list}, this,
            DefinitionPanel.changeQuickRedirect, false, 28838, new Class[]{ViewGroup.class, ArrayList.class},
            Void.TYPE).isSupported) {
            return;
        }
        // Closing the previous popup first keeps at most one open, as popup holds only a single
        // reference.
        dismiss();
        this.popup = new DefinitionPopup(viewGroup, list, new AiDefinitionAdapter.DefinitionClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDefinitionClick(String key, String text) {
                if (PatchProxy.proxy(new Object[]{key, text}, this,
                    changeQuickRedirect, false, 28841, new Class[]{String.class, String.class},
                    Void.TYPE).isSupported) {
                    return;
                }
                // A tap during an ongoing switch closes the panel without updating lastClickTime
                // or notifying the listener.
                if (PlayerHelper.getPlayerService() != null && PlayerHelper.getPlayerService().isDefinitionSwitching()) {
                    ToastUtil.showToast("画质切换中，请稍候");
                    DefinitionPanel.this.dismiss();
                    return;
                }
                long currentTimeMillis = System.currentTimeMillis();
                // 两次切换间隔不足3秒时不处理
                if (currentTimeMillis - DefinitionPanel.this.getLastClickTime() <= 3000) {
                    ToastUtil.showToast("不要操作过快哦");
                    DefinitionPanel.this.dismiss();
                    return;
                }
                // Only accepted taps move the timestamp; refused ones leave the window counted
                // from the last accepted tap.
                DefinitionPanel.this.setLastClickTime(currentTimeMillis);
                DefinitionPanel.this.dismiss();
                Companion.DefinitionSelectListener listener = DefinitionPanel.this.getListener();
                if (listener != null) {
                    listener.onSelected(key, text);
                }
            }
        });
    }

    public final void dismiss() {
        if (PatchProxy.proxy(new Object[0], this,
            DefinitionPanel.changeQuickRedirect, false, 28839, new Class[0],
            Void.TYPE).isSupported) {
            return;
        }
        // With no popup open this only clears the field, so show can call it unconditionally.
        DefinitionPopup definitionPopup = this.popup;
        if (definitionPopup != null) {
            definitionPopup.close();
        }
        this.popup = null;
    }
}
