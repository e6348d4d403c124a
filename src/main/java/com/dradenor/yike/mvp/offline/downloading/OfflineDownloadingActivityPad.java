/*
 * Tablet counterpart of OfflineDownloadingActivity, which its Companion.start opens when
 * DensityUtil.isPad is true. It uses the same layout, title and fragment type, and its onCreate,
 * showFragment and title tap handler work the same way. onCreate calls showFragment before
 * attaching the listener, because the handler reads the fragment field and throws while it is
 * unset.
 */
package com.dradenor.yike.mvp.offline.downloading;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.offline.base.OfflineBaseActivity;
import com.dradenor.yike.mvp.offline.view.OfflineDialogCallback;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @description: ipad离线下载中Activity
 */
public final class OfflineDownloadingActivityPad extends OfflineBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Companion Companion = new Companion(null);
    /**
     * Set in showFragment; the tap handler depends on it being assigned first.
     */
    private OfflineDownloadingFragment fragment;
    public Map<Integer, View> viewCache = new LinkedHashMap();

    private static final void access$onCreate$lambda$1(OfflineDownloadingActivityPad this$0, View it) {
        if (PatchProxy.proxy(new Object[]{this$0, it}, null, changeQuickRedirect, true, 41851, new Class[]{OfflineDownloadingActivityPad.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Toggles edit mode, and the fragment's bottom bar follows it, shown only in edit mode.
        this$0.setEditMode(!this$0.isEditMode());
        OfflineDownloadingFragment offlineDownloadingFragment = this$0.fragment;
        if (offlineDownloadingFragment == null) {
            // Throws when the field was never assigned, so execution never continues with null.
            Intrinsics.throwUninitializedPropertyAccessException("fragment");
            offlineDownloadingFragment = null;
        }
        offlineDownloadingFragment.setBottomBarVisible(this$0.isEditMode());
        // The right button mirrors whether the title right view is enabled; a null view yields
        // false.
        View titleRightView = this$0.getTitleRightView();
        boolean z = true;
        if (titleRightView == null || !titleRightView.isEnabled()) {
            z = false;
        }
        this$0.setRightBtn(z);
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 41847, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(bundle);
        setContentView(2131558489);
        setTopLayoutVisible(true);
        setTitle("下载中");
        OfflineDialogCallback.DefaultImpls.setRightBtn$default((OfflineDialogCallback) this, false, 1, null);
        // Runs before the listener is set, so a tap always finds the fragment field assigned.
        showFragment();
        getTitleModeView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                OfflineDownloadingActivityPad.access$onCreate$lambda$1(OfflineDownloadingActivityPad.this, view);
            }
        });
    }

    public final void showFragment() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41848, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Every call creates a new instance, and the replace below swaps out any fragment already
        // in the container.
        this.fragment = OfflineDownloadingFragment.Companion.newInstance();
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        OfflineDownloadingFragment offlineDownloadingFragment = this.fragment;
        if (offlineDownloadingFragment == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragment");
            offlineDownloadingFragment = null;
        }
        // Allows the commit after state is saved, at the risk of the change being dropped on
        // restore.
        beginTransaction.replace(2131361870, offlineDownloadingFragment).commitAllowingStateLoss();
    }

    /** Swipe-back is off on this screen. */
    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    public static final class Companion {
        public static ChangeQuickRedirect changeQuickRedirect;

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
