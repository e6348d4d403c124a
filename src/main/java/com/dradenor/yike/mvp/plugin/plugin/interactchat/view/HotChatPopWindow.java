/*
 * A PopupWindow whose dismiss can be held back by an AnimatorSet: while one is set, dismiss starts
 * it instead of closing. The set's end listener therefore has to clear it and call dismiss again,
 * as InteractHotChatView's close animation does. On API 24 alone, showAsDropDown first sets the
 * height to the screen space below the anchor.
 */
package com.dradenor.yike.mvp.plugin.plugin.interactchat.view;

import android.animation.AnimatorSet;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HotChatPopWindow extends PopupWindow {
    public static ChangeQuickRedirect changeQuickRedirect;
    private AnimatorSet animator;

    public HotChatPopWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public HotChatPopWindow() {
    }

    public void setAnimator(AnimatorSet set) {
        this.animator = set;
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (PatchProxy.proxy(new Object[]{anchor}, this, changeQuickRedirect, false, 46465, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        //在24的版本上，弹框高度设为锚点下方剩余的屏幕高度
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            // E.g. a 1920-pixel display and an anchor whose visible bottom is at 1500 give a
            // height of 420.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }
        super.showAsDropDown(anchor);
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 46466, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Anything thrown by start or the real dismiss is printed and swallowed.
        try {
            if (animator != null)
                animator.start();
            else
                super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
