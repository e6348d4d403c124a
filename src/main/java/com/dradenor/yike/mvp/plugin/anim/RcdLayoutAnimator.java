/*
 * Applies the two room layouts by rewriting layout params directly. The normal layout takes
 * RoomLayoutConfig's background and PPT sizes; full screen takes a fresh measurement of the top
 * layout plus the scaled room size. Both paths get RoomLayoutApi from the ServiceLocator and, if
 * it is missing, do nothing at all, including skipping the callback. Otherwise the callback's
 * start and end run back to back inside the same call, and the animated flag is not consulted, so
 * the change is immediate. Only the full-screen path records the room width and height returned by
 * the getters.
 */
package com.dradenor.yike.mvp.plugin.anim;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.animation.BaseAnimExecutor;
import com.dradenor.yike.mvp.record.uiconfig.RoomLayoutApi;
import com.dradenor.yike.mvp.record.uiconfig.RoomLayoutConfig;
import com.dradenor.yike.mvp.util.Size;

public class RcdLayoutAnimator extends BaseAnimExecutor {
    private final ViewGroup pptContainer;
    private ViewGroup leftLayout;
    public static final Logger logger = new Logger("MVP", true);

    /**
     * Holds the last container size used for full screen. It is 0 until applyFullScreenLayout
     * runs, and the normal layout does not reset it.
     */
    private int pptRoomWidth;
    private int pptRoomHeight;

    public RcdLayoutAnimator(ViewGroup pptContainer, ViewGroup container) {
        super(pptContainer);
        this.pptContainer = pptContainer;
        this.leftLayout = container;
        // Each new animator clears the scaled size held by the shared RoomLayoutConfig instance.
        RoomLayoutConfig.getInstance().clearScaledSize();
    }

    public void layoutFullScreen(boolean animated, AnimCallback callback) {
        applyFullScreenLayout(animated, callback);
    }

    public void layoutNormal(boolean animated, AnimCallback callback) {
        applyNormalLayout(animated, callback);
    }

    private void applyNormalLayout(boolean animated, AnimCallback callback) {
        RoomLayoutApi layoutApi = ServiceLocator.getInstance().getService(RoomLayoutApi.class);
        if (layoutApi == null) {
            return;
        }
        Size containerSize = RoomLayoutConfig.getInstance().getBackgroundSize();
        Size pptSize = RoomLayoutConfig.getInstance().getPptSize();
        // The top layout takes the background size and its offset, and pptContainer takes the PPT
        // size with its offset. The float layout gets the PPT size but keeps its current margins.
        applyMarginAndSize(containerSize, layoutApi.getTopLayout(), true);
        applyMarginAndSize(pptSize, pptContainer, true);
        applyMarginAndSize(pptSize, layoutApi.getFloatLayout(), false);

        // The mask layout gets the PPT size, pinned at its parent's top-left.
        resetMarginsAndSize(pptSize, layoutApi.getMaskLayout());
        // The cast requires leftLayout's parent to be a FrameLayout. The panel lines up with the
        // PPT's left edge and width: a PPT size with left 120 and width 960 gives leftMargin 120
        // and width 960.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) leftLayout.getLayoutParams();
        params.leftMargin = pptSize.left;
        params.width = pptSize.getWidth();
        params.gravity = Gravity.START;
        leftLayout.setLayoutParams(params);

        if (callback != null) {
            callback.onAnimStart();
            callback.onAnimEnd();
        }
    }

