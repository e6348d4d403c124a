/*
 * Builds an overlay with a title, an icon and a rounded container, sized to a fixed windowed box
 * and switchable to full screen. The constructor inflates and attaches the view at once through
 * initView. The initial size and right margin are put on the root view's params when it is added,
 * while applyLayout later changes the inner container's params. setFullscreen stores the mode and
 * applyLayout rebuilds the container params from it. setIconVisible toggles the icon on its own.
 */
package com.dradenor.yike.mvp.playback.plugin.video.overlay;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.util.LayoutSizes;
import com.dradenor.yike.mvp.util.Size;
import com.dradenor.yike.mvp.util.RoundOutlineProvider;

public class SizedVideoOverlay extends BaseVideoOverlay {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Activity activity;
    private FrameLayout container;
    private ImageView closeIcon;
    private boolean fullscreen;
    private ViewGroup parent;
    private View rootView;
    private TextView titleView;

    public SizedVideoOverlay(Activity activity2, ViewGroup viewGroup) {
        this.activity = activity2;
        this.parent = viewGroup;
        initView();
    }

    private void initView() {
        // A supported PatchProxy result means a patch handled the call, so the body is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42843, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflating against the parent with attachToRoot false gives rootView params generated by
        // the parent but does not add it yet, so the params can be edited before addView.
        this.rootView = LayoutInflater.from(this.activity).inflate(R.layout.layout_sized_video_overlay, (ViewGroup) this.parent, false);
        this.container = (FrameLayout) this.rootView.findViewById(R.id.overlay_root);
        this.titleView = (TextView) this.rootView.findViewById(R.id.overlay_title);
        this.closeIcon = (ImageView) this.rootView.findViewById(R.id.overlay_icon);
        FrameLayout frameLayout = this.container;
        // The outline calls exist only from API 21; older devices get square corners.
        if (Build.VERSION.SDK_INT >= 21) {
            frameLayout.setOutlineProvider(new RoundOutlineProvider(DensityUtil.dpToPx(8.0f)));
        }
        if (Build.VERSION.SDK_INT >= 21) {
            frameLayout.setClipToOutline(true);
        }
        Size createDefaultLayout = LayoutSizes.createDefaultLayout();
        // This cast needs the parent to generate MarginLayoutParams. These params size the root
        // view, not the container.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.rootView.getLayoutParams();
        marginLayoutParams.width = createDefaultLayout.getWidth();
        marginLayoutParams.height = createDefaultLayout.getHeight();
        marginLayoutParams.rightMargin = LayoutSizes.getDimenPx(R.dimen.dimen_30);
        // Passing the edited params attaches the root at the default size with the dimen_30 right
        // margin.
        this.parent.addView(this.rootView, marginLayoutParams);
    }

    public FrameLayout getContainer() {
        return this.container;
    }

    @Override
    public View getView() {
        return this.rootView;
    }

    @Override
    public void setFullscreen(boolean z) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 42844, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The flag is stored before applyLayout, which reads it to pick the branch.
        this.fullscreen = z;
        applyLayout();
    }

    public void setIconVisible(boolean z) {
        // The method also returns early when closeIcon is null, which findViewById yields if the
        // layout has no overlay_icon view.
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 42845, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported || this.closeIcon == null) {
            return;
        }
        // 0 is View.VISIBLE and 8 is View.GONE, so hiding the icon also removes it from layout.
        int i = 0;
        if (!z) {
            i = 8;
        }
        this.closeIcon.setVisibility(i);
    }

    public void applyLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42846, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Full screen fills the parent with no right margin.
        if (this.fullscreen) {
            // The cast needs the container's parent in the layout to supply MarginLayoutParams.
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.container.getLayoutParams();
            marginLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            marginLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            marginLayoutParams.rightMargin = 0;
            this.container.setLayoutParams(marginLayoutParams);
            return;
        }
        // Windowed mode puts the default size and dimen_30 right margin on the container, the same
        // values initView gave the root view.
        Size createDefaultLayout = LayoutSizes.createDefaultLayout();
        ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) this.container.getLayoutParams();
        marginLayoutParams2.width = createDefaultLayout.getWidth();
        marginLayoutParams2.height = createDefaultLayout.getHeight();
        marginLayoutParams2.rightMargin = LayoutSizes.getDimenPx(R.dimen.dimen_30);
        this.container.setLayoutParams(marginLayoutParams2);
    }
}
