/*
 * Shows a full-screen overlay above the activity's content while the room moves to the next
 * lesson, with an animated dot hint, and can switch it to a failure message or remove it. show and
 * showFailed attach the inflated layout to the content container, and hide detaches it and drops
 * it so the next show inflates it again. DotsHandler posts itself a message every 300 ms until
 * hide or showFailed clears its queue. Each method returns early when PatchProxy reports the call
 * as supported.
 */
package com.dradenor.yike.screen.plugin.nextlive;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.Logger;

public class NextLiveOverlay {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final Logger logger = new Logger("", true);
    private Activity activity;
    private ViewGroup rootView;
    private ViewGroup contentContainer;

    private TextView titleView;
    private TextView hintView;
    private ImageView closeButton;
    private DotsHandler dotsHandler;
    private int dotCount = 0;

    private View.OnClickListener clickListener;

    public NextLiveOverlay(Activity activity) {
        this.activity = activity;
        this.contentContainer = activity.findViewById(android.R.id.content);
        // The handler runs on the constructing thread's looper, and its messages update views, so
        // the overlay should be built on the UI thread.
        dotsHandler = new DotsHandler(Looper.myLooper());
        initViews();
    }

    /**
     * Inflates a fresh layout and binds its views; it is called from the constructor and again by
     * show or showFailed after hide has set rootView to null.
     */
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51821, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With a null parent the layout is inflated unattached; show or showFailed adds it to
        // contentContainer later.
        rootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.layout_next_live_overlay, null);
        // Consumes clicks so they do not reach the views underneath the overlay.
        rootView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        titleView = rootView.findViewById(R.id.live_gensee_live_stopped);
        hintView = rootView.findViewById(R.id.live_gensee_live_notead_text);
        closeButton = rootView.findViewById(R.id.live_next_course_close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 51828, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Hides first, so the listener runs with the overlay already detached and the dot
                // loop stopped.
                hide();
                if (NextLiveOverlay.this.clickListener != null) {
                    NextLiveOverlay.this.clickListener.onClick(view);
                }
            }
        });
    }

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51822, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (rootView == null) {
            initViews();
        }

        // addView throws if the view still has a parent, so a repeated show detaches it first; it
        // is then re-added as the last, topmost child of the content container.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        contentContainer.addView(rootView);
        hintView.setVisibility(View.VISIBLE);
        titleView.setText("正在进入下一节课");
        // Clears any pending tick before posting, so calling show twice keeps only one 300 ms
        // loop; dotCount is not reset, so the dots resume from their last count.
        dotsHandler.removeMessages(10);
        dotsHandler.sendEmptyMessageDelayed(10, 300);
    }

    public void showLoading() {
        show();
    }

    public void showError() {
        showFailed();
    }

    public void showSuccess() {
        hide();
    }

    public void showFailed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51823, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Stops the dot loop so no tick can change the failure screen; the hint view is hidden
        // below, so only the title shows.
        if (dotsHandler != null) {
            dotsHandler.removeCallbacksAndMessages(null);
        }
        if (rootView == null) {
            initViews();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        contentContainer.addView(rootView);
        hintView.setVisibility(View.GONE);
        titleView.setText("进入下一节课失败啦，请退出重试吧~");
    }

    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51824, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
            // Removing the children and the view, then nulling rootView, means the next show or
            // showFailed rebuilds everything through initViews.
            rootView.removeAllViews();
            contentContainer.removeView(rootView);
            rootView = null;
        }
        if (dotsHandler != null) {
            dotsHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Meant as the last call: it hides the overlay and clears the activity reference that
     * initViews uses to inflate.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51825, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logger.e("liveChange ", "release  ");
        hide();
        activity = null;
    }

    // Cycles the hint text through one, two and three dots every 300 ms.
    public class DotsHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;

        public DotsHandler(Looper looper) {
            super(looper);
        }

        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 51829, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            super.handleMessage(msg);
            if (msg.what == 10) {
                // dotCount cycles 1, 2, 0: from 0 it becomes 1 and shows ".", then 2 shows "..",
                // then 3 % 3 = 0 falls to the else and shows "...", and the next tick starts over
                // at 1.
                ++dotCount;
                dotCount = dotCount % 3;
                if (dotCount == 1) {
                    setHintText(".");
                } else if (dotCount == 2) {
                    setHintText("..");
                } else {
                    setHintText("...");
                }
                // Reposts itself, so the loop ends only when hide or showFailed removes pending
                // messages.
                dotsHandler.sendEmptyMessageDelayed(10, 300);
            }
        }
    }

    private void setHintText(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 51826, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (hintView != null) {
            hintView.setText(text + "");
        }
    }
}
