/*
 * Hosts the teacher icon area: once inflated, it binds an ImageView and a WebRTC
 * SurfaceViewRenderer, hands the renderer to callers, and lets them show, hide, restyle or put a
 * text tip over the icon. Every non-trivial method first offers the call to the Robust PatchProxy.
 * When the proxy reports isSupported, the patch's result replaces the method body. showIcon and
 * hideIcon also report the change to the DebugMenu singleton. The views exist only after
 * inflateView has run initViews, so applyStyle and getVideoRenderer depend on that order.
 */
package com.dradenor.yike.screen.plugin.video.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.homework.livecommon.base.LiveBaseFragment;
import com.baidu.homework.livecommon.helper.DebugMenu;
import com.baidu.homework.livecommon.logcat.LegacyLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.screen.plugin.video.ScreenVideoPlayerPlugin;
import com.dradenor.yike.screen.plugin.video.view.iconstyle.IconStyle;

import org.webrtc.SurfaceViewRenderer;

public class TeacherIconFragment extends LiveBaseFragment {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static factory: a patch may supply the instance; otherwise a fresh fragment with no
     * arguments is returned.
     */
    public static TeacherIconFragment newInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 52014, new Class[0],
                TeacherIconFragment.class);
        if (result.isSupported) {
            return (TeacherIconFragment) result.result;
        }
        return new TeacherIconFragment();
    }

    private ScreenVideoPlayerPlugin plugin;
    private ImageView iconView;
    /**
     * Null until initViews runs, and getVideoRenderer returns it as is, so callers get null before
     * inflation.
     */
    private SurfaceViewRenderer teacherIconView;

    @Override
    public int getLayoutId() {
        return 2131559229;
    }

    @Override
    public void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The test is inverted compared with the other methods: the body runs only when no patch
        // handles the call.
        if (!PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 52015, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, Void.TYPE).isSupported) {
            initViews();
            LegacyLogger.logError("video moduleteacher icon initview " + teacherIconView);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 52016, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityCreated(savedInstanceState);
        LegacyLogger.logError("video module teachericon onActivityCreated ");
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52017, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Called only from inflateView, so both view fields are reassigned on each new inflation.
        iconView = (ImageView) findView(2131366526);
        teacherIconView = (SurfaceViewRenderer) findView(2131365784);
    }

    public void setPlugin(ScreenVideoPlayerPlugin plugin) {
        this.plugin = plugin;
    }

    public void showAvatarTip(int stringid) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(stringid)}, this, changeQuickRedirect, false, 52018, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The string id goes to the shared DebugMenu along with the host activity and this
        // fragment's root view; the cast requires that root to be a ViewGroup.
        DebugMenu.getInstance().withText(stringid).show(getActivity(), (ViewGroup) getRootView());
    }

    public SurfaceViewRenderer getVideoRenderer() {
        return teacherIconView;
    }

    public void hideIcon() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52019, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The null check lets this run before the views are bound; the DebugMenu notification
        // below runs either way.
        if (iconView != null) {
            iconView.setVisibility(View.INVISIBLE);
        }
        DebugMenu.getInstance().onIconHidden();
    }

    public void showIcon() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52020, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (iconView != null) {
            iconView.setVisibility(View.VISIBLE);
        }
        DebugMenu.getInstance().onIconShown();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52021, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        LegacyLogger.logError("video moduleteachericon onResume ");
    }

    public void applyStyle(IconStyle style) {
        if (PatchProxy.proxy(new Object[]{style}, this, changeQuickRedirect, false, 52024, new Class[]{IconStyle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Requires iconView and style to be non-null, so call it only after inflateView has run.
        iconView.setBackgroundResource(style.getBackgroundRes());
    }
}
