/*
 * Shows a guide bubble as a PopupWindow placed beside an anchor view. show closes any open bubble,
 * then after 200 ms builds a new popup around the given content view and places it at window
 * coordinates from computePosition, which picks one of six placements by the position code. The
 * one popupWindow field is shared by show, isShowing and dismiss, so only the latest bubble is
 * tracked.
 */
package com.dradenor.yike.mvp.plugin.bar.popup;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class GuideBubble {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static int BOTTOM_END = 1;
    public static int TOP_END = 2;
    public static int TOP_CENTER = 3;
    public static int LEFT_CENTER = 4;
    public static int LEFT_BOTTOM = 5;
    public static int TOP_START = 6;
    /** Where each guide of the control bar sits over its button. */
    public static int ANSWER_LOOK = TOP_CENTER;
    public static int CLASS_INTRO = TOP_END;
    public static int LABEL_LIST = TOP_START;
    /**
     * Holds the most recent popup; it stays null until the first delayed show runs and is never
     * set back to null.
     */
    private PopupWindow popupWindow;

    public void show(final FragmentActivity fragmentActivity, final View anchorView, final int position,
            final View content) {
        if (PatchProxy.proxy(new Object[]{fragmentActivity, anchorView, new Integer(position),
                        content}, this, changeQuickRedirect, false, 44075,
                new Class[]{FragmentActivity.class, View.class, Integer.TYPE, View.class},
                Void.TYPE).isSupported || fragmentActivity == null || fragmentActivity.isFinishing()) {
            return;
        }
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // The activity is checked again because it may finish during the delay, and the
        // open-bubble check is repeated because another show call may have posted its own
        // runnable.
        anchorView.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // java.lang.Runnable
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44080, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (fragmentActivity == null || fragmentActivity.isFinishing()) {
                    return;
                }
                if (null != popupWindow && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                popupWindow = new PopupWindow(-2, -2);
                popupWindow.setContentView(content);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOutsideTouchable(true);
                int[] point = computePosition(anchorView, content, position);
                // Gravity 0 makes x and y absolute window coordinates, matching the
                // getLocationInWindow values used by computePosition.
                popupWindow.showAtLocation(anchorView, 0, point[0], point[1]);
            }
        }, 200);
    }

    /**
     * Gives the popup's top-left corner from the anchor's window location and the content's size,
     * measured with unspecified specs (0, 0) because it is not laid out yet.
     */
    private int[] computePosition(View anchorView, View content, int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{anchorView, content, new Integer(position)}, this,
                changeQuickRedirect, false, 44076, new Class[]{View.class, View.class, Integer.TYPE},
                int[].class);
        if (result.isSupported) {
            return (int[]) result.result;
        }
        int[] point = new int[2];
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        content.measure(0, 0);
        int anchorHeight = anchorView.getHeight();
        int anchorWidth = anchorView.getWidth();
        int contentWidth = content.getMeasuredWidth();
        int contentHeight = content.getMeasuredHeight();
        if (position == BOTTOM_END) {
            // The bubble's right edge sits 27 dp right of the anchor's centre, below the anchor
            // here and above it for TOP_END.
            point[0] = location[0] + (anchorWidth/2) - contentWidth + DensityUtil.dp(27.0F);
            point[1] = location[1] + anchorHeight;
        } else if (position == TOP_END) {
            point[0] = location[0] + (anchorWidth/2) - contentWidth + DensityUtil.dp(27.0F);
            point[1] = location[1] - contentHeight;
        } else if (position == TOP_CENTER) {
            // Example: anchor at x 100, width 80, content width 200 gives 100 + 40 - 100 = 40,
            // centring the bubble 5 dp above the anchor.
            point[0] = location[0] + (anchorWidth/2) - contentWidth/2;
            point[1] = location[1] - contentHeight - DensityUtil.dp(5.0F);
        } else if (position == LEFT_CENTER) {
            point[0] = location[0] - contentWidth;
            point[1] = location[1] + anchorHeight/2 - DensityUtil.dp(23.0F);
        } else if (position == LEFT_BOTTOM) {
            point[0] = location[0] - contentWidth - DensityUtil.dp(8.0F);
            point[1] = location[1] + DensityUtil.dp(3.0F);
        } else if (position == TOP_START) {
            // 86% of the bubble lies left of the anchor's centre: content width 100, anchor at x
            // 300 and width 40 give 300 - 86 + 20 = 234; the top is always 48 dp above the anchor.
            point[0] = location[0] - (int) (contentWidth*0.86) + anchorWidth/2;
            point[1] = location[1] - DensityUtil.dp(48.0F);
        }
        // Any other position code leaves the point at 0, 0.
        return point;
    }

    public boolean isShowing() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44077, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        // Does nothing before the first bubble exists; afterwards isShowing reports false.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44078, new Class[0], Void.TYPE).isSupported || popupWindow == null) {
            return;
        }
        popupWindow.dismiss();
    }
}
