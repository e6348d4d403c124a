/*
 * A FrameLayout with rounded corners that inflates the lecture layout, exposes its stage container
 * and the containers before and below the web content, and stacks a hidden PPTStatusView on top.
 * All setup runs once from the constructor: inflate, create the status view through the
 * overridable generatePptStatusView, bind the three containers, then clip to an outline of
 * getRadiusInDp dp on API 21 and above. PatchProxy.proxy at a method's start can take over the
 * call; when its result isSupported, the method returns at once.
 */
package com.dradenor.yike.mvp.plugin.ppt.view;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.plugin.ppt.widget.RoundOutlineProvider;

public class LectureView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private FrameLayout mFlStageOnContaninner;
    private FrameLayout mFragmentMvpBeforeWebLayout;
    private FrameLayout mFragmentMvpBelowWebLayout;
    public PPTStatusView statusView;

    public FrameLayout getStageOnContainner() {
        return this.mFlStageOnContaninner;
    }

    public FrameLayout getFragmentMvpBelowWebLayout() {
        return this.mFragmentMvpBelowWebLayout;
    }

    public FrameLayout getFragmentMvpUpWebLayout() {
        return this.mFragmentMvpBeforeWebLayout;
    }

    public PPTStatusView getPPTStatusView() {
        return this.statusView;
    }

    /**
     * Part 1 selects the layout below the web content; 2 and every other value fall back to the
     * layout before it.
     */
    public ViewGroup getVideoArea(int currentVideoPart) {
        if (currentVideoPart == 1) {
            return this.mFragmentMvpBelowWebLayout;
        }
        if (currentVideoPart == 2) {
            return this.mFragmentMvpBeforeWebLayout;
        }
        return this.mFragmentMvpBeforeWebLayout;
    }

    /**
     * Radius in dp for the outline; initView converts it with dp2px. It is read from the
     * constructor, so an override must return a value that does not depend on subclass fields.
     */
    public int getRadiusInDp() {
        return 8;
    }

    /**
     * Called from the constructor before any subclass field is set. An override can return a
     * PPTStatusView subclass, and the unchecked cast relies on the caller's StatusView type.
     */
    public <StatusView extends PPTStatusView> StatusView generatePptStatusView(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 47808, new Class[]{Context.class}, PPTStatusView.class);
        return proxy.isSupported ? (StatusView) proxy.result : (StatusView) new PPTStatusView(context);
    }

    public ViewGroup getPPTView() {
        return this;
    }

    /**
     * Null views are ignored. Index 1 puts the view above the container's first child and below
     * the rest, so the container must already hold a child or addView throws.
     */
    public void addLectureContentView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 47809, new Class[]{View.class}, Void.TYPE).isSupported || view == null) {
            return;
        }
        ((ViewGroup) findViewById(R.id.mvp_container)).addView(view, 1, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47810, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.mvp_lecture_view, this);
        this.statusView = generatePptStatusView(getContext());
        // Starts hidden. It is added after inflation, so it draws above the inflated layout.
        this.statusView.setVisibility(View.GONE);
        addView(this.statusView);
        this.mFragmentMvpBelowWebLayout = (FrameLayout) findViewById(R.id.fragment_mvp_below_web_layout);
        this.mFragmentMvpBeforeWebLayout = (FrameLayout) findViewById(R.id.fragment_mvp_before_web_layout);
        this.mFlStageOnContaninner = (FrameLayout) findViewById(R.id.fl_stage_on_containner);
        if (Build.VERSION.SDK_INT >= 21) {
            setOutlineProvider(new RoundOutlineProvider(DensityUtil.dp2px((float) getRadiusInDp())));
        }
        if (Build.VERSION.SDK_INT >= 21) {
            setClipToOutline(true);
        }
    }

    public LectureView(Context context) {
        super(context);
        initView();
    }
}
