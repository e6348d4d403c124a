/*
 * Hosts the downloading list screen. onCreate sets up the title bar and calls showFragment to put
 * a fresh OfflineDownloadingFragment in the container, and only then hooks the title mode view so
 * each tap toggles edit mode. The fragment field is shared by showFragment and the tap handler,
 * which uses it to show or hide the fragment's bottom bar. Companion.start launches the screen and
 * opens the tablet activity instead when DensityUtil.isPad is true.
 */
package com.dradenor.yike.mvp.offline.downloading;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.offline.base.OfflineBaseActivity;
import com.dradenor.yike.mvp.offline.view.OfflineDialogCallback;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @description: 离线下载中Activity
 */
public final class OfflineDownloadingActivity extends OfflineBaseActivity {
    /**
     * Stays null until a patch is loaded; while null, each PatchProxy.proxy check reports
     * unsupported and the method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Companion Companion = new Companion(null);
    /**
     * Written only by showFragment and read by the title tap handler.
     */
    private OfflineDownloadingFragment fragment;
    public Map<Integer, View> viewCache = new LinkedHashMap();

    private static final void access$onCreate$lambda$1(OfflineDownloadingActivity this$0, View it) {
        if (PatchProxy.proxy(new Object[]{this$0, it}, null, changeQuickRedirect, true, 41845, new Class[]{OfflineDownloadingActivity.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Flips edit mode, then shows the bottom bar only while edit mode is on, so two taps
        // restore the starting state.
        this$0.setEditMode(!this$0.isEditMode());
        OfflineDownloadingFragment offlineDownloadingFragment = this$0.fragment;
        if (offlineDownloadingFragment == null) {
            // Throws UninitializedPropertyAccessException if showFragment has not run yet, so the
            // assignment below is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("fragment");
            offlineDownloadingFragment = null;
        }
        offlineDownloadingFragment.setBottomBarVisible(this$0.isEditMode());
        // Re-applies the right button from the title right view's enabled state; a missing view
        // counts as disabled and gives setRightBtn(false).
        View titleRightView = this$0.getTitleRightView();
        boolean z = true;
        if (titleRightView == null || !titleRightView.isEnabled()) {
            z = false;
        }
        this$0.setRightBtn(z);
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 41841, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(bundle);
        setContentView(2131558489);
        setTopLayoutVisible(true);
        setTitle("下载中");
        // Mask 1 tells setRightBtn$default to use the parameter's declared default instead of the
        // false passed here.
        OfflineDialogCallback.DefaultImpls.setRightBtn$default((OfflineDialogCallback) this, false, 1, null);
        // Must come before the listener is attached, so the fragment field is set before the first
        // tap can arrive.
        showFragment();
        getTitleModeView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                OfflineDownloadingActivity.access$onCreate$lambda$1(OfflineDownloadingActivity.this, view);
            }
        });
    }

    public final void showFragment() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41842, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Each call builds a new fragment and replaces the current one, so the field names the
        // fragment shown last.
        this.fragment = OfflineDownloadingFragment.Companion.newInstance();
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        OfflineDownloadingFragment offlineDownloadingFragment = this.fragment;
        if (offlineDownloadingFragment == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragment");
            offlineDownloadingFragment = null;
        }
        // commitAllowingStateLoss does not throw after state is saved, but the replace can then be
        // lost on restore.
        beginTransaction.replace(2131361870, offlineDownloadingFragment).commitAllowingStateLoss();
    }

    /** Swipe-back is off on this screen. */
    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    /** Static entry for Kotlin callers, where the name Companion resolves to the nested class. */
    public static void start(Context context) {
        Companion.start(context);
    }

    public static final class Companion {
        public static ChangeQuickRedirect changeQuickRedirect;

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void start(Context context) {
            if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 41846, new Class[]{Context.class}, Void.TYPE).isSupported) {
                return;
            }
            Intrinsics.checkNotNullParameter(context, "context");
            // DensityUtil.isPad picks the tablet activity or this one.
            context.startActivity(new Intent(context, DensityUtil.isPad(context) ? OfflineDownloadingActivityPad.class : OfflineDownloadingActivity.class));
        }
    }
}
