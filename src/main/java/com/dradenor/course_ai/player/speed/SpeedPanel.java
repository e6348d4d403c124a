/*
 * Shows a popup of playback speeds and reports the chosen one. The menu opens in two steps: show
 * or setContainer records the container, then setCurrentSpeed or showSpeedMenu replaces any open
 * AiSpeedPopup with a new one marking the given speed. Without a container nothing opens. A tap
 * closes the popup, passes the speed to the SpeedSelectListener if one is set, and logs it.
 */
package com.dradenor.course_ai.player.speed;

import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;

/**
 * 倍速面板
 *
 */
public final class SpeedPanel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Companion Companion = new Companion();

    private static final Logger logger = new Logger("Mix", true);
    /**
     * May be null; taps then only close the popup and log.
     */
    private Companion.SpeedSelectListener listener;
    private AiSpeedPopup popup;

    private ViewGroup container;
    /**
     * Row order of the menu, fastest first; the same array object goes to every AiSpeedPopup.
     */
    private final float[] speeds = {2.0f, 1.25f, 1.0f, 0.8f};

    public static final class Companion {
        public static ChangeQuickRedirect changeQuickRedirect;

        private Companion() {
        }

        /**
         * Returns the shared static logger unless PatchProxy supplies a replacement.
         */
        public final Logger getLogger() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this,
                SpeedPanel.Companion.changeQuickRedirect, false, 28857, new Class[0], Logger.class);
            if (result.isSupported) {
                return (Logger) result.result;
            }
            return SpeedPanel.logger;
        }

        /**
         * @name 倍速面板事件回调
         *
         */
        public interface SpeedSelectListener {

            void onSelected(float speed);
        }
    }

    public final Companion.SpeedSelectListener getListener() {
        return this.listener;
    }

    public final void setListener(Companion.SpeedSelectListener speedSelectListener) {
        this.listener = speedSelectListener;
    }

    public final void setContainer(ViewGroup viewGroup) {
        this.container = viewGroup;
    }

    /** Sets where the menu opens; it opens on {@link #setCurrentSpeed}. */
    public final void show(ViewGroup viewGroup) {
        setContainer(viewGroup);
    }

    /** Opens the menu with the current speed marked. */
    public final void setCurrentSpeed(float speed) {
        showSpeedMenu(speed);
    }


    /**
     * Each call rebuilds the popup from scratch, so calling it again with another speed moves the
     * highlight.
     */
    public final void showSpeedMenu(float speed) {
        if (PatchProxy.proxy(new Object[]{new Float(speed)},
            this, changeQuickRedirect, false, 28855, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Dismissing before the container check means a call with no container still closes an
        // open popup.
        dismiss();
        ViewGroup viewGroup = this.container;
        if (viewGroup != null) {
            View view = (View) viewGroup;
            this.popup = new AiSpeedPopup(view, this.speeds, speed, new AiSpeedAdapter.SpeedClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSpeedClick(float selectedSpeed) {
                    if (PatchProxy.proxy(new Object[]{new Float(selectedSpeed)}, this,
                        changeQuickRedirect, false, 28858, new Class[]{Float.TYPE},
                        Void.TYPE).isSupported) {
                        return;
                    }
                    // The popup closes before the listener runs, and the selection is logged after
                    // it at error level under the MixControlBarBtnExt tag.
                    SpeedPanel.this.dismiss();
                    Companion.SpeedSelectListener listener = SpeedPanel.this.getListener();
                    if (listener != null) {
                        listener.onSelected(selectedSpeed);
                    }
                    Companion.getLogger().e("MixControlBarBtnExt", "speed [ " + selectedSpeed + " ]");
                }
            });
        }
    }

    public final void dismiss() {
        if (PatchProxy.proxy(new Object[0], this,
            SpeedPanel.changeQuickRedirect, false, 28856, new Class[0],
            Void.TYPE).isSupported) {
            return;
        }
        // With no popup open this only clears the field, which lets showSpeedMenu call it
        // unconditionally.
        AiSpeedPopup aiSpeedPopup = this.popup;
        if (aiSpeedPopup != null) {
            aiSpeedPopup.destroy();
        }
        this.popup = null;
    }
}
