/*
 * An overlay with a loading panel and a failure panel with a retry button, shown one at a time.
 * showView takes SHOW_LOADING or SHOW_FAIL, and each path goes through check, which hides both
 * panels, makes the overlay visible and reveals the chosen one. A retry click calls the
 * LoadListener given to setListener, and release detaches the overlay from its parent. The inner
 * frame is clipped to 8 dp rounded corners on API 21 and above.
 */
package com.dradenor.yike.mvp.plugin.ppt.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.plugin.ppt.widget.RoundOutlineProvider;

public class PPTLoadView extends FrameLayout {
    /**
     * Type codes that showView accepts.
     */
    public static final int SHOW_FAIL = 2;
    public static final int SHOW_LOADING = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read on each retry click, so setting it after showFail still takes effect; while it is null,
     * retry does nothing.
     */
    private LoadListener listener;
    private Button mRetryLoad;
    private FrameLayout mRoot;
    private LinearLayout mStatusFail;
    private LinearLayout mStatusLoading;

    public interface LoadListener {
        void onRetry();
    }

    public PPTLoadView(Context context) {
        super(context);
        initView();
    }

    public PPTLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PPTLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47811, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.mvp_pptload_view, this);
        this.mRoot = (FrameLayout) findViewById(R.id.mvp_pptload_frame);
        this.mStatusFail = (LinearLayout) findViewById(R.id.mvp_pptload_status_new_fail);
        this.mStatusLoading = (LinearLayout) findViewById(R.id.mvp_pptload_status_new_loading);
        this.mRetryLoad = (Button) findViewById(R.id.mvp_pptload_status_fail_refresh1);
        if (Build.VERSION.SDK_INT >= 21) {
            this.mRoot.setOutlineProvider(new RoundOutlineProvider(DensityUtil.dp2px(8.0f)));
        }
        if (Build.VERSION.SDK_INT >= 21) {
            this.mRoot.setClipToOutline(true);
        }
    }

    public void setListener(LoadListener listener) {
        this.listener = listener;
    }

    private void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47812, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        check(this.mStatusLoading);
    }

    private void showFail() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47813, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        check(this.mStatusFail);
        // A new click listener is installed every time the failure panel shows, replacing the
        // previous one instead of adding to it.
        this.mRetryLoad.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 47817, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (PPTLoadView.this.listener != null) {
                    PPTLoadView.this.listener.onRetry();
                }
            }
        });
    }

    /**
     * Both panels are hidden before showView is revealed, so at most one is visible; a null
     * showView leaves the empty overlay showing.
     */
    private void check(View showView) {
        if (PatchProxy.proxy(new Object[]{showView}, this, changeQuickRedirect, false, 47814, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Binds the panels again by running initView when either panel field is null.
        if (this.mStatusFail == null || this.mStatusLoading == null) {
            initView();
        }
        this.mStatusLoading.setVisibility(View.GONE);
        this.mStatusFail.setVisibility(View.GONE);
        setVisibility(View.VISIBLE);
        if (showView != null) {
            showView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Type 1 shows loading and 2 shows failure; any other value changes nothing, not even the
     * overlay's own visibility.
     */
    public void showView(int type) {
        if (PatchProxy.proxy(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 47815, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (type == 1) {
            showLoading();
        } else if (type != 2) {
        } else {
            showFail();
        }
    }

    /**
     * Does nothing when the view has no parent; the listener is not cleared.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47816, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) getParent();
        if (viewGroup != null) {
            viewGroup.removeView(this);
        }
    }
}