    private void applyFullScreenLayout(boolean animated, AnimCallback callback) {
        RoomLayoutApi layoutApi = ServiceLocator.getInstance().getService(RoomLayoutApi.class);
        if (layoutApi == null) {
            return;
        }
        // The container size is measured from the top layout at call time. The top layout keeps
        // its margins, while pptContainer and the float layout fill that size at its offset.
        Size containerSize = RoomLayoutConfig.getInstance().measureLayout(layoutApi.getTopLayout());
        Size pptSize = RoomLayoutConfig.getInstance().getScaledRoomSize();
        applyMarginAndSize(containerSize, layoutApi.getTopLayout(), false);
        applyMarginAndSize(containerSize, pptContainer, true);
        setSizeWithOffset(containerSize, layoutApi.getFloatLayout());

        // The mask is centered by gravity at the scaled size; that size's offsets are ignored.
        centerInParent(pptSize, layoutApi.getMaskLayout(), false);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) leftLayout.getLayoutParams();
        // The left panel is centered at the bottom at the scaled width and raised by the scaled
        // size's top offset; a top of 40 gives bottomMargin 40.
        params.leftMargin = 0;
        params.width = pptSize.getWidth();
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        params.bottomMargin = pptSize.top;
        leftLayout.setLayoutParams(params);

        // onResume in RcdComponentAnimServiceImpl reads these and re-applies full screen when
        // width < height.
        pptRoomWidth = containerSize.getWidth();
        pptRoomHeight = containerSize.getHeight();
        logger.e("rcd", "fullScreen全屏, leftLayout width = " + leftLayout.getWidth() + " ,height = " + leftLayout.getHeight()
                + ",pptFullScreen width = " + pptSize.getWidth() + ", pptFullScreen height = " + pptSize.getHeight()
                + ",pptRoomWidth = " + pptRoomWidth + ",pptRoomHeight = " + pptRoomHeight);

        if (callback != null) {
            callback.onAnimStart();
            callback.onAnimEnd();
        }
    }

    /**
     * Works for any parent whose params are MarginLayoutParams; with hasMargin false, only the
     * width and height change.
     */
    private void applyMarginAndSize(Size size, final ViewGroup view, boolean hasMargin) {
        if (view == null) {
            return;
        }

        ViewGroup.MarginLayoutParams params =
                (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (hasMargin) {
            params.leftMargin = size.left;
            params.topMargin = size.top;
        }
        params.width = size.getWidth();
        params.height = size.getHeight();
        view.setLayoutParams(params);
    }

    private void centerInParent(Size size, final ViewGroup view, boolean hasMargin) {
        if (view == null) {
            return;
        }

        // The mask's parent must be a FrameLayout for the gravity cast, and Gravity.CENTER
        // replaces any gravity set before.
        FrameLayout.LayoutParams params =
                (FrameLayout.LayoutParams) view.getLayoutParams();
        if (hasMargin) {
            params.leftMargin = size.left;
            params.topMargin = size.top;
        }
        params.width = size.getWidth();
        params.height = size.getHeight();
        params.gravity = Gravity.CENTER;
        view.setLayoutParams(params);
    }

    private void resetMarginsAndSize(Size size, final ViewGroup view) {
        if (view == null) {
            return;
        }

        ViewGroup.MarginLayoutParams params =
                (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.leftMargin = 0;
        params.topMargin = 0;
        params.width = size.getWidth();
        params.height = size.getHeight();
        view.setLayoutParams(params);
    }

    /**
     * Has the same effect as applyMarginAndSize with hasMargin true.
     */
    private void setSizeWithOffset(Size size, final ViewGroup view) {
        if (view == null) {
            return;
        }

        ViewGroup.MarginLayoutParams params =
                (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.leftMargin = size.left;
        params.topMargin = size.top;
        params.width = size.getWidth();
        params.height = size.getHeight();
        view.setLayoutParams(params);
    }

    public int getPptRoomWidth() {
        return pptRoomWidth;
    }

    public int getPptRoomHeight() {
        return pptRoomHeight;
    }

    // onAnimStart is always called before onAnimEnd
    public static class AnimCallback {
        /**
         * These hooks are package-private no-ops, so subclasses that override them must live in
         * this package, as the anonymous ones in RcdComponentAnimServiceImpl do.
         */
        void onAnimStart() {
        }

        void onAnimEnd() {
        }
    }
}
