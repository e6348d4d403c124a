/*
 * An image view whose play/pause behaviour comes from a PlayToggleController that each instance
 * creates in its three-argument constructor. The controller is bound to this view when the view is
 * attached to a window. On detach the controller is released and the listener removes itself.
 */
package com.dradenor.yike.mvp.record.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.record.service.controlbar.PlayToggleController;

public class PauseResumeWidget extends AppCompatImageView {
    /**
     * Both shorter constructors chain down to the three-argument one, so the controller and
     * listener are set up whether the view is built in code or inflated from XML.
     */
    public PauseResumeWidget(Context context) {
        this(context, null);
    }

    public PauseResumeWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PauseResumeWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The controller is final and captured by the anonymous listener, so the bind and release
        // calls reach the same instance.
        final PlayToggleController playToggleController = new PlayToggleController();
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onViewAttachedToWindow(View v) {
                // When a Robust patch reports that it handled the call, the default binding is
                // skipped.
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 49063, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                playToggleController.bindView(PauseResumeWidget.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 49064, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The listener removes itself before the release, so a later re-attach of this
                // view does not bind the already released controller again.
                removeOnAttachStateChangeListener(this);
                playToggleController.release();
            }
        });
    }
}
