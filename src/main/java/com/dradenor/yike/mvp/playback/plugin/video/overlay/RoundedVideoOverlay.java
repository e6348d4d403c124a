/*
 * Builds a rounded, stroked frame around a video container and switches it between a fixed
 * windowed size and full screen. The constructor stores the activity and parent and runs initView
 * at once, so the view is in the parent as soon as the object exists. initView inflates the layout
 * and clips the container to rounded corners. applyRoundStyle then sets the frame's stroke and the
 * container's windowed size, and only after that is the root added. setFullscreen records the mode
 * and applyLayout rewrites the container's layout params from it; the fullscreen flag is the only
 * state those two calls share.
 */
package com.dradenor.yike.mvp.playback.plugin.video.overlay;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.widget.round.RCRelativeLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.util.LayoutSizes;
import com.dradenor.yike.mvp.util.Size;
import com.dradenor.yike.mvp.util.RoundOutlineProvider;

public class RoundedVideoOverlay extends BaseVideoOverlay {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Activity activity;
    protected FrameLayout container;
    private boolean fullscreen;
    private ViewGroup parent;
    protected RCRelativeLayout roundLayout;
    private View rootView;

    /**
     * initView runs from here and calls the overridable applyRoundStyle and getVideoSize, so a
     * subclass override runs before that subclass's own field initializers.
     */
    public RoundedVideoOverlay(Activity activity2, ViewGroup viewGroup) {
        this.activity = activity2;
        this.parent = viewGroup;
        initView();
    }

    private void initView() {
        // When the Robust PatchProxy reports the call as supported, a patch has handled it and the
        // body is skipped; the same check heads the other proxied methods in this class.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42847, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflated with a null root, so rootView has no layout params of its own; addView below
        // then gives it the parent's default params.
        this.rootView = LayoutInflater.from(this.activity).inflate(R.layout.layout_rounded_video_overlay, (ViewGroup) null);
        this.roundLayout = (RCRelativeLayout) this.rootView.findViewById(R.id.round_layout);
        this.container = (FrameLayout) this.rootView.findViewById(R.id.round_container);
        FrameLayout frameLayout = this.container;
        // setOutlineProvider and setClipToOutline exist only from API 21, so on older devices the
        // container keeps square corners.
        if (Build.VERSION.SDK_INT >= 21) {
            frameLayout.setOutlineProvider(new RoundOutlineProvider(DensityUtil.dpToPx(8.0f)));
        }
        if (Build.VERSION.SDK_INT >= 21) {
            frameLayout.setClipToOutline(true);
        }
        // Styling runs before the root joins the parent, so the first layout pass already sees the
        // windowed size.
        applyRoundStyle();
        this.parent.addView(this.rootView);
    }

    public void applyRoundStyle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42848, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.roundLayout.setStrokeWidth(2);
        // -1 is the ARGB int 0xFFFFFFFF, opaque white.
        this.roundLayout.setStrokeColor(-1);
        this.roundLayout.setRadius(DensityUtil.dpToPx(8.0f));
        Size videoSize = getVideoSize();
        // The cast needs the container's parent in the layout to give it MarginLayoutParams; any
        // other params type would throw ClassCastException.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.container.getLayoutParams();
        marginLayoutParams.width = videoSize.getWidth();
        marginLayoutParams.height = videoSize.getHeight();
        marginLayoutParams.rightMargin = LayoutSizes.getDimenPx(R.dimen.dimen_30);
        // The params were changed in place, and setLayoutParams is what makes the view request a
        // new layout with them.
        this.container.setLayoutParams(marginLayoutParams);
    }

    /**
     * Size that applyRoundStyle gives the container. applyLayout's windowed branch calls
     * createDefaultLayout directly, so an override here changes only the size set during
     * construction.
     */
    public Size getVideoSize() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42849, new Class[0], Size.class);
        if (proxyResult.isSupported) {
            return (Size) proxyResult.result;
        }
        return LayoutSizes.createDefaultLayout();
    }

    /**
     * Returns the clipped container, the view whose size and margin applyLayout changes.
     */
    public FrameLayout getContainer() {
        return this.container;
    }

    @Override
    public View getView() {
        return this.rootView;
    }

    @Override
    public void setFullscreen(boolean z) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 42850, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The flag is stored before applyLayout, which reads it. It starts false, matching the
        // windowed size set during initView.
        this.fullscreen = z;
        applyLayout();
    }

    public void applyLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42851, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.fullscreen) {
            // The frame is hidden and takes no space while full screen. The container gets
            // MATCH_PARENT and no margin.
            this.roundLayout.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.container.getLayoutParams();
            marginLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            marginLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            marginLayoutParams.rightMargin = 0;
            this.container.setLayoutParams(marginLayoutParams);
            return;
        }
        // Windowed mode restores the frame and the default size with its right margin.
        this.roundLayout.setVisibility(View.VISIBLE);
        Size createDefaultLayout = LayoutSizes.createDefaultLayout();
        ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) this.container.getLayoutParams();
        marginLayoutParams2.width = createDefaultLayout.getWidth();
        marginLayoutParams2.height = createDefaultLayout.getHeight();
        marginLayoutParams2.rightMargin = LayoutSizes.getDimenPx(R.dimen.dimen_30);
        this.container.setLayoutParams(marginLayoutParams2);
    }
}
