/*
 * A status overlay for the courseware area with seven panels (default, loading, pause, out of
 * class, failure, no network, page failure), of which at most one is visible. showPPTStatusView
 * maps a type code to one panel or hides the overlay, records the code, and publishes whether the
 * overlay is hidden to the activity's ChatControllerBarModel. Each panel path goes through check,
 * which hides all panels and shows the overlay before revealing the chosen one. Construction
 * inflates the layout named by configLayoutResId, binds the panels and buttons, and replaces the
 * state images when an in-class skin is active.
 */
package com.dradenor.yike.mvp.plugin.ppt.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.common.net.img.ImageLoader;
import com.baidu.homework.common.net.model.v1.InClassSkin;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.model.ChatControllerBarModel;
import com.dradenor.yike.mvp.chatbook.BigReaderStateUtil;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PPTStatusView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Root frame of the inflated layout, bound in initView and kept for subclasses; this class
     * never reads it.
     */
    protected FrameLayout frameLayout;
    /**
     * Shared by the failure and no-network retry buttons and read at click time; while it is null,
     * those clicks do nothing. Page failure uses its own click listener instead.
     */
    private StatusListener listener;
    private Button mPageRefresh;
    private Button mRefresh;
    private Button mRetryLoad;
    private LinearLayout mStatusDefault;
    private LinearLayout mStatusFail;
    private LinearLayout mStatusLoading;
    private LinearLayout mStatusNoNetwork;
    private LinearLayout mStatusOutClass;
    private LinearLayout mStatusPageFail;
    private LinearLayout mStatusPause;
    /**
     * The last type passed to showPPTStatusView after the big-reader override, including codes
     * with no matching panel; it starts at 0.
     */
    private int pptStatus;

    public interface StatusListener {
        void onRetry();
    }

    /**
     * Called from the constructor through initView, so an override runs before the subclass's own
     * fields are initialized and should return a constant.
     */
    public int configLayoutResId() {
        return R.layout.mvp_ppt_status;
    }

    public PPTStatusView(Context context) {
        super(context);
        initView();
    }

    public PPTStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PPTStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47818, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Every id bound below must exist in this layout, because check hides each panel without
        // testing it for null.
        LayoutInflater.from(getContext()).inflate(configLayoutResId(), this);
        this.frameLayout = (FrameLayout) findViewById(R.id.frame_root);
        this.mStatusFail = (LinearLayout) findViewById(R.id.mvp_pptload_status_fail);
        this.mStatusNoNetwork = (LinearLayout) findViewById(R.id.mvp_pptload_status_no_network);
        this.mStatusLoading = (LinearLayout) findViewById(R.id.mvp_pptload_status_loading);
        this.mStatusPageFail = (LinearLayout) findViewById(R.id.mvp_pptload_status_new_fail);
        this.mStatusPause = (LinearLayout) findViewById(R.id.mvp_pptload_status_pause);
        this.mStatusDefault = (LinearLayout) findViewById(R.id.mvp_pptload_status_default);
        this.mStatusOutClass = (LinearLayout) findViewById(R.id.mvp_pptload_status_out_class);
        this.mRetryLoad = (Button) findViewById(R.id.mvp_pptload_status_fail_refresh);
        this.mRefresh = (Button) findViewById(R.id.mvp_pptload_status_no_network_refresh);
        this.mPageRefresh = (Button) findViewById(R.id.mvp_pptload_status_fail_refresh1);
        // Runs last, so the image views it looks up already exist.
        changeSkin();
    }

    /**
     * Acts only when skin type one is active, the skin path is non-empty and the skin's load-state
     * entry is not empty; otherwise the layout's own images stay.
     */
    private void changeSkin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47819, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String path = ChangeSkinUtil.loadInClassSkinPath();
        if (ChangeSkinUtil.isSkinTypeOne() && !TextUtils.isEmpty(path)) {
            InClassSkin.CourseWareLoadState loadState = ChangeSkinUtil.getInClassSkin().courseWareLoadState;
            if (loadState.isEmpty()) {
                return;
            }
            // image view id -> skin image name
            Map<Integer, String> map = new HashMap<>();
            map.put(R.id.mvp_pptload_status_loading_img, loadState.loadingImg);
            map.put(R.id.mvp_pptload_status_pause_img, loadState.pauseImg);
            map.put(R.id.mvp_pptload_status_default_img, loadState.waitingImg);
            map.put(R.id.mvp_pptload_status_out_class_img, loadState.finishImg);
            // The three failure panels share failImg, so they always show the same picture.
            map.put(R.id.mvp_pptload_status_no_network_img, loadState.failImg);
            map.put(R.id.mvp_pptload_status_new_fail_img, loadState.failImg);
            map.put(R.id.mvp_pptload_status_fail_img, loadState.failImg);
            Set<Map.Entry<Integer, String>> entrySet = map.entrySet();
            for (Map.Entry<Integer, String> entry : entrySet) {
                // Ids that are absent from the inflated layout are skipped, so a layout with fewer
                // panels still works.
                ImageView imageView = (ImageView) findViewById(entry.getKey().intValue());
                if (imageView != null) {
                    // The path is the skin directory, a slash, the image name and .png; for
                    // directory dir and name img it is dir/img.png.
                    Bitmap bitmap = ChangeSkinUtil.decodeBitmap(path + "/" + entry.getValue() + ".png");
                    ImageLoader.with(imageView.getContext()).load(bitmap).into(imageView);
                }
            }
        }
    }

    public void setListener(StatusListener listener) {
        this.listener = listener;
    }

    private void showDefault() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47820, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        check(this.mStatusDefault);
    }

    private void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47821, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        check(this.mStatusLoading);
    }

    private void showPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47822, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        check(this.mStatusPause);
    }

    private void showOutClass() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47823, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        check(this.mStatusOutClass);
    }

    private void showFail() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47824, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        check(this.mStatusFail);
        // A new click listener is set every time the failure panel shows, replacing the last one.
        this.mRetryLoad.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 47831, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (PPTStatusView.this.listener != null) {
                    PPTStatusView.this.listener.onRetry();
                }
            }
        });
    }

    private void showNoNet() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47825, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        check(this.mStatusNoNetwork);
        this.mRefresh.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 47832, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (PPTStatusView.this.listener != null) {
                    PPTStatusView.this.listener.onRetry();
                }
            }
        });
    }

    /**
     * Unlike the other retry buttons, this one calls the listener passed in, not the
     * StatusListener; with null, as the one-argument showPPTStatusView passes, a click does
     * nothing.
     */
    private void showPageFail(final View.OnClickListener clickListener) {
        if (PatchProxy.proxy(new Object[]{clickListener}, this, changeQuickRedirect, false, 47826, new Class[]{View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        check(this.mStatusPageFail);
        this.mPageRefresh.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 47833, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                View.OnClickListener onClickListener = clickListener;
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
    }

    /**
     * Runs initView again when any of four panel fields is null, then hides all seven panels and
     * makes the overlay visible before revealing showView; a null showView leaves the empty
     * overlay showing.
     */
    private void check(View showView) {
        if (PatchProxy.proxy(new Object[]{showView}, this, changeQuickRedirect, false, 47827, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.mStatusFail == null || this.mStatusPause == null || this.mStatusLoading == null || this.mStatusNoNetwork == null) {
            initView();
        }
        this.mStatusDefault.setVisibility(View.GONE);
        this.mStatusPause.setVisibility(View.GONE);
        this.mStatusLoading.setVisibility(View.GONE);
        this.mStatusPageFail.setVisibility(View.GONE);
        this.mStatusFail.setVisibility(View.GONE);
        this.mStatusNoNetwork.setVisibility(View.GONE);
        this.mStatusOutClass.setVisibility(View.GONE);
        setVisibility(View.VISIBLE);
        if (showView != null) {
            showView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Forwards with no click listener, so type 8 from here gives a page-failure button that does
     * nothing.
     */
    public void showPPTStatusView(int type) {
        if (PatchProxy.proxy(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 47828, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        showPPTStatusView(type, null);
    }

    public void showPPTStatusView(int type, View.OnClickListener clickListener) {
        if (PatchProxy.proxy(new Object[]{new Integer(type), clickListener}, this, changeQuickRedirect, false, 47829, new Class[]{Integer.TYPE, View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // While the big reader needs loading hidden, every type is replaced by 6, which hides the
        // overlay.
        if (BigReaderStateUtil.INSTANCE.needHideLoading()) {
            type = 6;
        }
        this.pptStatus = type;
        Log.i("tag5", "pptStatus= " + type);
        // Publishes true only for type 6 and false for every other code, unknown ones included.
        // getContext must be a FragmentActivity or this cast throws ClassCastException.
        ChatControllerBarModel.getInstance((FragmentActivity) getContext()).getPptHiddenData().setValue(this.pptStatus == 6);
        // Codes: 1 loading, 2 pause, 3 failure, 4 default, 5 out of class, 6 hide the overlay, 7
        // no network, 8 page failure; other values are recorded but change no view.
        switch (type) {
            case 1:
                showLoading();
                return;
            case 2:
                showPause();
                return;
            case 3:
                showFail();
                return;
            case 4:
                showDefault();
                return;
            case 5:
                showOutClass();
                return;
            case 6:
                // Hides the whole overlay rather than a panel, so the panel shown last stays set
                // inside it and reappears if the overlay is later made visible directly.
                setVisibility(View.GONE);
                return;
            case 7:
                showNoNet();
                return;
            case 8:
                showPageFail(clickListener);
                return;
            default:
                return;
        }
    }

    public int getPptStatus() {
        return this.pptStatus;
    }

    /**
     * Only detaches from the parent and does nothing when unattached; listeners and pptStatus are
     * kept.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47830, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) getParent();
        if (viewGroup != null) {
            viewGroup.removeView(this);
        }
    }
}
